/*
 * Computes boolean flags about the running device once, when the class is first loaded. It reads
 * Build fields and string values fetched through ReflectCaller, then compares them with decoded
 * strings. The fields are final and set only in the static block, so they keep the values seen at
 * load time. hasSpecialProperty repeats its lookup on every call.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DeviceInfo2 extends Build {

    public static final boolean isDevelopmentBuild;
    public static final boolean isEngBuild;
    public static final boolean isSpecialRom;
    public static final boolean isSpecialBrand;

    static {
        // String.matches must match the whole INCREMENTAL value, not just part of it. The
        // emptiness check runs first, so an absent value gives false.
        isDevelopmentBuild = !TextUtils.isEmpty(VERSION.INCREMENTAL) && VERSION.INCREMENTAL.matches(StringDecoder.decode(new byte[]{}, 13));
        // This depends on isDevelopmentBuild having been set on the line above, so a build that
        // counts as development is never also reported here.
        isEngBuild = StringDecoder.decode(new byte[0], 113).equals(TYPE) && !isDevelopmentBuild;
        // Either of two looked-up values ending with its own suffix is enough to set the flag.
        isSpecialRom = app.device.util.ReflectCaller.invokeStringMethod(StringDecoder.decode(new byte[0], 255), "").endsWith(StringDecoder.decode(new byte[0], 151)) || app.device.util.ReflectCaller.invokeStringMethod(StringDecoder2.decode(new byte[0], 151), "").endsWith(StringDecoder.decode(new byte[0], 111));
        String propertyValue = app.device.util.ReflectCaller.invokeStringMethodDefault(StringDecoder2.decode(new byte[0], 81));
        StringDecoder2.decode(new byte[0], 88).equals(propertyValue);
        isSpecialBrand = app.device.util.ReflectCaller.invokeStringMethod(StringDecoder.decode(new byte[0], 181), "").contains(StringDecoder2.decode(new byte[0], 180));
        hasSpecialProperty();
    }

    /**
     * Each call does a fresh lookup and contains test rather than reading a cached field.
     */
    public static boolean hasSpecialProperty() {
        return app.device.util.ReflectCaller.invokeStringMethodDefault(StringDecoder2.decode(new byte[0], 215)).contains(StringDecoder.decode(new byte[0], 113));
    }
}
