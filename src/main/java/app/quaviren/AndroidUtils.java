/*
 * Static Android helpers with no shared state: screen-size and network classification, window
 * immersive mode, resource and manifest meta-data lookup, and fixed-scale decimal division. Only
 * getResourceId leans on another method here, delegating to getResourceIdentifier, and DeviceInfo
 * builds its phone/tablet label on isTablet. Lookups that fail give 0 or an empty string rather
 * than throwing, except divide2.
 */
package app.quaviren;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.math.BigDecimal;

import app.shared.text.codec.decoder.StringDecoder;
import app.shared.text.codec.decoder.StringDecoder2;

public final class AndroidUtils {


    //判断是否为平板
    public static boolean isTablet(Context context) {
        // Masks out only the size bits of screenLayout; both LARGE and XLARGE pass the comparison,
        // while SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Below KITKAT nothing changes. The LAYOUT_* flags lay content out behind the bars so it does
     * not shift when they hide, and IMMERSIVE_STICKY lets a swipe reveal the bars only briefly.
     */
    public static void setImmersive(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    public static int getResourceId(Context context) {
        // A null context gives 0 at once; otherwise the name and type come from the decoded
        // strings and are looked up in the app's own package.
        return context != null ? getResourceIdentifier(context, StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 13)) : 0;
    }

    /**
     * Gives 0 for a null context, for a name that getIdentifier cannot find, and after printing
     * the trace when the package cannot be resolved.
     */
    public static int getResourceIdentifier(Context context, String str, String str2) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(str, str2, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    public static double divide2(double d, double d2, int i) {
        // Going through Double.toString hands BigDecimal the short decimal form, so 0.1 is exactly
        // 0.1 rather than its binary expansion. Rounding mode 4 is ROUND_HALF_UP at scale i:
        // divide2(2, 3, 2) gives 0.67 and divide2(1, 3, 2) gives 0.33. A zero divisor throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(d)).divide(new BigDecimal(Double.toString(d2)), i, 4).doubleValue();
    }


    /*获取配置的元数据*/
    @SuppressWarnings("unused")
    public static String getMetaData(Context context, String key) {
        String obj = "";
        try {
            // Flag 128 is GET_META_DATA. When the manifest has no meta-data the bundle is null,
            // and the resulting exception is caught, so the method returns "".
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (bundle.get(key) != null) {
                // Concatenating onto "" turns any stored type, such as an int or boolean, into
                // text.
                obj = obj + bundle.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    static public String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        // No active network, or one neither connected nor connecting, yields "".
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 1))).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return "";
        }
        // The lowercased type name is compared with a decoded label; a match returns its own label
        // before the subtype is looked at.
        if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 3))) {
            return StringDecoder.decode(new byte[]{}, 139);
        }
        String str = StringDecoder.decode(new byte[]{}, 142);
        // Each listed subtype code returns its own decoded label; every other code, including
        // unknown ones, returns the fallback str.
        switch (networkInfo.getSubtype()) {
            case 3:
                return StringDecoder.decode(new byte[]{}, 193);
            case 5:
                return StringDecoder2.decode(new byte[]{}, 225);
            case 6:
                return StringDecoder.decode(new byte[]{}, 17);
            case 7:
                return StringDecoder.decode(new byte[]{}, 191);
            case 8:
                return StringDecoder2.decode(new byte[]{}, 131);
            case 9:
                return StringDecoder.decode(new byte[]{}, 67);
            case 10:
                return StringDecoder.decode(new byte[]{}, 173);
            case 12:
                return StringDecoder.decode(new byte[]{}, 16);
            case 13:
                return StringDecoder2.decode(new byte[]{}, 250);
            case 14:
                return StringDecoder.decode(new byte[]{}, 241);
            case 15:
                return StringDecoder2.decode(new byte[]{}, 65);
            default:
                return str;
        }
    }
}
