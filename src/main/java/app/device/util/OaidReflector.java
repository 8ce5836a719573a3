/*
 * Exposes three string getters backed by a helper class that is reached only by reflection. The
 * static initializer loads the class, creates one shared instance and looks up four methods that
 * each take a Context, keeping three of them. Each public getter hands its cached Method to
 * invokeMethod, which returns null if setup left that method or the instance unset, or if the call
 * throws.
 */
package app.device.util;

import android.content.Context;

import app.util.AppLog;
import codec.StringDecoder;
import codec.StringDecoderA;

import java.lang.reflect.Method;

public class OaidReflector {
    public static Method aaidMethod;
    public static Class<?> helperClass;
    public static Object helperInstance;
    public static Method oaidMethod;
    public static Method udidMethod;

    // Loads the helper class and looks up its getters by reflection.
    static {
        String decode = StringDecoder.decode(new byte[]{}, 211);
        try {
            Class<?> cls = Class.forName(decode);
            helperClass = cls;
            // newInstance needs an accessible no-arg constructor. Because the assignments run in
            // order, a failure here leaves helperClass set but the instance and every Method null.
            helperInstance = cls.newInstance();
            udidMethod = helperClass.getMethod(StringDecoder.decode(new byte[]{}, 39), Context.class);
            oaidMethod = helperClass.getMethod(StringDecoder.decode(new byte[]{}, 40), Context.class);
            aaidMethod = helperClass.getMethod(StringDecoder.decode(new byte[]{}, 123), Context.class);
            // This result is not kept, but a missing method still throws into the catch; by then
            // the three getters are already assigned.
            helperClass.getMethod(StringDecoder.decode(new byte[]{}, 216), Context.class);
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringDecoderA.decode(new byte[]{}, 180), StringDecoderA.decode(new byte[]{}, 178), e);
        }
    }

    public static String getAaid(Context context) {
        return invokeMethod(context, aaidMethod);
    }

    public static String invokeMethod(Context context, Method method) {
        Object obj;
        String str = null;
        try {
            // These checks let the getters return null instead of throwing NullPointerException
            // when static setup failed.
            if (helperInstance != null && (obj = method) != null) {
                str = (String) ((Method) obj).invoke(helperInstance, context);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 117), e);
        }
        return str;
    }

    public static String getOaid(Context context) {
        return invokeMethod(context, oaidMethod);
    }

    public static String getUdid(Context context) {
        return invokeMethod(context, udidMethod);
    }
}
