/*
 * Checks Event validity and the EventDatabase paths. A valid event is saved on the worker thread,
 * after which the store returns no batch and encrypt returns null. OldRecordCleanupTask must leave
 * Config's ready flag as it found it.
 */
package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.core.Event;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.PipelineThreads;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    /**
     * Builds an event of type 2 with a fixed name, key and app id, so only the payload varies
     * between checks.
     */
    private static Event event(JSONObject payload) {
        return new Event.Builder().withEventName("level_up").withKey("k1").withAppId("app")
                .withType(2).withPayload(payload).build();
    }

    @Test
    public void aRecordedEventIsCheckedAndSavedOnTheWorkerButTheStoreWithHiddenNamesGivesNoBatch() throws Exception {
        // the two payload keys that isValid checks are hidden, so both are ""
        assertTrue(event(new JSONObject().put("", 1)).isValid());
        // A payload without the checked key, or no payload at all, makes the event invalid.
        assertFalse(event(new JSONObject().put("level", 1)).isValid());
        assertFalse(event(null).isValid());

        EventDatabase.getInstance().saveEventAsync(event(new JSONObject().put("", 1)));
        // Waits for the pipeline threads so the save has finished before the query.
        PipelineThreads.drain();
        // the database name, table and columns are hidden: the store cannot open, so nothing comes back
        assertNull(EventDatabase.getInstance().queryEvents(2));
        assertNull(EventDatabase.encrypt("{}"));
    }

    @Test
    public void theAgeCleanupLeavesTheEmptyFlagAloneWhenTheStoreCannotBeRead() throws Exception {
        // The flag is set both ways and must come back unchanged after each run.
        Config.setReady(false);
        new OldRecordCleanupTask(EventDatabase.getInstance()).run();
        assertFalse(Config.isReady());
        Config.setReady(true);
        new OldRecordCleanupTask(EventDatabase.getInstance()).run();
        assertTrue(Config.isReady());
    }
}
