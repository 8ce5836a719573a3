package app.sdk.core.base.internal.service;

import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the parts that want to hear of widget state changes. */
public class EventDbHelper {
    public static final EventDbHelper INSTANCE = new EventDbHelper();
    public final CopyOnWriteArrayList<Reporter> reporters = new CopyOnWriteArrayList<>();

    public static EventDbHelper getInstance() {
        return INSTANCE;
    }

    public void register(Reporter reporter) {
        reporters.add(reporter);
    }
}
