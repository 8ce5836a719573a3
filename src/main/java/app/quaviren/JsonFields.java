/*
 * Reads optional fields from a JSONObject. It returns the caller's fallback when the key is absent
 * or its value cannot be read as the requested type, and prints the error.
 */
package app.quaviren;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFields
{
    public static String getStringOr(JSONObject jsonobject, String key, String fallback)
    {
        String result = fallback;
        if(jsonobject.has(key))
        {
            try
            {
                result = jsonobject.getString(key);
            }
            catch(JSONException exception)
            {
                exception.printStackTrace();
                return fallback;
            }
        }
        return result;
    }

    public static int getIntOr(JSONObject jsonobject, String key, int fallback)
    {
        int result = fallback;
        if(jsonobject.has(key))
        {
            try
            {
                // getInt coerces numeric values and numeric strings; anything else throws and the
                // fallback is returned.
                result = jsonobject.getInt(key);
            }
            catch(JSONException exception)
            {
                exception.printStackTrace();
                return fallback;
            }
        }
        return result;
    }
}
