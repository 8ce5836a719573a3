/*
 * Holds a one-shot flag that the first logExitFlag call returns as true and every later call as
 * false. It also ends the app by notifying ActivityHolder's callback, finishing the activity and
 * killing the process.
 */
package app.util.activity;

import android.app.Activity;
import android.util.Log;

import app.sdk.common.base.activity.ActivityHolder;

/**
 * The start-up sign-in request that the channels poll once, and the app's exit.
 */
public class AppExitHelper {
    public static boolean exitFlag = true;

    /**
     * synchronized so that two concurrent callers cannot both read true.
     */
    public static synchronized boolean logExitFlag() {
        boolean flag = exitFlag;
        exitFlag = false;
        Log.d("AppExitHelper", "flag " + flag);
        return flag;
    }

    public static void exitProcess(Activity activity) {
        if (ActivityHolder.getInstance().callback != null) {
            ActivityHolder.getInstance().callback.onExit(0);
        }
        if (activity != null) {
            activity.finish();
        }
        // Kills the current process at once, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
