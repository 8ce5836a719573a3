/*
 * A FrameLayout that, before normal measuring, can replace one dimension with an exact size
 * derived from the other and a width-to-height ratio. The orientation value picks which dimension
 * follows. A ratio of 0 leaves both specs unchanged. Both values come from XML attributes in the
 * two-argument constructor or from the setters.
 */
package com.ralverel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fy.wdnc.mi.R;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Aspect ratio (width / height); 0 disables it
     */
    private float aspectRatio = 0.0f;
    /**
     * 0: width follows height, 1: height follows width
     */
    private int orientation = -1;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = widthMeasureSpec;
        int specHeight = heightMeasureSpec;
        // An orientation matching neither case, such as the -1 left by the one-argument
        // constructor, passes both specs through unchanged.
        switch (this.orientation) {
            case 0:
                int height = MeasureSpec.getSize(specHeight);
                if (this.aspectRatio != 0.0f) {
                    // 1073741824 is MeasureSpec.EXACTLY. For example, a height of 400 at ratio 1.5
                    // forces the width to exactly 600.
                    specWidth = MeasureSpec.makeMeasureSpec((int) (height * this.aspectRatio), 1073741824);
                    break;
                }
                break;
            case 1:
                int width = MeasureSpec.getSize(specWidth);
                if (this.aspectRatio != 0.0f) {
                    // For example, a width of 300 at ratio 1.5 forces the height to exactly 200;
                    // the cast truncates any fraction.
                    specHeight = MeasureSpec.makeMeasureSpec((int) (width / this.aspectRatio), 1073741824);
                    break;
                }
                break;
        }
        super.onMeasure(specWidth, specHeight);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Both attributes default to 0 when absent, so an inflated layout without
        // aspectOrientation gets orientation 0 (width follows height).
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.aspectRatio, R.attr.aspectOrientation});
        aspectRatio = a.getFloat(0, 0);
        orientation = a.getInt(1, 0);
        // The TypedArray must be recycled after reading so it can be reused.
        a.recycle();
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
