/*
 * Polls a view on a Handler and reports one ad impression through ShowListener. The report comes
 * once the view has stayed at least half visible until TimeConstants.isTimeout says
 * requiredExposureMs has passed. The caller posts the first run(). Each poll that is not yet done
 * reposts itself a tenth of a second later. A poll that finds the view not visible enough resets
 * the start time, and after the report run() returns at once.
 */
package ad.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.util.AppLog;
import app.util.TimeConstants;
import text.decode.StringDecoder;
import text.decode.StringDecoderA;

/**
 * 可见性检查
 */
public class VisibilityChecker implements Runnable{
    /**
     * 广告视图需持续可见的时长，达到后视为有效的“展示”
     */
    public final int requiredExposureMs = TimeConstants.MILLIS_PER_SECOND / 2;

    /**
     * 暴露开始时间
     */
    public long exposureStartTime = 0;

    /**
     * 展示是否有效
     */
    public boolean reported = false;

    public Handler handler;
    public View targetView;
    public ShowListener listener;

    public VisibilityChecker(Handler handler, View targetView, ShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.targetView = targetView;
    }

    /**
     * Before KITKAT isAttachedToWindow() is unavailable, so a non-null window token is taken as
     * attachment.
     */
    public final boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public final void notifyShown() {
        listener.onAdShow();
    }

    /**
     * 校验某个view是否在窗口中显示
     *
     * @param view：待校验的view
     * @param factor：显示比例
     * @return 校验结果
     */
    public final boolean isVisibleEnough(View view, double factor) {
        if (view == null) {
            return false;
        }

        // 检查窗口可见性与附加状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isAttached(view)) {
                return false;
            }
        }

        // 检查可见区域高度占比
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (h <= 0 || w <= 0) {
            return false;
        }
        // Only height is compared: with h = 200 and factor 0.5, at least 100 px of the view's
        // height must be on screen, while width only has to be positive.
        if ((rect.bottom - rect.top) < h * factor) {
            return false;
        }
        return true;
    }
    public static interface ShowListener{
        public void onAdShow();
    }

    @Override
    public void run() {
        if (reported) {
            return;
        }
        AppLog.infoMessage(StringDecoder.decode(new byte[]{}, 95), StringDecoderA.decode(new byte[]{}, 123));
        final View targetView = this.targetView;
        // A null view clears the start time and ends polling without reposting.
        if (targetView == null) {
            this.exposureStartTime = 0;
            return;
        }
        boolean visible = isVisibleEnough(targetView, 0.5);
        if (visible) {
            long currentTime = System.currentTimeMillis();
            // Zero means no visible stretch is in progress, so the first visible poll records its
            // time.
            if (0 == exposureStartTime) {
                exposureStartTime = currentTime;
            }
            boolean timeout = TimeConstants.isTimeout(exposureStartTime, requiredExposureMs);
            if (timeout) {
                // Removing queued callbacks stops pending polls, and reported makes any later
                // run() return early.
                handler.removeCallbacks(this);
                reported = true;
                notifyShown();
            } else {
                handler.postDelayed(this, TimeConstants.MILLIS_PER_SECOND / 10);
            }
        } else {
            // Resetting the start time on any failed poll means the exposure must be continuous to
            // count.
            handler.postDelayed(this, TimeConstants.MILLIS_PER_SECOND / 10);
            exposureStartTime = 0;
            reported = false;
        }
    }
}
