/*
 * Counts page views and events in persistent key-value storage and forwards chosen events to a
 * single listener. onEvent is the entry point: it handles only one specific event name with a
 * non-null map, running countPageView, then countEvent, then the listener if the name is in the
 * listened list. Each counter is an int stored under a key built from a prefix plus a value read
 * from the map. All state lives in the one instance from getInstance.
 */
package app.lifecycle.tracking;

import android.text.TextUtils;

import app.quaviren.KeyValueStore;
import app.lifecycle.share.event.util.Logger2;
import app.lifecycle.tracking.listener.TrackingListener;
import app.security.strings.core.decoder.StringDecoder;
import app.security.strings.core.decoder.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

public class EventTracker {
    public TrackingListener listener;
    /**
     * A null argument is ignored, so this method can replace the listener but never clear it.
     */
    public void setListener(TrackingListener listener) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 21) +listener);
        if(listener != null) {
            this.listener = listener;
        }
    }

    public void setListenedEvents(ArrayList<String> listenedEvents) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 108)+listenedEvents);
        // Null or empty lists are ignored and the previous list stays. A non-empty list is kept by
        // reference, so later changes the caller makes to it change which events are forwarded.
        if(listenedEvents != null && listenedEvents.size()>0) {
            this.listenedEvents = listenedEvents;
        }
    }


    public void onEvent(String event, HashMap<String,String> map) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 186)+event+ StringDecoder2.decode(new byte[]{}, 11)+map);
        if (StringDecoder2.decode(new byte[]{}, 182).equals(event) && map != null) {
            countPageView(map);
            countEvent(map);
            // Forwarding needs both a listened list containing this name and a listener. Without
            // either, counting has still happened.
            if(listenedEvents != null && listenedEvents.contains(event)) {
                if(listener != null) {
                    listener.onEvent(event, map);
                }
            }
        }
    }

    public final void countEvent(HashMap<String, String> map) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 153)+map);
        String ePage = map.get(StringDecoder.decode(new byte[]{}, 149));
        String screenName = map.get(StringDecoder.decode(new byte[]{}, 13));
        // Counting is skipped when the screen value is missing, empty or equal to one excluded
        // value. The page value is not checked, so a missing one ends the key with the text null.
        if(!TextUtils.isEmpty(screenName) && !StringDecoder.decode(new byte[]{}, 240).equals(screenName)) {
            int count = KeyValueStore.getInt(StringDecoder2.decode(new byte[]{}, 75) + ePage, 0);
            count ++;
            KeyValueStore.putInt(StringDecoder2.decode(new byte[]{}, 251) + ePage, count);
        }
    }

    public final void countPageView(HashMap<String, String> map) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 157)+map);
        String path = map.get(StringDecoder2.decode(new byte[]{}, 26));
        // The map is not null-checked here. onEvent guards it, but direct callers must pass a
        // non-null map. A missing path still gives a key ending in null. A key never stored reads
        // as 0, so its first call stores 1.
        int count = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 199)+path , 0);
        count ++;
        KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 232)+path, count);
    }

    public ArrayList<String> listenedEvents;
    public static EventTracker instance;
    /**
     * Created on the first call and reused after that. The field is public, so it can also be
     * replaced directly.
     */
    public static EventTracker getInstance() {
        if(instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }
}
