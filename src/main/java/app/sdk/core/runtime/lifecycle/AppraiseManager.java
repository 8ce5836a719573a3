package app.sdk.core.runtime.lifecycle;

import android.app.Activity;
import android.content.Intent;

/** Hands the game screen's lifecycle on to the parts that follow it. */
public class AppraiseManager {

    public static void 获取渠道信息(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
