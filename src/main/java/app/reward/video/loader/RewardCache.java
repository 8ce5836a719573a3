/*
 * Caches reward-video data in one shared instance, keyed by long timestamps: interaction listeners
 * in a map and bitmaps in an insertion-ordered list. cacheBitmap replaces any entry with the same
 * key, appends the new one and trims the oldest when the list grows large. getBitmap and
 * removeEntry find entries through indexOf's linear scan.
 */
package app.reward.video.loader;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardCache {
    public static RewardCache instance;
    public List<BitmapEntry> entries = new ArrayList<>();
    /**
     * Uses the same timestamp keys as the bitmap entries, so one timestamp can find both the
     * listener and the bitmap of an ad.
     */
    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public class BitmapEntry {
        public long key;
        public Bitmap bitmap;

        public BitmapEntry(long key, Bitmap bitmap) {
            this.key = key;
            this.bitmap = bitmap;
        }
    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static RewardCache getInstance() {
        if (instance == null) {
            synchronized (RewardCache.class) {
                instance = new RewardCache();
            }
        }
        return instance;
    }

    public void putListener(long timestamp, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(timestamp, listener);
    }

    public void removeListener(long timestamp) {
        listeners.remove(timestamp);
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long timestamp) {
        return listeners.get(timestamp);
    }

    public final void removeEntry(long key) {
        int index = indexOf(key);
        if (index < 0) {
            return;
        }
        entries.remove(index);
    }

    /**
     * Removing first keeps one entry per key and moves a re-cached key to the end as newest.
     * Example: the 20th add trims indexes 0-9, leaving 10 entries.
     */
    public void cacheBitmap(long timestamp, Bitmap bitmap) {
        removeEntry(timestamp);
        entries.add(new BitmapEntry(timestamp, bitmap));
        if (entries.size() >= 20) {
            // Drop the oldest ten entries; copy so the dropped bitmaps are not kept by a backing list
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public Bitmap getBitmap(long key) {
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        return entries.get(index).bitmap;
    }

    /**
     * Returns the first index whose key matches, or -1 when none does; null slots are skipped.
     */
    public final int indexOf(long key) {
        int index = -1;
        for (int i = 0; i < entries.size(); i++) {
            BitmapEntry still_entry = entries.get(i);
            if (still_entry == null) {
                continue;
            }
            if (still_entry.key == key) {
                index = i;
                break;
            }
        }
        return index;
    }
}
