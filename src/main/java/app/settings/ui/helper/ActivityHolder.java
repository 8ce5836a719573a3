/*
 * Resolves the ad served for an ad request and makes sure it has an image whose pixel size is
 * stored in the ad's request parameters. It asks the AdController singleton for the ad, then picks
 * one of three cases: load the first image URL through the ImageLoader singleton, reuse a bitmap
 * the ad already holds, or report an error when the ad has no displayable content. Outcomes reach
 * the caller through callbacks on the request object rather than a return value.
 */
package app.settings.ui.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.StringDecoder2;
import app.settings.core.common.imageload.ImageLoadListener;
import app.settings.core.common.imageload.ImageLoader;
import app.settings.core.common.log.LogUtil;
import app.settings.ui.ads.AdController;
import app.settings.ui.ads.AdRequest2;
import app.settings.ui.model.AdItem;

public class ActivityHolder {

    /**
     * Loads the first image of the ad served for the request, or reuses its bitmap,
     * and stores the image size in the request parameters. Reports an error when
     * no ad exists or the ad has no usable content.
     */
    public static void prepareAdImage(AdRequest2 allowedHosts) {
        // A null request makes the call a no-op, with no failure reported.
        if (allowedHosts != null){
            AdController adController = AdController.getInstance();
            AdItem adViews =  adController.getAd(allowedHosts);
            if (adViews == null){
                // This case uses reportLoadFailure, while the other error paths use reportError.
                allowedHosts.reportLoadFailure(StringDecoder2.decode(new byte[]{}, 73),
                        StringDecoder.decode(new byte[]{}, 138), "", "");
            } else {
                // Image URLs take precedence over a stored bitmap, and only the first URL is
                // loaded.
                if (adViews.getImageUrls() != null && adViews.getImageUrls().size() > 0){
                    String url = adViews.getImageUrls().get(0);
                    ImageLoader.getInstance().load(AdController.getInstance().getApplication(), url, new ImageLoadListener() {
                        @Override
                        public void onLoaded(String url, Bitmap loadedImage) {
                            // The first non-null bitmap wins; a later callback neither replaces it
                            // nor rewrites the size parameters.
                            if (loadedImage != null && adViews.getBitmap() == null) {
                                adViews.setBitmap(loadedImage);

                                // Sizes go into the parameters of the request held by the ad,
                                // which need not be the request passed in. If that request or its
                                // map is missing, the bitmap stays set but no size is recorded.
                                AdRequest2 adTask = adViews.getRequest();
                                if (adTask != null) {
                                    HashMap<String, String> params = adTask.getParams();
                                    if (params != null) {
                                        String width = String.valueOf(loadedImage.getWidth());
                                        params.put(StringDecoder2.decode(new byte[]{}, 134), width);
                                        String height = String.valueOf(loadedImage.getHeight());
                                        params.put(StringDecoder.decode(new byte[]{}, 169), height);
                                        // The log entry joins the passed request's placement id
                                        // and request id with decoded separators.
                                        String uuid = StringDecoder.decode(new byte[]{}, 101) + allowedHosts.getPlacementId() +
                                                StringDecoder2.decode(new byte[]{}, 32) + allowedHosts.getRequestId();
                                        LogUtil.log(StringDecoder.decode(new byte[]{}, 197), uuid);
                                        String dimens = StringDecoder2.decode(new byte[]{}, 51) + loadedImage.getWidth() +
                                                StringDecoder.decode(new byte[]{}, 129) + loadedImage.getHeight();
                                        LogUtil.log(StringDecoder.decode(new byte[]{}, 75), dimens);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(String imageUri, String failReason) {
                            // The failure message wraps the image URI and reason in decoded text,
                            // and the ad's bitmap is left unset.
                            allowedHosts.reportError(StringDecoder.decode(new byte[]{}, 65),
                                    StringDecoder2.decode(new byte[]{}, 229) + imageUri + StringDecoder.decode(new byte[]{}, 148) + failReason, "", "");
                        }
                    });
                } else if (adViews.getBitmap() != null){
                    // The reuse path records sizes from the stored bitmap without loading or
                    // logging anything.
                    AdRequest2 adTask = adViews.getRequest();
                    if (adTask != null) {
                        HashMap<String, String> params = adTask.getParams();
                        if (params != null) {
                            String width = String.valueOf(adViews.getBitmap().getWidth());
                            params.put(StringDecoder2.decode(new byte[]{}, 93), width);
                            String height = String.valueOf(adViews.getBitmap().getHeight());
                            params.put(StringDecoder.decode(new byte[]{}, 194), height);
                        }
                    }
                } else if (TextUtils.isEmpty(adViews.getContentUrl()) && adViews.getExtra() == null
                        && !TextUtils.equals(adViews.getType(), StringDecoder2.decode(new byte[]{}, 109))) {
                    // An error is raised only when the ad has no content URL, no extra and a type
                    // other than one decoded value; an ad with a content URL or extra falls
                    // through silently.
                    allowedHosts.reportError(StringDecoder2.decode(new byte[]{}, 205),
                            StringDecoder.decode(new byte[]{}, 215), "", "");
                }
            }
        }

    }
}
