package app.sdk.core.runtime.entry;

import android.app.Activity;

/** Knows the app's entry screen, the one that deep links open. */
public class EntryManager {

    private static final EntryManager instance = new EntryManager();

    private String entryActivityName = "";

    public static EntryManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        entryActivityName = activity.getClass().getName();
    }

    public String getEntryActivityName() {
        return entryActivityName;
    }
}
