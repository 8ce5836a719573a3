/*
 * Checks availability by calling, through reflection, a static method that takes an int on a class
 * resolved by name, once for each flag, after passing that class to CompatUtils.checkClass.
 */
package app.cache.zip.crypto.zip;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.zip.zip.crypto.crypto.StringDecoder;
import app.zip.zip.crypto.crypto.TextDecoder;
import internal.support.zip.CompatUtils;

public final class AdBridge extends SdkBootstrap {
    @SuppressLint("PrivateApi")
    public final boolean queryFeature(int flag) throws IllegalAccessException, InvocationTargetException {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 10));
            CompatUtils.checkClass(clazz, TextDecoder.decode(new byte[]{}, 193));

            // Static method looked up by name and called with the flag
            Method method = clazz.getMethod(
                    StringDecoder.decode(new byte[]{}, 132),
                    int.class);
            Object result = method.invoke(clazz, flag);
            if (result == null) {
                throw new NullPointerException(
                        TextDecoder.decode(new byte[]{}, 94));
            }
            return (boolean) result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Traces first, then joins the two flags with the non-short-circuit |, so both queries run
     * even when queryFeature(32) is true, and an exception from queryFeature(8) still propagates.
     */
    @Override
    public boolean isAvailable(Context context) throws IllegalAccessException, InvocationTargetException {
        CompatUtils.trace(
                context, TextDecoder.decode(new byte[]{}, 32));
        // Either flag being supported is enough
        return queryFeature(32) | queryFeature(8);
    }
}
