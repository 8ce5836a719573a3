/*
 * Tells whether the app or its caller holds READ_PHONE_STATE; both checks always give the same
 * answer, since the subscriber-info check reuses the device-id check.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean canReadDeviceIds(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canReadSubscriberInfo(Context context) {
        return canReadDeviceIds(context);
    }
}
