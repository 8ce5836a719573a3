/*
 * Re-shows the retry dialog by calling NoticeManager.showRetryDialogStatic with the manager,
 * context and text held by the DismissListener it wraps.
 */
package app.dialog.exit;

import app.dialog.exit.worker.TimeFormatter;
import app.strings.codec.impl.decode.StringDecoder;

public class DelayedShowTask implements Runnable {
    public final DismissListener dismissListener;

    public DelayedShowTask(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The same 120 is formatted into the message (0 hours, 2 minutes, 0 seconds) and passed as
        // the last argument.
        NoticeManager.showRetryDialogStatic(this.dismissListener.noticeManager, this.dismissListener.context, StringDecoder.decode(new byte[]{}, 195) + TimeFormatter.formatSeconds(120) + StringDecoder.decode(new byte[]{}, 29), this.dismissListener.text, 120);
    }
}
