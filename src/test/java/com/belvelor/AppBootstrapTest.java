/*
 * Checks that PayManager.applicationAttachBaseContext loads exactly one extension provider: an
 * AppBootstrap with sdk id 0 that is not yet initialised. applicationOnCreate then initialises it.
 * The calls follow the Application order of attachBaseContext before onCreate.
 */
package com.belvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.dialog.PayManager;

@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    @Test
    public void payManagerLoadsTheAdProviderPlugInAndInitsItAtAppCreate() {
        Application app = RuntimeEnvironment.getApplication();
        // A new PayManager is used here rather than the singleton.
        PayManager manager = new PayManager();
        manager.applicationAttachBaseContext(app, app);
        assertEquals(1, manager.mExtProviders.size());
        assertTrue(manager.mExtProviders.get(0) instanceof AppBootstrap);
        assertEquals(0, manager.mExtProviders.get(0).getSdkId());
        // At this point the provider has been loaded but not initialised.
        assertTrue(!manager.mExtProviders.get(0).isInitialized());

        manager.applicationOnCreate(app);
        assertTrue(manager.mExtProviders.get(0).isInitialized());
    }
}
