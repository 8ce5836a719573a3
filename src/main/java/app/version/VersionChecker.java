/*
 * Reads the installed app's version code and name from PackageManager, caches them in static
 * fields, and compares them with the copies saved in preferences. isVersionChanged reports true
 * when either saved value is absent or differs from the installed one, and saveVersion writes the
 * current pair.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.common.text.codec.decode.StringDecoder;
import app.common.text.codec.decode.StringDecoder2;
import app.quaviren.PrefsUtil;

/**
 * 版本获取类
 */
public class VersionChecker {
    /**
     * -1 means not yet read or the lookup failed, so getVersionCode tries again on the next call.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    public static boolean isVersionChanged(Context context) {
        if(PrefsUtil.contains(StringDecoder2.decode(new byte[]{}, 7), "")) {
            if(PrefsUtil.contains(StringDecoder2.decode(new byte[]{}, 182), "")) {
                long version = getVersionCode(context);
                long oldVersion = PrefsUtil.getLong(StringDecoder2.decode(new byte[]{}, 76), "",-1);
                String oldVersionName = PrefsUtil.getString(StringDecoder.decode(new byte[]{}, 233), "","");
                // versionName is filled by the getVersionCode call above, so it is current before
                // it is compared.
                return version != oldVersion || !versionName.equals(oldVersionName);
            }
        }
        return true;
    }

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // From Android P the long code is used, which includes the major part; older
                // releases only offer the int field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static void saveVersion(Context mContext) {
        long code = getVersionCode(mContext);
        PrefsUtil.putLong(StringDecoder2.decode(new byte[]{}, 68), "",code);
        PrefsUtil.putString(StringDecoder.decode(new byte[]{}, 233), "",versionName);
    }
}
