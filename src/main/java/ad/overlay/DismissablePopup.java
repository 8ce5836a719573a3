/*
 * A PopupWindow whose dismiss() inspects the call stack. When the method that called dismiss() has
 * a name equal to a string from StringDecoderA.decode and a listener is set, it runs the listener
 * and leaves the window open. In every other case it closes the window through
 * PopupWindow.dismiss(), which dismissInternal() also calls directly.
 */
package ad.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import text.decode.StringDecoderA;

/**
 * 支持 dismiss() 拦截处理的 PopupWindow。
 */
public class DismissablePopup extends PopupWindow {

    public DismissListener dismissListener;

    /**
     * 设置 dismiss() 拦截监听器。
     *
     * @param dismissListener 监听器
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {
        // 获取调用栈，根据调用方方法名决定是否拦截
        StackTraceElement[] stackTrace = new Exception().getStackTrace();

        // Frame 0 of a stack trace made here is dismiss() itself, so frame 1 is its caller; the
        // length check avoids an index error if the trace holds fewer frames.
        if (stackTrace.length >= 2) {
            String callerMethod = stackTrace[1].getMethodName();
            if (StringDecoderA.decode(new byte[]{}, 143).equals(callerMethod)) {
                // 调用方匹配时回调监听器
                if (dismissListener != null) {
                    // With no listener set, a matching caller falls through to the normal dismiss
                    // below.
                    dismissListener.onDismissed();
                    return; // 不调用 super.dismiss()
                }
            }
        }

        // 否则正常 dismiss
        dismissInternal();
    }

    /**
     * 直接执行 PopupWindow 的 dismiss。
     */
    public final void dismissInternal() {
        super.dismiss();
    }

    /**
     * dismiss() 被拦截时的回调接口。
     */
    public interface DismissListener {
        void onDismissed();
    }
}
