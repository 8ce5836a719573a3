/*
 * Specializes the shared bootstrap base for one kind of device. isAvailable passes
 * CompatUtils.isSupported a value from invokeReflective, which calls a two-String method on the
 * class named in adViews. getNavigationBarRect reads a dimension resource by name and either
 * defers to the base class or hands the pixel size to rectForRotation.
 */
package app.cache.zip.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;

import internal.support.zip.CompatUtils;
import app.cache.zip.crypto.SoldeNex.Holder.Ids.SdkBootstrap;
import app.cache.zip.crypto.SoldeNex.Holder.Ids.SdkStrings;

import java.lang.reflect.Method;

public final class AppraiseManager extends app.cache.zip.crypto.zip.SdkBootstrap {

    /**
     * Fully qualified class name loaded by Class.forName on each invokeReflective call.
     */
    public final String adViews = SdkBootstrap.decode(new byte[]{}, 62);

    /**
     * Loads the class named by {@link #adViews} and calls its two-String method with the given
     * arguments. Returns {@code override} if anything fails.
     */
    @SuppressLint("PrivateApi")
    public final String invokeReflective(String packageName, String override) {
        CompatUtils.logCall(packageName, SdkStrings.decode(new byte[]{}, 168));
        CompatUtils.logCall(override, SdkStrings.decode(new byte[]{}, 20));
        String buildExtMethod;
        try {
            Class<?> emptyStub = Class.forName(adViews);
            CompatUtils.setAccessible(emptyStub, SdkStrings.decode(new byte[]{}, 13));
            buildExtMethod = SdkBootstrap.decode(new byte[]{}, 142);
            try {
                // Only a public method taking exactly two Strings matches; if none exists,
                // NoSuchMethodException leads to returning override.
                Method method = emptyStub.getMethod(buildExtMethod, String.class, String.class);
                CompatUtils.setAccessible(method, SdkStrings.decode(new byte[]{}, 194));
                // The Class object is passed as the receiver, which reflection ignores when the
                // method is static.
                Object result = method.invoke(emptyStub, packageName, override);
                // A null result is turned into an exception so that the inner catch returns
                // override rather than null.
                if (result == null) {
                    throw new NullPointerException(SdkStrings.decode(new byte[]{}, 20));
                } else {
                    return (String) result;
                }
            } catch (Exception w) {
                w.printStackTrace();
                return override;
            }
        } catch (Exception e) {
            // Reached when the class cannot be loaded or made accessible; execution then falls
            // through to return override.
            e.printStackTrace();
        } catch (Throwable e) {
            // Errors fall back to the default without a stack trace
        }
        return override;
    }

    @Override
    public boolean isAvailable(Context context) {
        CompatUtils.logCall(context, SdkBootstrap.decode(new byte[]{}, 200));
        return CompatUtils.isSupported(invokeReflective(SdkBootstrap.decode(new byte[]{}, 199), SdkBootstrap.decode(new byte[]{}, 25)), SdkBootstrap.decode(new byte[]{}, 73));
    }

    @Override
    public Rect getNavigationBarRect(Context context) {
        CompatUtils.logCall(context, SdkStrings.decode(new byte[]{}, 243));
        int viewId = context.getResources().getIdentifier(SdkBootstrap.decode(new byte[]{}, 5), SdkStrings.decode(new byte[]{}, 153), SdkStrings.decode(new byte[]{}, 15));
        int bottomMargin = 0;
        // getIdentifier returns 0 when no such resource exists, so the dimension is read only for
        // a real id.
        if (viewId > 0) {
            bottomMargin = context.getResources().getDimensionPixelSize(viewId);
        }

        // A zero margin, from a missing resource or a zero-sized dimension, falls back to the base
        // class rectangle.
        return bottomMargin == 0 ? super.getNavigationBarRect(context) : rectForRotation(context, bottomMargin);
    }
}
