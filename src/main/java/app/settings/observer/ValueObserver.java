/*
 * Content observer that, on each change, asks its OuidProvider to requestAndWait for the stored
 * slot and key, or logs an error when no provider is set.
 */
package app.settings.observer;

import android.database.ContentObserver;
import android.util.Log;

import codec.strings.StringDecoder;
import codec.strings.StringDecoder2;

public class ValueObserver extends ContentObserver {
    public OuidProvider listener;
    public int slot;
    public String key;

    public ValueObserver(OuidProvider listener, int slot, String key) {
        // A null handler means onChange runs directly on a binder thread instead of being posted
        // to a looper.
        super(null);
        this.listener = listener;
        this.slot = slot;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        OuidProvider provider = this.listener;
        if (provider != null) {
            provider.requestAndWait(this.slot, this.key);
        } else {
            Log.e(StringDecoder.decode(new byte[0], 39), StringDecoder2.decode(new byte[0], 237));
        }
    }
}
