/*
 * Shows a content view in an application-level window of the view's Activity, at the bottom centre
 * and raised by a 30 dp offset, and removes it again, optionally after a delay. create() sets the
 * view and duration. show() and hide() each find the Activity from the view, use a WindowManager
 * fetched once and cached, and check the added flag so the view is not added or removed twice.
 * Failures are logged and leave added unchanged.
 */
package ad.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util.ActivityHelper;
import app.util.AppContext;
import app.util.AppLog;
import app.device.util.DeviceUtils;
import text.decode.StringDecoder;
import text.decode.StringDecoderA;

/**
 * 通过 WindowManager 显示与移除悬浮视图
 */
public class EventTracker {
    public View contentView;
    public long displayDuration;
    public final WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public int offsetY;
    public boolean added;
    /**
     * A duration of zero or less keeps the view until hide() is called; a positive value schedules
     * hide() that many milliseconds after each show().
     */
    public static EventTracker create(View contentView, long displayDuration) {
        EventTracker trackingHelper = new EventTracker();
        trackingHelper.contentView = contentView;
        trackingHelper.displayDuration = displayDuration;
        return trackingHelper;
    }
    /**
     * The layout params and the pixel offset from DeviceUtils.dp2px are computed once and shared
     * by every later show().
     */
    public EventTracker() {
        layoutParams = createLayoutParams();
        offsetY = DeviceUtils.dp2px(AppContext.getApplication(), 30.0F);
    }
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window takes no focus, and touches outside it go to the windows behind, so the
        // Activity underneath stays usable.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // TYPE_APPLICATION windows need an Activity's window token, which is why the WindowManager
        // is taken from the Activity.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }
    /**
     * The first Activity passed in fixes the cached manager; later calls reuse it even if they
     * pass a different Activity.
     */
    public final WindowManager getWindowManager(Activity context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(StringDecoderA.decode(new byte[]{}, 70));
        }
        return windowManager;
    }
    public void show() {
        if (this.contentView == null) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 144),StringDecoder.decode(new byte[]{}, 240));
            return;
        }
        Activity activity = ActivityHelper.findActivity(this.contentView);
        if (activity == null || ActivityHelper.isActivityGone(activity)) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 254),StringDecoder.decode(new byte[]{}, 148));
            return;
        }
        WindowManager wm = getWindowManager(activity);
        if (wm == null) {
            AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 242),StringDecoderA.decode(new byte[]{}, 86));
            return;
        }
        // A repeated show() skips adding the same view again and only schedules another delayed
        // hide().
        if (!added) {
            try {
                ViewGroup.LayoutParams viewLp = this.contentView.getLayoutParams();
                if (viewLp != null) {
                    // The view's own layout size overrides WRAP_CONTENT and stays in the shared
                    // params for later shows.
                    layoutParams.width = viewLp.width;
                    layoutParams.height = viewLp.height;
                }
                // With BOTTOM gravity, y counts up from the bottom edge, so the view sits offsetY
                // pixels above it.
                layoutParams.y = offsetY;
                wm.addView(this.contentView, this.layoutParams);
                // Set only after addView succeeds, so a failed add leaves added false and a later
                // show() tries again.
                added = true;
            } catch (Exception e) {
                AppLog.errorWithThrowable(StringDecoderA.decode(new byte[]{}, 174), StringDecoderA.decode(new byte[]{}, 220), e);
            }
        }
        // The delayed hide runs on the main thread. It is scheduled even when the add failed, and
        // hide() then finds added false and removes nothing.
        if (this.displayDuration > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                     hide();
                }
            }, this.displayDuration);
        }
    }

    /**
     * 隐藏窗口
     */
    public void hide() {
        if (this.contentView == null) {
            AppLog.errorMessage(StringDecoderA.decode(new byte[]{}, 29),StringDecoderA.decode(new byte[]{}, 200));
            return;
        }
        Activity activity = ActivityHelper.findActivity(this.contentView);
        if (activity == null || ActivityHelper.isActivityGone(activity)) {
            AppLog.errorMessage(StringDecoderA.decode(new byte[]{}, 75),StringDecoder.decode(new byte[]{}, 76));
            return;
        }
        WindowManager wm = getWindowManager(activity);
        if (wm == null) {
            AppLog.errorMessage(StringDecoder.decode( new byte[]{}, 145), StringDecoderA.decode(new byte[]{}, 170));
            return;
        }

        // Only a view this tracker added is removed, and added is cleared only after removeView
        // succeeds.
        if (added) {
            try {
                wm.removeView(this.contentView);
                added = false;
            } catch (Exception e) {
                AppLog.errorWithThrowable( StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 42), e);
            }
        }
    }
}
