/*
 * Sending the broadcast must run the receiver registered at startup, whose task queues message 0
 * on UploadScheduler's handler.
 */
package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xiaomi.onetrack.schedule.UploadScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.PipelineThreads;

@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {

    @Test
    public void theUploadActionRegisteredAtStartRunsItsTaskWhichQueuesBothUploads() throws Exception {
        UploadScheduler.UploadHandler urlUploads = UploadScheduler.getHandler(UploadScheduler.getInstance());
        // Clears messages queued during startup so only the broadcast's effect is seen.
        urlUploads.cancelAll();
        assertFalse(urlUploads.hasMessages(0));
        // the two actions are hidden, so the broadcast carries ""
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(""));
        // The broadcast is delivered on the main looper and the task it starts runs on pipeline
        // threads, so both are drained.
        shadowOf(Looper.getMainLooper()).idle();
        PipelineThreads.drain();
        assertTrue(urlUploads.hasMessages(0));
    }
}
