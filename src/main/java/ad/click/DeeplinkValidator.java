package ad.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens an ad's deep link in the ad's own package when the ad carries validation info and the package has a screen for it. */
public class DeeplinkValidator {
    public final Context context;

    public DeeplinkValidator(Context context) {
        this.context = context;
    }

    public boolean validate(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(packageName);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
