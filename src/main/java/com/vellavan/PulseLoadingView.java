package com.vellavan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaren.RoundedImageView;
import com.fy.wdnc.mi.R;

import app.res.strings.codec.decoder.StringDecoder;
import app.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading widget made of animated circles, dots and a centered label.
 */
public class PulseLoadingView extends RelativeLayout {
    private int width;
    private int height;

    private boolean laidOut;
    private List<AnimatorSet> animators = new ArrayList<AnimatorSet>();

    private RoundedImageView circleOne;
    private RoundedImageView circleTwo;
    private RoundedImageView circleThree;

    private ImageView dotOne;
    private ImageView dotTwo;
    private ImageView dotThree;

    private TextView label;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public PulseLoadingView(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context Context - The Context the view is running in, through which
     *                it can access the current theme, resources, etc.
     * @param attrs   AttributeSet - The attributes of the XML tag that is inflating
     *                the view.
     */
    public PulseLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute or style resource. This constructor of View allows
     * subclasses to use their own base style when they are inflating. For
     * example, a Button class's constructor would call this version of the
     * super class constructor and supply R.attr.buttonStyle for defStyle; this
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context  Context - The Context the view is running in, through which
     *                 it can access the current theme, resources, etc.
     * @param attrs    AttributeSet - The attributes of the XML tag that is
     *                 inflating the view.
     * @param defStyle int - The default style to apply to this view. If 0, no
     *                 style will be applied (beyond what is included in the theme).
     *                 This may either be an attribute resource, whose value will be
     *                 retrieved from the current theme, or an explicit style
     *                 resource.
     */
    public PulseLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Create the pulsing animation set.
     *
     * @param view         View - The View to be animated.
     * @param delay        long - The delay, in milliseconds, that the animator need to wait to begin.
     * @param originWidth  int - The base width of the View, in pixels.
     * @param originHeight The base height of the View, in pixels.
     * @return The animator set.
     */
    private AnimatorSet createPulseAnimator(RoundedImageView view, long delay, int originWidth, int originHeight) {
        AnimatorSet animatorSet = new AnimatorSet();

        int delta = (height - originHeight) * 2 / 3;
        float widthRatio = (originWidth + delta) * 1.0f / originWidth;
        float heightRatio = (originHeight + delta) * 1.0f / originHeight;

        ObjectAnimator widthRatioAnimator = ObjectAnimator.ofFloat(view,
                StringDecoder.decode(new byte[]{}, 76),
                1.0f,
                1.0f + (widthRatio - 1.0f) * 2 / 3,
                widthRatio
        );

        ObjectAnimator heightRatioAnimator = ObjectAnimator.ofFloat(view,
                StringDecoder.decode(new byte[]{}, 143),
                1.0f,
                1.0f + (heightRatio - 1.0f) * 2 / 3,
                heightRatio
        );

        ObjectAnimator fallingAnimator = ObjectAnimator.ofFloat(view,
                StringDecoder.decode(new byte[]{}, 240),
                1.0f,
                0.7f,
                0.0f
        );

        widthRatioAnimator.setRepeatCount(-1);
        heightRatioAnimator.setRepeatCount(-1);
        fallingAnimator.setRepeatCount(-1);

        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(widthRatioAnimator).with(heightRatioAnimator).with(fallingAnimator);

        return animatorSet;
    }

    /**
     * Setup the views need by the widget
     */
    private void initViews() {
        circleOne = new RoundedImageView(getContext());
        circleTwo = new RoundedImageView(getContext());
        circleThree = new RoundedImageView(getContext());
        label = new TextView(getContext());
        dotOne = new ImageView(getContext());
        dotTwo = new ImageView(getContext());
        dotThree = new ImageView(getContext());

        addView(circleOne);
        addView(circleTwo);
        addView(circleThree);
        addView(label);
        addView(dotOne);
        addView(dotTwo);
        addView(dotThree);

        label.setBackgroundColor(0x00000000);
        label.setId(R.id.pli);
        label.setGravity(Gravity.CENTER);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(getContext(), 9));
    }

    /**
     * Do the layout job and start the animation.
     *
     * @param w The width for the widget.
     * @param h The height for the widget.
     */
    private void layoutAndStart(int w, int h) {
        sizeCircle(circleThree, w, h);

        sizeCircle(circleOne, w, h);
        animators.add(createPulseAnimator(circleOne, 0, w, h));

        sizeCircle(circleTwo, w, h);
        animators.add(createPulseAnimator(circleTwo, 1000, w, h));

        LayoutParams lp = (LayoutParams) label.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lp.addRule(CENTER_IN_PARENT);
        label.setLayoutParams(lp);

        dotOne.setImageResource(R.drawable.of1);
        dotTwo.setImageResource(R.drawable.of1);
        dotThree.setImageResource(R.drawable.of1);

        placeDot(dotOne, 0, w, h);
        placeDot(dotTwo, 400, w, h);
        placeDot(dotThree, 800, w, h);


        for (AnimatorSet animatorSet : animators) {
            animatorSet.start();
        }
    }

    /**
     * Create the animation for one dot: the first animator steps evenly through
     * the given distance, the second rises from 0 to 1 and falls back to 0.
     *
     * @param view     View - The view to animate.
     * @param delay    long - The delay, in milliseconds, that the animator need to wait to begin.
     * @param distance int - The distance covered by the first animator, in pixels.
     * @return The AnimatorSet object.
     */
    private AnimatorSet createDotAnimator(View view, long delay, int distance) {
        AnimatorSet animatorSet = new AnimatorSet();

        float step = distance / (30.0f);
        float round = (29.0f) * step / 35;
        float[] x = new float[40];
        for (int i = 0; i < 35; i++) {
            x[i] = i * round;
        }
        int delta = 1;
        float tailStep = step / 5;
        for (int i = 35; i < 40; i++) {
            x[i] = distance - step + delta * tailStep;
            delta++;
        }

        ObjectAnimator distanceAnimator = ObjectAnimator.ofFloat(view,
                StringDecoder.decode(new byte[]{}, 31),
                x
        );

        ObjectAnimator levelAnimator = ObjectAnimator.ofFloat(view,
                StringDecoder.decode(new byte[]{}, 236),
                0.0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f,
                0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f,
                0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f
        );

        distanceAnimator.setRepeatCount(-1);
        levelAnimator.setRepeatCount(-1);

        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(distanceAnimator).with(levelAnimator);

        return animatorSet;
    }

    /**
     * Places a dot vertically centered at the right side and adds its animation.
     *
     * @param view  The ImageView to be placed.
     * @param delay long - The delay, in milliseconds, that the animator need to wait to begin.
     * @param w     The width of the circles, in pixels.
     * @param h     The height of the circles, in pixels.
     */
    private void placeDot(ImageView view, long delay, int w, int h) {
        int offset = DisplayUtils.dip2px(getContext(), 10);

        LayoutParams lp = new LayoutParams(h / 5, h / 5);
        int margin = (width - w / 2) / 2 - h / 4;
        lp.rightMargin = margin;
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        view.setLayoutParams(lp);

        AnimatorSet animatorSet = createDotAnimator(view, delay, margin - (width - w) / 2 - offset);
        animators.add(animatorSet);
    }

    /**
     * Resizes a circle, centers it and sets its radius to half its height.
     *
     * @param circle The view to be resized.
     * @param w      The width of the view, in pixels.
     * @param h      The height of the view, in pixels.
     */
    private void sizeCircle(RoundedImageView circle, int w, int h) {
        LayoutParams lp = (LayoutParams) circle.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lp.addRule(CENTER_IN_PARENT);
        circle.setLayoutParams(lp);
        circle.setRadius(h / 2);
    }

    /**
     * The function to set the element color.
     *
     * @param color The color to be applied.
     */
    public void setCircleColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        circleOne.setImageDrawable(colorDrawable);
        circleTwo.setImageDrawable(colorDrawable);
    }

    public TextView getLabel() {
        return label;
    }

    /**
     * The function to set the backing color.
     *
     * @param color The color to be applied.
     */
    public void setBackdropColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        circleThree.setImageDrawable(colorDrawable);
    }

    /**
     * Callback when the view is detached from window. Here we should stop all the animations.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stop all the animation.
        try {
            for (AnimatorSet animatorSet : animators) {
                animatorSet.cancel();
            }
            animators.clear();
        } catch (Exception e) {
        }

    }

    /**
     * Records the exact measured size and, once both sides are known, lays out
     * the children and starts the animations.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (measureWidthMode == MeasureSpec.EXACTLY) {
            width = measureWidth;
        }

        if (measureHeightMode == MeasureSpec.EXACTLY) {
            height = measureHeight;
        }

        if (!laidOut && width > 0 && height > 0) {
            laidOut = true;

            int originHeight = height * 2 / 3;
            int originWidth = Math.min(
                    originHeight * 5,
                    width * 4 / 5
            );

            layoutAndStart(originWidth, originHeight);
        }
    }
}
