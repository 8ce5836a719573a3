/*
 * Holds one lazily built set of bitmap decode options that every caller shares, and converts dp
 * values to pixels using the display density.
 */
package app.net.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;

public class ImageUtils {
    public static BitmapFactory.Options decodeOptions;
    public static BitmapFactory.Options getDecodeOptions(){
        if(decodeOptions == null){
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // On API 19 and below every decode with these options also samples at half width and
            // half height, a quarter of the pixels.
            if(Build.VERSION.SDK_INT <= 19){
                decodeOptions.inSampleSize = 2;
            }
        }
        return decodeOptions;
    }
    public static int dpToPx(Context context, int dipValue){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 3 dp at density 2.625 gives 7.875, which rounds to 8.
        return Math.round(dipValue * metrics.density);
    }

}
