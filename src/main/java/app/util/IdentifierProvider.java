/*
 * Reads device identifiers through helpers: OAID, a second id and AAID through OaidReflector, and
 * an OUID through OuidFacade with an SDK fallback. It also tells whether the advertising id is
 * unavailable.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;
import com.xiaomi.onetrack.util.ConfigUtil;

import app.device.util.OaidReflector;
import app.ouid.client.api.open.sdk.OuidSdk;
import app.settings.observer.OuidFacade;

/** The device's advertising ids (OAID, VAID, AAID, OUID); outside China (the region that ConfigUtil reads) the advertising id is used instead. */
public class IdentifierProvider {

    public static boolean isVariantThree() {
        return ConfigUtil.isInternationalBuild();
    }

    public static boolean isIdTrackingLimited(Context context) {
        // The context is not read. Tracking counts as limited when the helper's id is null or
        // empty.
        return TextUtils.isEmpty(AdvertisingIdHelper.d().c());
    }

    public static String getIdentifier(Context context) {
        return OaidReflector.getOaid(context);
    }

    public static String getSecondaryId(Context context) {
        return OaidReflector.getUdid(context);
    }

    public static String getAltIdentifier(Context context) {
        return OaidReflector.getAaid(context);
    }

    public static String getIdentifierFromResolver(Context context) {
        String ouid = OuidFacade.getOuid(context);
        // The SDK fallback runs only off the main thread. On the main thread an empty facade
        // result is returned as it is.
        if (TextUtils.isEmpty(ouid) && Looper.myLooper() != Looper.getMainLooper()) {
            OuidSdk.init(context);
            // If the SDK did not finish initializing, the facade's empty or null value is kept.
            ouid = OuidSdk.isInitialized() ? OuidSdk.getOuid(context) : ouid;
        }
        return ouid;
    }

    public static String getProviderName() {
        // Empty when OaidReflector has no helper class; otherwise the full name of that class.
        return OaidReflector.helperClass == null ? "" : OaidReflector.helperClass.getName();
    }
}
