/*
 * Click handler that logs the click, closes whichever of the manager's retry and notice dialogs
 * exist, and then schedules a DelayedShowTask. After one second, that task brings the retry dialog
 * back using this listener's fields.
 */
package app.dialog.exit;

import android.content.Context;
import android.view.View;

import app.core.share.event.tools.Logger2;
import app.quaviren.ThreadUtils;
import app.strings.codec.impl.decode.alt.StringDecoderA;

public class DismissListener implements View.OnClickListener {
    public final NoticeManager noticeManager;
    public final Context context;
    public final String text;

    public DismissListener(NoticeManager noticeManager, Context context, String str) {
        this.noticeManager = noticeManager;
        this.context = context;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Logger2.log(StringDecoderA.decode(new byte[]{}, 145), StringDecoderA.decode(new byte[]{}, 119));
        // Either dialog may never have been created, so each one is null-checked first. The retry
        // dialog is dismissed, while the notice dialog is cancelled, which also runs any cancel
        // listener it has.
        if (NoticeManager.getRetryDialog(this.noticeManager) != null) {
            NoticeManager.getRetryDialog(this.noticeManager).dismiss();
        }
        if (NoticeManager.getNoticeDialog(this.noticeManager) != null) {
            NoticeManager.getNoticeDialog(this.noticeManager).cancel();
        }
        // The task reads noticeManager, context and text from this listener, so the fields must
        // stay valid until the one-second delay ends.
        ThreadUtils.postDelayed2(new DelayedShowTask(this), 1000L);
    }
}
