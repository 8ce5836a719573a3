/*
 * Robolectric test of the install flow. An ad is cached in PopupManager for a package, and a
 * package-added broadcast for that package follows. The broadcast must bring up the activate
 * popup, and the popup's open button must launch the ad's deeplink inside that package.
 * HiddenStrings shadows replace the decoders of com.guard.strings.codec.runtime.
 */
package ad.install.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import app.device.util.DeviceUtils;
import testutil.HiddenStrings;
import testutil.Work;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.GuardText.class, HiddenStrings.GuardInnerText.class}, instrumentedPackages = {"com.guard.strings.codec.runtime"})
public class PackageInstallReceiverTest {

    @After
    public void tearDown() {
        // pairs is static, so clearing it keeps this test's pairings out of later tests.
        HiddenStrings.pairs.clear();
    }

    @Test
    public void installOfACachedAdShowsThePopupWhoseOpenButtonLaunchesTheApp() throws Exception {
        // Every token in a row is paired with the row's first token, so they all yield the same
        // string and compare equal in the code under test.
        String[][] same = {{"guard#196", "guardInner#190", "guard#101"}, {"guard#39", "guard#159", "guard#214", "guardInner#167"}, {"guard#107", "guard#223"}};
        for (String[] names : same) {
            for (String name : names) {
                HiddenStrings.pairs.put(name, names[0]);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils.minScreenSize = 1080;
        // Builds a resumed activity with window focus, so a focused foreground activity exists
        // when the popup opens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Registers the package with the shadow PackageManager so it counts as installed when the
        // broadcast arrives.
        shadowOf(app.getPackageManager()).installPackage(game);
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 7;
        ad.packageName = game.packageName;
        ad.deeplink = "game://open";
        // The ad is cached with popupActivate set and a popScene, the settings under which the
        // install is expected to raise the popup.
        ad.popupActivate = true;
        ad.downloadStartTime = System.currentTimeMillis();
        ad.parameters = new BaseAdInfo.Parameters();
        ad.parameters.popScene = "1";
        PopupManager.getInstance().cacheAdInfo(ad);

        // The broadcast's package URI names the cached ad's package, which ties this install to
        // that ad.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName)));
        // The popup does not appear by the time sendBroadcast returns, so the test polls until
        // ShadowDialog reports a dialog.
        Work.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        ActivatePopupStyleViewA view = (ActivatePopupStyleViewA) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
        // The click's effect goes through the main looper, so the looper is idled before the
        // started activity is read.
        view.openButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent launched = shadowOf(app).getNextStartedActivity();
        // The launched intent carries the ad's deeplink and is limited to the ad's package.
        assertEquals(Uri.parse("game://open"), launched.getData());
        assertEquals(game.packageName, launched.getPackage());
    }
}
