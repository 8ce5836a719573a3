package app.lifecycle.tracking.listener;

import java.util.HashMap;

/** Told of each listened-for event that EventTracker counts. */
public interface TrackingListener {
    void onEvent(String event, HashMap<String, String> params);
}
