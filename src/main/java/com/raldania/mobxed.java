/*
 * A custom View that plays an animated GIF from the public Movie field, stretched to fill the
 * space its parent allows and centred. onMeasure derives per-axis scale factors and the scaled GIF
 * size; onLayout then uses that size to compute centring offsets; onDraw reads both to pick the
 * frame for the elapsed time and draw it, then invalidates to schedule the next frame. The caller
 * assigns movie; measurement only uses the GIF's size when movie is non-null at measure time.
 */
package com.raldania;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

/**
 * 播放GIF的控件
 *
 */
@SuppressLint("AppCompatCustomView")
public class mobxed extends View{

    // 画笔用来配置Movie的播放效果
    public Paint paint;
    // Movie 类型，用来播放GIF的
    public Movie movie;

    // GIF的宽和高
    public int movieWidth, movieHeight;

    // 开始播放时间
    public long startTime;

    // GIF 到 预览窗口 x和y轴缩放比例
    public float scaleX, scaleY;

    // GIF 在窗口画布的x和y轴方向的偏移量
    public float offsetX, offsetY;

    /**
     * When false, onDraw returns before drawing or invalidating, so the animation loop stops until
     * something else triggers a redraw.
     */
    public boolean playing = true;

    /**
     * On API 11 and above, drawing goes through a software layer rather than hardware
     * acceleration.
     */
    public mobxed(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!playing) {
            return;
        }

        // 只会开始按一次
        long nowTime = SystemClock.uptimeMillis();
        // Zero means no frame has been drawn yet, so the first drawn frame fixes the timeline
        // origin.
        if (startTime == 0) {
            startTime = nowTime;
        }

        if (movie != null) {
            paint.setAntiAlias(true);
            int duration = movie.duration();
            // A zero duration is replaced by 1000 ms so the modulo below never divides by zero.
            if (duration == 0) {
                duration = 1000;
            }

            // Elapsed time wraps around the duration so the GIF loops; e.g. 2500 ms elapsed with a
            // 1000 ms GIF gives frame time 500.
            int curTime = (int) ((nowTime - startTime) % duration);
            movie.setTime(curTime);
            // Android 5.0版本引入saveLayer 代替
            if(Build.VERSION.SDK_INT >= 21) {
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
            }else {
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint,
                        Canvas.ALL_SAVE_FLAG);
            }
            canvas.scale(scaleX, scaleY);
            // The canvas is already scaled, so the on-screen offsets are divided by the scale to
            // land at the same screen position.
            movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
            canvas.restore();
            // Requests another draw right away, which keeps the animation running for as long as
            // playing stays true.
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // movieWidth and movieHeight hold the scaled size set in onMeasure, so a 400-pixel view
        // with a 300-pixel scaled GIF gets an offset of 50.
        offsetX = (getWidth() - movieWidth) / 2f;
        offsetY = (getHeight() - movieHeight) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleX = 1f;
            float scaleY = 1f;

            // Both branches compute the same ratio, so any bounded width makes the GIF fill it
            // exactly: a 200-pixel GIF with a 400-pixel limit gets scaleX 2 and measures 400.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleX = (float) maximumWidth / movieWidth;
                } else {
                    scaleX = (float) maximumWidth / movieWidth;
                }
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleY = (float) maximumHeight / movieHeight;
                } else {
                    scaleY = (float) maximumHeight / movieHeight;
                }
            }

            this.scaleY = scaleY;
            this.scaleX = scaleX;

            // Stores the scaled size in the fields so onLayout centres the scaled image, not the
            // raw one.
            measuredWidth = (int) (movieWidth * scaleX);
            this.movieWidth = measuredWidth;
            measuredHeight = (int) (movieHeight * scaleY);
            this.movieHeight = measuredHeight;
        } else {
            // Without a GIF, the view falls back to its suggested minimum size.
            measuredWidth = getSuggestedMinimumWidth();
            measuredHeight = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
