package app.debug.tools;

import android.app.Activity;
import android.app.AlertDialog;

import app.config.remote.AppConfig;

/** Shows the loaded app config over the given screen (the splash view's hidden debug tap). */
public class DebugHelper {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(String.valueOf(AppConfig.getInstance().getExtras()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
