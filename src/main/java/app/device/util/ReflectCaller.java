package app.device.util;

import app.util.AppLog;
import codec.StringDecoderA;

public final class ReflectCaller {
    // Calls a static (String, String) -> String method by reflection; falls back to the default value on failure.
    public static String invokeStringMethod(String name, String defaultValue) {
        String className = StringDecoderA.decode(new byte[]{}, 44);
        try {
            return (String) Class.forName(className).getMethod(StringDecoderA.decode(new byte[]{}, 1), String.class, String.class).invoke(null, name, defaultValue);
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringDecoderA.decode(new byte[]{}, 157), StringDecoderA.decode(new byte[]{}, 144), e);
            return defaultValue;
        }
    }

    public static String invokeStringMethodDefault(String name) {
        return invokeStringMethod(name, "");
    }
}
