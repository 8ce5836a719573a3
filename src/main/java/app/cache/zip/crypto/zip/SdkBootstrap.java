package app.cache.zip.crypto.zip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;

public class SdkBootstrap {
    public boolean isAvailable(Context context) throws IllegalAccessException, InvocationTargetException {
        internal.support.zip.CompatUtils.invoke(context, app.zip.zip.crypto.crypto.EncodedStrings.fetch(new byte[]{}, 211));
        return false;
    }

    // Puts the inset on the screen edge that matches the current display rotation.
    public final Rect rectForRotation(Context context, int bottomPx)
    {
        internal.support.zip.CompatUtils.invoke(context, app.zip.zip.crypto.crypto.EncodedStrings.fetch(new byte[]{}, 157));
        WindowManager wm = (WindowManager) context.getSystemService(app.zip.zip.crypto.crypto.EncodedText.fetch(new byte[]{}, 138));
        if (wm == null) {
            throw new NullPointerException(app.zip.zip.crypto.crypto.EncodedText.fetch(new byte[]{}, 118));
        }
        Display display = wm.getDefaultDisplay();
        internal.support.zip.CompatUtils.apply(display, app.zip.zip.crypto.crypto.EncodedText.fetch(new byte[]{}, 61));
        switch (display.getRotation())
        {
            case Surface.ROTATION_0:
                return new Rect(0, bottomPx, 0, 0);
            case Surface.ROTATION_90:
                return new Rect(bottomPx, 0, 0, 0);
            case Surface.ROTATION_180:
                return new Rect(0, 0, 0, 0);
            case Surface.ROTATION_270:
                return new Rect(0, 0, bottomPx, 0);
            default:
                return new Rect(0, 0, 0, 0);
        }
    }


    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getNavigationBarRect(Context context)
    {
        internal.support.zip.CompatUtils.invoke(context, app.zip.zip.crypto.crypto.EncodedStrings.fetch(new byte[]{}, 97));
        Resources resources = context.getResources();
        int id = resources.getIdentifier(app.zip.zip.crypto.crypto.EncodedText.fetch(new byte[]{}, 11), app.zip.zip.crypto.crypto.EncodedStrings.fetch(new byte[]{}, 226), app.zip.zip.crypto.crypto.EncodedStrings.fetch(new byte[]{}, 204));
        int result = 0;
        if (id > 0) {
            result = resources.getDimensionPixelOffset(id);
        }
        return rectForRotation(context, result);
    }
}
