package app.device;

import android.content.Context;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/** The user's settings that an ad request sends along: language, country and time zone. */
public class InfoCollector {

    public static JSONObject collect(Context context) {
        JSONObject info = new JSONObject();
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            info.put("language", locale.getLanguage());
            info.put("country", locale.getCountry());
            info.put("timeZone", TimeZone.getDefault().getID());
        } catch (Exception ignored) {
        }
        return info;
    }
}
