/*
 * Gates ID lookups on a one-time init. init records whether IdClient reports its service installed
 * and marks the SDK loaded, and both isInitialized and getOuid throw until that has happened.
 */
package app.ouid.client.api.open.sdk;

import android.content.Context;

import app.ipc.service.Flags;
import app.ipc.service.IdClient;

public class OuidSdk {
    public static boolean isInitialized() {
        if (!Flags.loaded) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Reports the installed check taken at init time; it is not re-run here.
        return Flags.initialized;
    }

    public static void init(Context context) {
        boolean installed = IdClient.Holder.INSTANCE.isInstalled(context.getApplicationContext());
        Flags.initialized = installed;
        Flags.loaded = true;
    }

    public static String getOuid(Context context) {
        if (Flags.loaded) {
            return IdClient.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
        }
        throw new RuntimeException("SDK Need Init First!");
    }
}
