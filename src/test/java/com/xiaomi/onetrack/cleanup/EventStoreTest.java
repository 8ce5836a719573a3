/*
 * Checks EventStore's retry timing and how EventBatch turns an event's URL list into report
 * records.
 */
package com.xiaomi.onetrack.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.records.EventBatch;
import com.xiaomi.onetrack.records.ReportRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void aRecordIsDueAgainOnlyAfterTheIntervalOfItsRetryLevelAndNeverFromLevelFour() {
        EventStore store = EventStore.getInstance();
        long now = 10000000L;
        // Arguments are now, last attempt and retry level. Level 0 is always due and level 4 never
        // is. Level 1 waits 1000 ms, level 2 waits 15000 ms and level 3 waits 900000 ms; each is
        // due exactly at its boundary and not one millisecond earlier.
        assertTrue(store.isDue(now, now, 0));
        assertFalse(store.isDue(now, now - 999, 1));
        assertTrue(store.isDue(now, now - 1000, 1));
        assertFalse(store.isDue(now, now - 14999, 2));
        assertTrue(store.isDue(now, now - 15000, 2));
        assertFalse(store.isDue(now, now - 899999, 3));
        assertTrue(store.isDue(now, now - 900000, 3));
        assertFalse(store.isDue(now, now - 100000000L, 4));
    }

    @Test
    public void anEventWithUrlsIsSplitIntoOneValidRecordPerUrl() throws Exception {
        // the payload keys are hidden, so the URL list sits under "" inside the object under ""
        JSONObject payload = new JSONObject().put("", new JSONObject().put("", new JSONArray().put("http://a/1").put("").put("http://a/2")));
        EventBatch event = new EventBatch("ad_show", "k1", "app", payload.toString());
        assertEquals(2, event.getRecords().size());
        ReportRecord record = event.getRecords().get(1);
        // The second record takes the second non-empty URL as its key, the event name as category,
        // the key k1 as subtype and the app id as content.
        assertEquals("http://a/2", record.getKey());
        assertEquals("ad_show", record.getCategory());
        assertEquals("k1", record.getSubtype());
        assertEquals("app", record.getContent());
        assertTrue(record.isValid());
    }
}
