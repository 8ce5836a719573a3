/*
 * Checks that RealNameManager.init starts the real-name login screen only after the "ad_enabled"
 * flag is set to true. The static inited flag is cleared before each call so that init runs its
 * check again.
 */
package com.melvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.login.RealNameLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quaviren.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class RealNameManagerTest {

    @Test
    public void startOpensTheLoginScreenWhenRealNameIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Drops intents left from earlier starts, so the null check sees only what this init
        // starts.
        shadowOf(app).clearNextStartedActivities();
        RealNameManager.inited = false;
        new RealNameManager().init(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        KeyValueStore.putBoolean("ad_enabled", true);
        RealNameManager.inited = false;
        new RealNameManager().init(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RealNameLoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from the application context rather than from an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }
}
