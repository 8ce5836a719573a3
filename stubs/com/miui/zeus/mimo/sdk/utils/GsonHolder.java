// Stand-in for the MiMo ad SDK's GsonHolder: one shared Gson behind the SDK's wrapper type.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonHolder {
    public static final Json JSON = new Json();

    public static Json b() {
        return JSON;
    }

    public static class Json {
        public final Gson gson = new Gson();

        public <T> T iI1iI1I1(String json, Class<T> type) {
            return gson.fromJson(json, type);
        }

        public <T> T fromJson(String json, Type type) {
            return gson.fromJson(json, type);
        }

        public String toJson(Object value) {
            return gson.toJson(value);
        }
    }
}
