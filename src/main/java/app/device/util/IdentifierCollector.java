/*
 * Gathers identifier strings from several sources into one list: a non-public field of the
 * application info, and three values fetched through ReflectCaller.invokeStringMethod under
 * decoded names. Each source fails soft, returning null or an empty string, and such results are
 * skipped rather than added. The third value is split on a decoded separator, so it may contribute
 * several entries.
 */
package app.device.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import codec.StringDecoder;
import codec.StringDecoderA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class IdentifierCollector {
    // Reads a non-public string field of the application info by reflection.
    public static String getAppInfoField(Context context) {
        ApplicationInfo applicationInfo;
        // getApplicationInfo is guarded on its own so that a failing context returns null before
        // any reflection runs.
        try {
            applicationInfo = context.getApplicationInfo();
        } catch (Throwable ignored) {
            return null;
        }
        String className = StringDecoderA.decode(new byte[]{}, 214);
        try {
            Field declaredField = Class.forName(className).getDeclaredField(StringDecoderA.decode(new byte[]{}, 91));
            // Without this, the get call below would throw IllegalAccessException, which the catch
            // turns into null.
            declaredField.setAccessible(true);
            return (String) declaredField.get(applicationInfo);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static List<String> collectIds(Context context) {
        ArrayList arrayList = new ArrayList();
        String appInfoField = getAppInfoField(context);
        if (!TextUtils.isEmpty(appInfoField)) {
            arrayList.add(appInfoField);
        }
        // With an empty default, a failed lookup yields an empty string, which the isEmpty check
        // then drops.
        String firstValue = ReflectCaller.invokeStringMethod(StringDecoder.decode(new byte[]{}, 70), "");
        if (!TextUtils.isEmpty(firstValue)) {
            arrayList.add(firstValue);
        }
        String secondValue = ReflectCaller.invokeStringMethod(StringDecoderA.decode(new byte[]{}, 102), "");
        if (!TextUtils.isEmpty(secondValue)) {
            arrayList.add(secondValue);
        }
        String thirdValue = ReflectCaller.invokeStringMethod(StringDecoder.decode(new byte[]{}, 240), "");
        if (!TextUtils.isEmpty(thirdValue)) {
            String[] split = thirdValue.split(StringDecoderA.decode(new byte[]{}, 141));
            // Empty pieces, such as those between two adjacent separators, are skipped.
            for (int i = 0; split != null && i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    arrayList.add(split[i]);
                }
            }
        }
        // This entry is added without any check, so the returned list always holds at least one
        // element.
        arrayList.add(StringDecoderA.decode(new byte[]{}, 74));
        return arrayList;
    }
}
