/*
 * Stores a yes/no agreement flag under the key agreed, in a private preferences file named
 * agreement, through one lazily made shared instance.
 */
package sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the answer given in the consent window and hands it to the part that waits for it. */
public class EventDbHelper {

    public interface Domain {
        void onRefused();

        void onAgreed();
    }

    public static EventDbHelper helper;

    public Domain domain;

    public SharedPreferences prefs;

    public EventDbHelper(Context context) {
        // Taking the application context keeps the long-lived instance from holding on to an
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences("agreement", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each build an instance; after the first call the context
     * argument is ignored.
     */
    public static synchronized EventDbHelper getHelper(Context context) {
        if (helper == null) {
            helper = new EventDbHelper(context);
        }
        return helper;
    }

    public void refuse() {
        prefs.edit().putBoolean("agreed", false).apply();
    }

    public void agree() {
        prefs.edit().putBoolean("agreed", true).apply();
    }

    public boolean isAgreed() {
        // Stays false until agree has been called, including on first run.
        return prefs.getBoolean("agreed", false);
    }
}
