package app.store;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/** The ads handed to the SDK's screens, by ad id: a screen started with an id finds its ad here. */
public class AdRecordStore {
    public static final ConcurrentHashMap<Long, BaseAdInfo> ADS = new ConcurrentHashMap<>();

    public static void put(long id, BaseAdInfo adInfo) {
        if (adInfo != null) {
            ADS.put(id, adInfo);
        }
    }
}
