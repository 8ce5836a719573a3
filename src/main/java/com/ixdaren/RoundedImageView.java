/*
 * Draws the image as a bitmap clipped to a rounded rectangle that fills the whole view. The
 * constructors set up the paint and read the corner radius from a layout attribute, and onDraw
 * turns the current drawable into a bitmap. It scales the bitmap to cover the view and paints it
 * through a shader-filled round rect instead of the normal ImageView drawing. setRadius changes
 * the corner size used by later draws.
 */
package com.ixdaren;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fy.wdnc.mi.R;

public class RoundedImageView extends AppCompatImageView {
    /**
     * The constructor replaces this default of 10 with the attribute value, which is 0 when the
     * attribute is absent.
     */
    private int radius = 10;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private BitmapShader shader;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setAntiAlias(true);

        if (Build.VERSION.SDK_INT < 18) {
            // Below API 18 the view is drawn in a software layer rather than by the hardware
            // pipeline.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.b18});
        radius = array.getDimensionPixelOffset(0, 0);
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rasterised into a new
     * ARGB_8888 bitmap at its intrinsic size, or at the view's size for each dimension it reports
     * as 0 or less.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        // A negative radius is clamped to 0 and stored, so it stays 0 until setRadius is called
        // again.
        if (radius < 0) radius = 0;

        Bitmap bitmap = toBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1;
        if ((bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight())) {
            // The larger ratio makes the image cover the view. For a 100x50 bitmap in a 200x200
            // view the ratios are 2 and 4, so the scale is 4. The bitmap becomes 400x200 and the
            // overflow past the right edge is cut off, since no translation is applied.
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // super.onDraw is not called, so scaleType and the normal drawable drawing have no effect.
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    public void setRadius(int radius) {
        // The new value is only used on the next draw; this method does not request one.
        this.radius = radius;
    }

}
