/*
 * Opens a destination given as a URL string, a package name or both. launch turns the URL into an
 * intent, limits what it can target, and narrows it to the package when that package is installed,
 * then passes it to launchIntent. launchIntent first tries a copy pinned to a package chosen by
 * IntentResolver, then the intent as given. Each try goes through startIntent, which turns any
 * exception into false.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.AppLog;
import app.device.util.DeviceUtils;
import codec.StringDecoder;
import codec.StringDecoder2;

import java.net.URISyntaxException;

public class IntentLauncher implements Launcher {
    @Override
    public boolean launch(Context context, String destUrl, String destPackage) {
        Intent intent = null;
        if (!TextUtils.isEmpty(destUrl)) {
            try {
                intent = Intent.parseUri(destUrl, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector means the URL cannot name an explicit activity,
                // and with CATEGORY_BROWSABLE only browsable activities match; the mask also drops
                // any URI permission grant flags set in the URL.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                // On a malformed URL the intent stays null, so only the package's launch intent
                // can still be used.
                AppLog.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 230), e);
            }
        }

        // 目标包可用
        if (!TextUtils.isEmpty(destPackage) && DeviceUtils.isPackageInstalled(context, destPackage)) {
            // For example, an empty URL with an installed package gives that package's launch
            // intent, which may be null; both together give the parsed intent restricted to the
            // package; an uninstalled package is ignored.
            if (intent == null) {
                // 获取目标包的默认启动intent
                intent = context.getPackageManager().getLaunchIntentForPackage(destPackage);
            } else {
                // 设置目标包名
                intent.setPackage(destPackage);
            }
        }

        if (intent != null) {
            // Required because the context may not be an Activity, and starting an activity from
            // any other context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return this.launchIntent(context, intent);
        }
        return false;
    }

    public final boolean startIntent(Intent intent, Context context) {
        try {
            // Any failure, such as no matching activity, returns false instead of throwing.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean launchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            AppLog.errorMessage(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 91));
            return false;
        }
        boolean success = false;
        // 判断是否设置了package的信息
        if (TextUtils.isEmpty(intent.getPackage())) {
            // intent没有设置包名，尝试启动默认的处理app
            Intent pkgSetIntent = new Intent(intent);
            // Resolves a copy so the unchanged intent is still available for the second attempt.
            IntentResolver.setPackageFor(pkgSetIntent, context);
            success = startIntent(pkgSetIntent, context);
        }

        // Runs when the intent already had a package, or when the resolved copy failed to start.
        if (!success) {
            success = startIntent(intent, context);
        }

        return success;
    }
}
