/*
 * Persists one event and passes it on: saves it through EventDatabase, submits it to EventStore,
 * logs its app id and payload, then asks UploadManager to dispatch uploads for the event's type.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.cleanup.EventStore;

import stringguard.runtime.internal.codec.text.StringDecoder;
import stringguard.runtime.internal.codec.text.AltStringDecoder;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger2;

public class RecordSaveTask implements Runnable {
    public final Event event;
    public final EventDatabase store;

    public RecordSaveTask(EventDatabase eventDatabase, Event event) {
        this.store = eventDatabase;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventDatabase.saveEvent(store, event);
            EventStore.getInstance().submit(event);

            Logger2.info(AltStringDecoder.decode(new byte[]{}, 124), AltStringDecoder.decode(new byte[]{}, 22) + event.getAppId() + AltStringDecoder.decode(new byte[]{}, 72) + event.getPayload().toString());

            int type = event.getType2();
            // Reached only when the save and submit did not throw; any exception skips the
            // dispatch and is logged, not rethrown.
            UploadManager.getInstance().dispatch(type, false);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 69), e);
        }
    }
}
