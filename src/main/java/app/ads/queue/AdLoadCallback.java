/*
 * Contract through which a queued ad request reports either parsed ads or an AdError.
 */
package app.ads.queue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.error.AdError;

import java.util.List;

public interface AdLoadCallback {

    void onSuccess(List<BaseAdInfo> ads);

    void onFailure(AdError error);

}
