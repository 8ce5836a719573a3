// Stand-in for the Xiaomi ad SDK's device-id store: string values kept in the named SharedPreferences file.
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class i {

    private final SharedPreferences prefs;

    public i(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void b(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
