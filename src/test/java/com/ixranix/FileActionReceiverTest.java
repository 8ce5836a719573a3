/*
 * Checks that tapping a completed download notification removes the notification, the helper's id
 * mapping and the task's retry flag. The Config shadows route several decoder classes through
 * HiddenStrings. The test puts links between sdk-side and app-side decoder keys into its static
 * pairs map, and tearDown clears that map.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import ad.manager.core.view.DownloadTaskManager;
import app.notify.NotificationHelper;
import testutil.HiddenStrings;
import testutil.Work;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.AppText.class, HiddenStrings.AppText2.class, HiddenStrings.SdkText.class, HiddenStrings.SdkText2.class},
        instrumentedPackages = {"app.common.text.codec.decode", "sdk.base.core.util.strings"})
public class FileActionReceiverTest {

    @After
    public void tearDown() {
        HiddenStrings.pairs.clear();
    }

    @Test
    public void tappingTheCompletedNotificationClearsItAndItsTask() throws Exception {
        // Each pair names an app-side and an sdk-side decoder call, and the map is keyed by the
        // sdk side.
        String[][] same = {{"appText2#174", "sdkText2#98"}, {"appText#212", "sdkText#96"}, {"appText2#159", "sdkText#71"}, {"appText2#92", "sdkText#153"}};
        for (String[] pair : same) {
            HiddenStrings.pairs.put(pair[1], pair[0]);
        }
        Application app = RuntimeEnvironment.getApplication();
        Work.start(app);
        // Clearing both singletons makes getInstance build fresh ones for this app.
        NotificationHelper.instance = null;
        DownloadTaskManager.instance = null;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        NotificationHelper helper = NotificationHelper.getInstance(app);
        // Points the helper at the platform manager so the shadow sees everything it posts.
        helper.notificationManager = notifications;
        File file = new File(app.getCacheDir(), "game.apk");
        // An empty file is enough: showCompleted only needs a file that exists.
        new FileOutputStream(file).close();
        String url = "http://127.0.0.1/game.apk";
        // The retry flag is seeded so that removing it on tap can be checked.
        DownloadTaskManager.getInstance(app).retryFlags.put(url, true);
        helper.show("title", "game.apk", url, 1, 2);
        helper.showCompleted(file, url);
        // show followed by showCompleted for the same url leaves one notification, so the
        // completed one replaces the progress one.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Sending the content intent runs the tap handler, and idling lets its main-thread work
        // finish.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(helper.idMap.containsKey(url));
        assertFalse(DownloadTaskManager.getInstance(app).retryFlags.containsKey(url));
    }
}
