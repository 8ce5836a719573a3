/*
 * Static helpers for Android permissions. They check whether permissions are granted or declared
 * in the manifest, and they request them from an Activity. API 23, where runtime permissions
 * begin, decides which grant check is used.
 */
package app.quaviren;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限封装工具。
 */
public class PermissionUtils {
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Stops at the first permission that is not granted; an empty argument list returns true.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                // Request code 1 is what the Activity's result callback receives. Any exception
                // from the request is swallowed.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception unused) {
            }
        }
    }

    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions from
            // the manifest.
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096).requestedPermissions;
            for (String value : requestedPermissions) {
                // This is a substring match, so a declared name that merely contains the argument
                // also counts.
                if (value.contains(permission)) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            // 0 is PackageManager.PERMISSION_GRANTED; below API 23 the package-level check is used
            // instead.
            return ContextCompat.checkSelfPermission(context, permission) == 0;
        }
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
    }
}
