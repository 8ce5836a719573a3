/*
 * Fills one shared JSON object with the build model, brand, OS release, package and channel, then
 * records the load time in SessionClock.
 */
package app.device.info;

import android.os.Build;

import com.device.DeviceInfoUtil;

import app.device.info.clock.SessionClock;

import org.json.JSONObject;

/** The device and app values that the own reporter's uploads carry. */
public class DeviceInfo {
    public static DeviceInfo instance;

    public JSONObject info = new JSONObject();

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * A failing put only prints its stack trace. The keys written before it stay, and the
     * SessionClock timestamp is set either way.
     */
    public void loadDeviceInfo() {
        try {
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("os", Build.VERSION.RELEASE);
            info.put("package", DeviceInfoUtil.getPackageName());
            info.put("channel", DeviceInfoUtil.getChannelName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        SessionClock.getInstance().timestamp = System.currentTimeMillis();
    }
}
