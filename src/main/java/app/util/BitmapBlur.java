package app.util;

import android.graphics.Bitmap;

public class BitmapBlur {

    /** A blurred copy of the bitmap: shrunk to an eighth and stretched back with filtering; null stays null. */
    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
