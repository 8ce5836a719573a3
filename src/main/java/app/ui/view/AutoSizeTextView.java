/*
 * A TextView that shrinks its font so the whole text fits the measured width on one line.
 * onMeasure stores the spec width minus padding in availableWidth. onDraw then measures the text
 * at the current size, scales the size down in proportion if the text is wider, clamps it between
 * minTextSize and maxTextSize, applies it in pixels and draws. initAttributes sets dp-based
 * defaults that XML attributes can override.
 */
package app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fy.wdnc.mi.R;

import app.quaviren.Logger2;
import app.strings.StringDecoder;
import app.strings.StringDecoderA;
import app.ui.DisplayUtils;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    public float minTextSize = 4.0f;
    public float maxTextSize = 10.0f;
    public float padding = 6.0f;

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DisplayUtils.dpToPx(context,8.0f);
        maxTextSize =DisplayUtils.dpToPx(context,14.0f);
        padding =DisplayUtils.dpToPx(context,6.0f);
        // Without attributes the dp defaults of 8, 14 and 6 remain in effect.
        if (attrs == null)
            return;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                R.attr.pu2, R.attr.m5j, R.attr.m8t  });
        // Indices follow the order of the attribute array passed above: 0 is padding, 1 the
        // maximum size and 2 the minimum size, each falling back to its dp default.
        minTextSize = a.getDimension(2, minTextSize);
        maxTextSize = a.getDimension(1, maxTextSize);
        padding = a.getDimension(0, padding);
        a.recycle();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public int availableWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Sums each glyph's width rounded up, so the total can slightly exceed the unrounded
     * measurement; null or empty text gives 0.
     */
    public int measureTextWidth(Paint textPaint, String txt) {
        if (txt == null || txt.length() <= 0)
            return 0;
        int textWidth = 0;
        float[] widths = new float[txt.length()];
        textPaint.getTextWidths(txt, widths);
        for (int j = 0; j < widths.length; j++) {
            textWidth += (int) Math.ceil(widths[j]);
        }
        return textWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textLength = getTextSize();
        String text = getText().toString();
        int textWidth = measureTextWidth(getPaint(), text);
        // 当文字过长时，缩小文字
        if (textWidth > availableWidth) {
            // textWidth / textLength is the width per pixel of font size, so dividing the
            // available space by it gives the size that just fits: 300 px of text at size 30 with
            // 200 px available gives 200 / (300 / 30) = 20.
            textLength = availableWidth / (textWidth / textLength);
        }
        // 限制在最小和最大字号之间
        if (textLength < minTextSize) {
            textLength = minTextSize;
        }
        if (textLength > maxTextSize) {
            textLength = maxTextSize;
        }
        Logger2.logDebug(StringDecoderA.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 193) + textLength);
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 88) + maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textLength);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses this class's own padding value, not the View's padding, and truncates the result to
        // an int for onDraw.
        availableWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - padding);
    }

}
