/*
 * Persists the list of cached ad entries as one JSON string in a lazily created PrefsStore,
 * alongside a separately stored count and a standalone cache timestamp. Every read and update goes
 * through loadEntries, which reparses the whole list, and each write serializes the whole list
 * back. saveEntries stores the list sorted by ascending cache time, so for a list saved that way
 * getFirstEntry returns the earliest-cached non-null entry. Entries are matched by ad id only,
 * through indexOfEntry. isCacheEmpty reads the stored count rather than the list, so the count is
 * rewritten with every list change.
 */
package ad.install.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.util.AppLog;
import app.util.PrefsStore;

import com.guard.strings.codec.runtime.StringDecoder;
import com.guard.strings.codec.runtime.inner.InnerStringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdCacheStore {
    /**
     * Created on the first getStorage call and shared by every method; being public and static, it
     * can also be assigned from outside.
     */
    public static PrefsStore storage;

    public static List<AdCacheEntry> loadEntries() {
        // Returns null both when nothing is stored and when the JSON cannot be parsed, so callers
        // cannot tell the two apart.
        String result = getStorage().getString(StringDecoder.decode(new byte[]{}, 196), null);
        if (TextUtils.isEmpty(result)) return null;

        List<AdCacheEntry> entries = null;
        try {
            entries =  GsonHolder.b().fromJson(result, new TypeToken<List<AdCacheEntry>>(){}.getType());
        } catch (Exception e) {
            AppLog.errorMessage(InnerStringDecoder.decode(new byte[]{}, 157), e.getMessage());
        }

        return entries;
    }

    /**
     * Does nothing for a null or empty list. With existing entries, the new ones are appended
     * after the old. When distinct is set, the first old entry with each new entry's ad id is
     * removed beforehand, so the new one replaces it. With nothing stored, the caller's own list
     * is sorted and saved in place.
     */
    public static void saveEntries(List<AdCacheEntry> entries, boolean distinct) {
        if (entries == null || entries.isEmpty()) {
            return;
        }

        List<AdCacheEntry> oldEntries = loadEntries();
        if (oldEntries != null) {
            if (distinct) {
                List<AdCacheEntry> removeList = new ArrayList<>();
                for (AdCacheEntry entry : entries) {
                    int position = indexOfEntry(oldEntries, entry);
                    if (position != -1) removeList.add(oldEntries.get(position));
                }
                oldEntries.removeAll(removeList);
            }

            oldEntries.addAll(entries);
            entries = oldEntries;
        }

        // Sorts by ascending cacheTime; Collections.sort is stable, so entries with equal times
        // keep their order, old before new. For example, times 30, 10, 20 are stored as 10, 20,
        // 30.
        Collections.sort(entries, new Comparator<AdCacheEntry>() {
            @Override
            public int compare(AdCacheEntry lhs, AdCacheEntry rhs) {
                if (lhs.getCacheTime() == rhs.getCacheTime()) {
                    return 0;
                } else if (lhs.getCacheTime() < rhs.getCacheTime()){
                    return -1;
                }
                return 1;
            }
        });

        getStorage().putString(InnerStringDecoder.decode(new byte[]{}, 190), GsonHolder.b().toJson(entries));
        // The count is updated together with the JSON because getEntryCount and isCacheEmpty read
        // only the count.
        getStorage().putInt(StringDecoder.decode(new byte[]{}, 159), entries.size());
    }

    /**
     * Skips all work when the stored count is 0. If the list is gone or unparseable while the
     * count is nonzero, the count is reset to 0. Otherwise only the first entry with the same ad
     * id is removed, and the list and count are rewritten. Removal keeps the remaining order, so
     * no re-sort is needed.
     */
    public static void removeEntry(AdCacheEntry entry) {
        if (isCacheEmpty()) return;
        List<AdCacheEntry> oldEntries = loadEntries();
        if (oldEntries == null || oldEntries.isEmpty()) {
            getStorage().putInt(InnerStringDecoder.decode(new byte[]{}, 167), 0);
            return;
        }

        int position = indexOfEntry(oldEntries, entry);
        if (position == -1) return;

        oldEntries.remove(position);
        getStorage().putString(StringDecoder.decode(new byte[]{}, 101), GsonHolder.b().toJson(oldEntries));
        getStorage().putInt(StringDecoder.decode(new byte[]{}, 214), oldEntries.size());
    }

    public static int getEntryCount() {
        return getStorage().getInt(StringDecoder.decode(new byte[]{}, 39), 0);
    }

    public static void saveCacheTime(long cacheTime) {
        getStorage().putLong(StringDecoder.decode(new byte[]{}, 223), cacheTime);
    }

    public static long getSavedCacheTime() {
        return getStorage().getLong(StringDecoder.decode(new byte[]{}, 107), 0L);
    }

    public static boolean isCacheEmpty() {
        return getEntryCount() == 0;
    }

    /**
     * Returns the first non-null element, skipping nulls a parsed JSON array may contain, or null
     * if there is none.
     */
    public static AdCacheEntry getFirstEntry() {
        List<AdCacheEntry> entries = loadEntries();
        if (entries == null || entries.isEmpty()) {
            return null;
        }

        int position = -1;
        for (int i = 0;i < entries.size();i++) {
            AdCacheEntry entry = entries.get(i);
            if (entry != null) {
                position = i;
                break;
            }
        }

        if (position == -1) return null;
        return entries.get(position);
    }

    /**
     * Does a linear scan comparing ad ids only, skipping null elements, and returns the first
     * matching index or -1. The entry argument must not be null, since its id is read for every
     * non-null element.
     */
    public static int indexOfEntry(List<AdCacheEntry> list, AdCacheEntry entry) {
        int position = -1;
        for (int i = 0;i < list.size();i++) {
            AdCacheEntry adStoreEntry = list.get(i);
            if (adStoreEntry == null) continue;
            if (adStoreEntry.getAdId() == entry.getAdId()) {
                position = i;
                break;
            }
        }
        return position;
    }

    public static void clear() {
        getStorage().clear();
    }

    public static PrefsStore getStorage() {
        if (storage == null) {
            storage = new PrefsStore(InnerStringDecoder.decode(new byte[]{}, 159));
        }
        return storage;
    }
}
