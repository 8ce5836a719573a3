/*
 * Answers availability and navigation-bar-area queries by loading a class through the context's
 * class loader and calling its methods by reflection, with class and method names produced by the
 * decoders. isAvailable logs a trace and then returns whatever querySupport reports.
 * getNavigationBarRect reads a boolean and an int array from the same class and passes a number
 * derived from them to the inherited rectForRotation.
 */
package app.cache.zip.crypto.zip;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.zip.zip.crypto.crypto.StringDecoder;
import app.zip.zip.crypto.crypto.TextDecoder;
import internal.support.zip.CompatUtils;

public final class ActivityHolder extends SdkBootstrap {
    /**
     * A missing class or method is printed and gives false, but a null result throws a
     * NullPointerException that is not caught here, so it reaches the caller along with the
     * declared reflective access and invocation exceptions.
     */
    public final boolean querySupport(Context context) throws IllegalAccessException, InvocationTargetException {
        try {
            Class<?> clazz = context.getClassLoader()
                    .loadClass(TextDecoder
                            .decode(new byte[]{}, 63));
            Method method = clazz.getMethod(
                    StringDecoder.decode(new byte[]{}, 190));
            Object result = method.invoke(clazz);
            if (result == null) {
                throw new NullPointerException(TextDecoder
                            .decode(new byte[]{}, 227));
            }
            return (boolean) result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isAvailable(Context context) throws IllegalAccessException, InvocationTargetException {
        CompatUtils.trace(
                context, StringDecoder
                        .decode(new byte[]{}, 191));

        return querySupport(context);
    }

    @Override
    public Rect getNavigationBarRect(Context context) {
        CompatUtils.trace(
                context, TextDecoder
                        .decode(new byte[]{}, 178));
        // Second entry of the returned size array, used only when the flag is set
        int screenId = 0;
        // screenId stays 0 whenever any step fails, because the final catch of Exception also
        // absorbs the NullPointerException below, a ClassCastException, and an out-of-range index
        // when the array has fewer than two entries.
        try {
            Class<?> clazz = context.getClassLoader()
                    .loadClass(TextDecoder
                            .decode(new byte[]{}, 234));
            Method method = clazz.getMethod(
                    TextDecoder.decode(new byte[]{}, 216));
            Object result = method.invoke(clazz);
            if (result == null) {
                throw new NullPointerException(StringDecoder
                        .decode(new byte[]{}, 194));
            }
            boolean flag = (boolean) result;

            Method method2 = clazz.getMethod(
                    TextDecoder.decode(new byte[]{}, 170));
            Object result2 = method2.invoke(clazz);
            if (result2 == null) {
                throw new NullPointerException(TextDecoder
                        .decode(new byte[]{}, 123));
            }
            int[] values = (int[]) result2;
            if (flag) {
                // Converting through String and back leaves the int unchanged, so values {1080,
                // 126} with the flag set give 126.
                screenId = Integer.parseInt(String.valueOf(values[1]));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return rectForRotation(context, screenId);
    }
}
