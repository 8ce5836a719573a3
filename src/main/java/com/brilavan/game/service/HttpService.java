/*
 * Runs a small embedded HTTP server that answers test-automation queries about the running app
 * with JSON bodies. Each request first looks up the foreground activity through reflection, then
 * branches on the exact request path. The routes report ad readiness, values held by
 * AutoTestParam, or the current page name, or they finish a foreground activity. The pageName
 * field is shared across requests: /pageListen clears it, and /getPage reports it with result true
 * only while it is non-null.
 */
package com.brilavan.game.service;

import android.app.Activity;
import android.text.TextUtils;

import com.brilavan.core.kinetic.autotest.AutoTestParam;
import com.brilavan.game.GameManager;

import app.sdk.bridge.AdBridge;
import fi.iki.elonen.NanoHTTPD;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpService extends NanoHTTPD {
    private String status;
    /**
     * Holds the body of the current response; it is reset to an empty string at the start of each
     * serve call, so unmatched paths get an empty body.
     */
    private String message;
    /**
     * Public so other code can set it; /getPage returns it, and /pageListen resets it to null.
     */
    public String  pageName;

    public HttpService(int port) {
        super(port);
    }

    // Finds the first non-paused activity through reflection on ActivityThread.
    public static Activity getActivity() {
        Class activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // Iterates the activity records in the map's own order, so when several activities are
            // unpaused, that order decides which one is returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // Returns the first record whose paused flag is false; if the map is empty or
                // every record is paused, the loop ends and the method returns null.
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Each caught reflection failure is only printed, so callers must handle a null activity.
        return null;
    }

    @Override
    public Response serve(IHTTPSession request) {
        Response r;
        String route = request.getUri();
        // Resolved on every request, although only /getPage and /closeActivity use it.
        Activity activity = getActivity();
        JSONObject jsonObject = new JSONObject();
        message = "";
        // Matches the path exactly, so a trailing slash or different case falls through to the
        // empty default response.
        switch (route) {
            case "/pageListen":
                pageName = null;
                GameManager.getInstance().getSceneName();
                boolean result = true;
                try {
                    jsonObject.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message = jsonObject.toString();
                r = newFixedLengthResponse(message);
                break;
            case "/getPage":
                // With no activity, or with one whose local class name lacks GameDemoActivity,
                // org.json drops a key put with a null value, so the body is just
                // {"result":false}.
                if (activity == null || !activity.getLocalClassName().contains("GameDemoActivity")) {
                    try {
                        jsonObject.put("pageName",null);
                        jsonObject.put("result", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message = jsonObject.toString();
                } else {
                    // A null pageName gives the same {"result":false} body, because the null put
                    // removes the pageName key.
                    result = pageName != null ;
                    try {
                        jsonObject.put("pageName",pageName);
                        jsonObject.put("result", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message = jsonObject.toString();
                }
                r = newFixedLengthResponse(message);
                break;
            case "/Adstatus":
                Map<String, String> parms = request.getParms();
                // A missing posName parameter yields null, which is passed to isAdReady as is and
                // leaves posName out of the JSON.
                String posName = parms.get("posName");
                result = AdBridge.getInstance().isAdReady(posName);
                try {
                    jsonObject.put("posName",posName);
                    jsonObject.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message = jsonObject.toString();
                r = newFixedLengthResponse(message);
                break;

            case "/closeActivity":
                // This is the reverse of the /getPage check: only an activity other than the
                // GameDemoActivity one is finished, so this route never closes the game screen.
                if (activity == null || activity.getLocalClassName().contains("GameDemoActivity")){
                    try {
                        jsonObject.put("result",false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    activity.finish();
                    try {
                        jsonObject.put("result",true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                message = jsonObject.toString();
                r = newFixedLengthResponse(message);
                break;

            case "/getADReward":
                boolean isADReward = AutoTestParam.isIsADReward();
                try {
                    jsonObject.put("result", isADReward);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message = jsonObject.toString();
                r = newFixedLengthResponse(message);
                break;
            case "/getADInfo":
                String sceneName1 = AutoTestParam.getOpenADParams();
                // TextUtils.isEmpty treats both null and "" as empty, so result is true only for a
                // non-empty string.
                result = !TextUtils.isEmpty(sceneName1);
                try {
                    jsonObject.put("ADInfo", sceneName1);
                    jsonObject.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message = jsonObject.toString();
                r = newFixedLengthResponse(message);
                break;
            default:
                r = newFixedLengthResponse(message);
                break;


        }
        return r;
    }
}
