/*
 * Logs the call, then reports availability by asking the package manager whether the device has
 * one decoded system feature.
 */
package app.cache.zip.crypto;

import android.content.Context;

import internal.support.zip.CompatUtils;
import app.cache.zip.crypto.SoldeNex.Holder.Ids.SdkBootstrap;

public final class AdEvent extends app.cache.zip.crypto.zip.SdkBootstrap {

    @Override
    public boolean isAvailable(Context context) {
        CompatUtils.logCall(context, SdkBootstrap.decode(new byte[]{}, 114));
        return context.getPackageManager().hasSystemFeature(SdkBootstrap.decode(new byte[]{}, 39));
    }
}
