/*
 * Draws a countdown as a filled background circle, a progress arc that starts at the top and grows
 * clockwise, and the remaining whole seconds in the centre. The constructor reads colours, stroke
 * width, text and text size from styled attributes, then builds the paints and a text layout that
 * serves both drawing and non-exact measuring. startCountDown runs a CountDownTimer ticking every
 * 50 ms that rewrites the shared sweepAngle and text fields and invalidates, and onDraw paints
 * from those fields. Set timeLength before starting, since both the arc ratio and the timer length
 * derive from it.
 */
package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fy.wdnc.mi.R;

import sdk.core.core.util.util.EmptyStub;
import sdk.core.core.util.util.StringDecoder;
import sdk.support.core.util.log.Logger2;

public class CountDownCircleView extends View {
    private static final String TAG = CountDownCircleView.class.getSimpleName();
    /**
     * 静态常量
     */
    private static final int DEFAULT_ARC_COLOR = 0xFF6ADBFE;//默认的进度条颜色
    private static final float DEFAULT_STROKE_WIDTH = 5f;//默认的进度条宽度
    private static final int DEFAULT_CIRCLE_COLOR = 0x50555555;//默认圆背景色
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;//默认字体颜色
    private static final float DEFAULT_TEXT_SIZE = 50f;
    /**
     * 颜色配置
     */
    private int circleColor;//圆的背景色
    private int arcColor;    //进度条颜色
    private float strokeWidth;//圆弧宽度
    /**
     * 进度条显示的字
     */
    private int textColor;  //字体颜色
    private float textSize; //字体大小
    private String text;
    /**
     * Arc sweep in degrees, from 0 to 360, written by the timer callbacks and read by onDraw.
     */
    private float sweepAngle;//当前角度
    private long timeLength = 5000; //时间长度 单位：ms
    /**
     * 画笔相关
     */
    private Paint arcPaint; //进度条画笔
    private Paint circlePaint;//圆形部分画笔
    private TextPaint textPaint;//文字画笔
    private StaticLayout textLayout;//多行文字样式
    public CountDownTimer timer = null; //倒计时
    private CountDownListener listener;//倒计时监听
    private String defaultText = "";


    public CountDownCircleView(Context context) {
        this(context, null);
    }

    public CountDownCircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        sweepAngle = 0;

        // The read indices match positions in this array: 0 circle colour, 1 arc colour, 2 stroke
        // width, 3 text, 4 text colour, 5 text size; any absent attribute falls back to its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{
                R.attr.tp4, //Circle背景颜色
                R.attr.bjj,    //Arc背景色
                R.attr.zwx, //Arc的宽度
                R.attr.pvd,     			//文字
                R.attr.u05,                  //文字颜色
                R.attr.g9m           //文字大小
        });
        circleColor = typedArray.getColor(0, DEFAULT_CIRCLE_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        arcColor = typedArray.getColor(1, DEFAULT_ARC_COLOR);
        text = typedArray.getString(3);
        // Keeps text non-null because initPaints measures it and lays it out.
        if (text == null) {
            text = defaultText;
        }
        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        typedArray.recycle();
        // Must run after the fields above are set, because the paints copy them.
        initPaints();
    }

    private void initPaints() {

        //圆画笔初始化
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);     //设置抗锯齿
        circlePaint.setDither(true);        //设定是否使用防抖动功能，防抖动要消耗更多的资源
        circlePaint.setColor(circleColor);  //设置颜色
        circlePaint.setStyle(Paint.Style.FILL);//设置显示风格，FILL画实心


        //文字画笔初始化
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER); //从中间向两边绘制，不需要再次计算文字
        //画Arc弧线画笔初始化
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // The layout is sized from the text at construction only, so later text changes do not
        // resize it or change onMeasure's wrap size.
        int mTextWidth = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, mTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //注意判断view的宽高
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The circle uses the shorter side as its diameter, so a 200x100 view gets radius 50
        // centred at (100,50).
        int defWidth = Math.min(width, height);
        int midWidth = width / 2;
        int midHeight = height / 2;
        //画圆
        canvas.drawCircle(midWidth, midHeight, defWidth / 2, circlePaint);
        //画圆弧
        RectF rectF;
        // The arc bounds are inset by half the stroke so the stroke stays inside the circle; for
        // 200x100 with stroke 5 this gives (52.5, 2.5, 147.5, 97.5).
        if (width > height) {
            rectF = new RectF(midWidth - defWidth / 2 + strokeWidth / 2, 0 + strokeWidth / 2, midWidth + defWidth / 2 - strokeWidth / 2, height - strokeWidth / 2);
        } else {
            rectF = new RectF(0 + strokeWidth / 2, midHeight - defWidth / 2 + strokeWidth / 2, width - strokeWidth / 2, midHeight - strokeWidth / 2 + defWidth / 2);
        }

        // A start of -90 puts the arc's origin at twelve o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(rectF, -90, sweepAngle, false, arcPaint);
        //写字
        canvas.drawText(text, midWidth, midHeight - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);
        // The translate comes after drawText so it shifts only the layout, whose top goes half its
        // height above the centre.
        canvas.translate(midWidth, midHeight - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        //高
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // In AT_MOST or UNSPECIFIED mode the view takes the layout's size and ignores the spec's
        // size.
        setMeasuredDimension(widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : textLayout.getWidth(),
                heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : textLayout.getHeight());

    }

    public void setCountDownTimerListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setEndText(String endText) {
        this.text = endText;
        // The smaller size stays on the paint for all later text, because nothing restores
        // textSize.
        if (textPaint != null && !TextUtils.isEmpty(endText) && endText.equals(EmptyStub.decode(new byte[]{}, 128))) {
            textPaint.setTextSize(35);
        }
        invalidate();
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
        // Integer division truncates, so 5000 ms shows "5" and 4999 ms shows "4".
        this.text = String.valueOf(timeLength / 1000);
        //时间更新后文字也需要更新
        invalidate();
    }

    public void startCountDown(long duration) {
        if (listener != null) {
            listener.onStart();
        }
        // Cancelling first stops two timers from writing sweepAngle and text at once.
        if (timer != null) {
            timer.cancel();
        }
        //开始倒计时
        if (duration > 0) {
            // duration is the time already used; with timeLength 5000 and duration 2000 this gives
            // a sweep of 216° and the text "2".
            sweepAngle = ((float) (timeLength - duration) / timeLength) * 360f;
            text = String.valueOf(duration / 1000);
            // duration / 50 > 0 means at least 50 ms remain.
            if (text.equals(StringDecoder.decode(new byte[]{-128}, 176)) && duration / 50 > 0) {
                text = EmptyStub.decode(new byte[]{}, 253);
            }
            invalidate();
        } else {
            // A non-positive duration is clamped so the timer runs the full timeLength from an
            // empty arc.
            duration = 0;
            sweepAngle = 0f;
        }
        Logger2.log(TAG, EmptyStub.decode(new byte[]{}, 130) + timeLength + EmptyStub.decode(new byte[]{}, 206) + duration);


        // The timer runs only for the remaining span and ticks every 50 ms.
        timer = new CountDownTimer(timeLength - duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With timeLength 5000 and 1250 ms left this gives a sweep of 270° and the text
                // "1".
                sweepAngle = ((float) (timeLength - millisUntilFinished) / timeLength) * 360.0f;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(EmptyStub.decode(new byte[]{}, 54)) && millisUntilFinished / 50 > 0) {
                    text = EmptyStub.decode(new byte[]{}, 90);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // Forces a full circle, since the last tick may come before the end, then notifies
                // the listener after the redraw is requested.
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        }.start();
    }

    /**
     * Cancelling stops the ticks without calling onFinish, and sweepAngle and text keep their last
     * values.
     */
    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
        }
    }


    public interface CountDownListener {
        void onStart();

        void onFinish2();
    }
}
