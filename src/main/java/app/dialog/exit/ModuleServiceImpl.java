/*
 * Service implementation that passes calls to two singletons. An exit request starts NoticeManager
 * polling, and the status code is added to, or read back from, RequestClient's running count.
 */
package app.dialog.exit;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.share.event.service.module.ModuleService;

@ServiceImpl
public class ModuleServiceImpl implements ModuleService {
    @Override // app.core.share.event.service.module.ModuleService
    public void showExitDialog(Context context) throws InterruptedException {
        NoticeManager noticeManagerInstance = NoticeManager.getInstance();
        // getInstance may return null; in that case the call does nothing.
        if (noticeManagerInstance != null) {
            noticeManagerInstance.startPolling(context);
        }
    }

    @Override // app.core.share.event.service.module.ModuleService
    public void setStatusCode(int statusCode) {
        // Passes null as the second argument, so only the count changes.
        RequestClient.getInstance().addCount(statusCode, null);
    }

    @Override // app.core.share.event.service.module.ModuleService
    public int getStatusCode() {
        // Returns the accumulated total, not the last code that was set.
        return RequestClient.getInstance().totalCount;
    }
}
