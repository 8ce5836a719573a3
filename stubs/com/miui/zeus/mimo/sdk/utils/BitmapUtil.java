// Stand-in for the MiMo ad SDK's BitmapUtil: rounds a bitmap's corners.
package com.miui.zeus.mimo.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Paints source through a clamped shader into a same-size ARGB_8888 bitmap; type is ignored.
 */
public class BitmapUtil {
    public enum HalfType {
        ALL
    }

    public static Bitmap a(Bitmap source, int radius, HalfType type) {
        if (source == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new android.graphics.BitmapShader(source, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
