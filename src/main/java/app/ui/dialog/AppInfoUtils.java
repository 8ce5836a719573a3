/*
 * Turns a pay OrderDetail into a SettingsState, and tells whether the app is a debuggable build by
 * using the Context that PayManager holds.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.lifecycle.pay.order.OrderDetail;

public class AppInfoUtils {

    public static SettingsState convertInfo(OrderDetail detail) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // Each key of the extra JSON becomes a map entry, and getString gives non-string
            // values as text. Known keys such as status or mode are picked up by the SettingsState
            // constructor; the others end up in its extras.
            JSONObject extra = new JSONObject(detail.getExtra());
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, extra.getString(key));
            }
        } catch (JSONException | NullPointerException e) {
            // an order without extra data keeps only the fields below
        }
        SettingsState state = new SettingsState(map);
        // The order number and product name are set after construction, so they override any
        // header or name key taken from the extra JSON.
        state.setHeader(detail.getOrderNo());
        state.setName(detail.getProductName());
        return state;
    }

    public static boolean isDebugBuild() {
        Context context = PayManager.getInstance().getContext();
        // A null Context counts as not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
