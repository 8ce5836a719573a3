/*
 * Handles package broadcasts by looking up a pending ad for the installed package through
 * PopupManager. If the ad's download began within validWindow, the ad is passed to
 * PopupManager.enqueue together with the current time.
 */
package ad.install.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.AppLog;
import app.util.TimeConstants;

import com.guard.strings.codec.runtime.StringDecoder;

/**
 * 应用安装的广播接收者
 */
public class PackageInstallReceiver extends BroadcastReceiver {

    // 从开始下载到收到广播的最长有效间隔
    public static final long validWindow = 1 * TimeConstants.MILLIS_PER_HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) return;
        // For package broadcasts the data URI has the form package:name, so the scheme-specific
        // part is the package name.
        String packageName = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        AppLog.infoMessage(StringDecoder.decode(new byte[]{}, 245), packageName);

        BaseAdInfo adInfo = PopupManager.getInstance().removeAdInfo(packageName);
        if (adInfo == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // An ad whose download began more than validWindow (one hour) before this broadcast is
        // dropped; for example, a download started 61 minutes ago is ignored.
        if (currentTime - adInfo.getDownloadStartTime() > validWindow) {
            return;
        }

        PopupManager.getInstance().enqueue(adInfo, currentTime);
    }
}
