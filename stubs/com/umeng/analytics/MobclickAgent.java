package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/** Stand-in for Umeng analytics' MobclickAgent: records nothing beyond a log line per call. */
public class MobclickAgent {

    public static final String TAG = "MobclickAgent";

    public enum PageMode {
        LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode(" + mode + ")");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume(" + context.getClass().getName() + ")");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause(" + context.getClass().getName() + ")");
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "onKillProcess(" + context.getClass().getName() + ")");
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart(" + page + ")");
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd(" + page + ")");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        Log.i(TAG, "setFirstLaunchEvent(" + events + ")");
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent(" + eventId + ")");
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, "onEventObject(" + eventId + ", " + params + ")");
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        Log.i(TAG, "onEventValue(" + eventId + ", " + params + ", " + value + ")");
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "onProfileSignIn(" + userId + ")");
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.i(TAG, "onProfileSignIn(" + provider + ", " + userId + ")");
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "onProfileSignOff()");
    }
}
