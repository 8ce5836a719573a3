// Stand-in for the MiMo ad SDK's AdvertisingIdHelper: no advertising-id service here, so the id is empty.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {
    public static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    public String c() {
        return "";
    }
}
