/*
 * Exposes a process-wide CacheManager through the static adViews field, which is created by the
 * first getInstance call that finds it null.
 */
package app.cache.store;

import app.cache.service.spi.common.entity.base.CacheEntry;

public class CacheManager {
    public static CacheManager adViews;

    public static CacheManager getInstance() {
        if(adViews == null) {
            synchronized (CacheManager.class) {
                adViews = new CacheManager();
            }
        }
        return adViews;
    }

    /**
     * Any CacheEntry that is not a StringDecoder makes this throw ClassCastException, while a null
     * argument passes the cast.
     */
    public void allowedHosts(CacheEntry ActionHelper) {
        // The cast result is never used.
        StringDecoder entry = (StringDecoder) ActionHelper;
    }
}
