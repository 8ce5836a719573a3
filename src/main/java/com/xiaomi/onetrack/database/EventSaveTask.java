/*
 * Runnable that stores one Event through EventStore, notifies EventObserver, logs the event's
 * session id and extras, and then asks UploadManager to schedule an upload at the event's own
 * priority.
 */
package com.xiaomi.onetrack.database;

import obfuscated.strings.runtime.text.impl.StringDecoder;
import obfuscated.strings.runtime.text.impl.StringDecoder2;

import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.schedule.EventObserver;
import com.xiaomi.onetrack.util.Logger2;

public class EventSaveTask implements Runnable {

    public final EventStore database;
    public final Event event;

    public EventSaveTask(EventStore database, Event event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // Insertion comes first: if it throws, the observer is not notified and no upload is
            // scheduled; the exception is only logged.
            database.insertEvent(event);
            EventObserver.getInstance().onEvent(event);
            Logger2.i(StringDecoder.decode(new byte[]{-89, -47, -76, -38, -82, -29, -126, -20, -115, -22, -113, -3}, 0xe2),
                    StringDecoder.decode(new byte[]{}, 0xed)
                            + event.getSessionId()
                            + StringDecoder2.decode(new byte[]{}, 0x37)
                            + event.getExtras().toString());
            int priority = event.getPriority();

            UploadManager.getInstance().scheduleUpload(priority, false);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 0x22),
                StringDecoder.decode(new byte[]{}, 0xc6), e);
        }
    }
}
