/*
 * start() clears WorkManagerImpl's two static instances through reflection before initialising,
 * since WorkManager.initialize throws when an instance already exists, and gives it a
 * single-thread executor so work runs off the test thread. await() polls a condition, sleeping and
 * then idling the main looper 25 ms per round.
 */
package testutil;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Starts a fresh WorkManager for this test's application, and waits on the main looper for a condition. */
public class Work {

    public static void start(Context context) {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // At most 800 rounds of 25 ms, so it stops after about 20 seconds without failing; the
        // caller has to assert the condition afterwards.
        for (int i = 0; i < 800 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }
}
