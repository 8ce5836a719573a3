package app.util;

/** Which identifiers the device reports go by: an international (global) system build uses the advertising id. */
public class IdentifierProvider {

    public static boolean isVariantThree() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String device = (String) properties.getMethod("get", String.class, String.class).invoke(null, "ro.product.mod_device", "");
            return device != null && device.endsWith("_global");
        } catch (Exception e) {
            return false;
        }
    }
}
