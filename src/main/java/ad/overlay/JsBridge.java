/*
 * Exposes four methods to JavaScript in a WebView. Each one logs a debug message and then forwards
 * its event to the TemplateAdActionListener given at construction, if that listener is not null.
 */
package ad.overlay;

import android.webkit.JavascriptInterface;

import app.template.ad.Reporter;
import app.util.AppLog;
import text.decode.StringDecoder;
import text.decode.StringDecoderA;

/**
 * WebView桥接器类。
 * 用于在JavaScript和Android代码之间建立通信桥梁，允许JavaScript调用Android方法。
 */
public class JsBridge {
    /**
     * May be null; each bridge method checks it first, so with no listener the calls only log.
     */
    public final Reporter.TemplateAdActionListener listener;

    public JsBridge(Reporter.TemplateAdActionListener listener) {
        this.listener = listener;
    }

    /**
     * 当广告点击时由JavaScript调用。
     */
    @JavascriptInterface
    public void onClick(String adLandingPageUrl) {
        AppLog.debugMessage(StringDecoderA.decode(new byte[]{}, 207), StringDecoderA.decode(new byte[]{}, 233));
        if (listener != null) {
            // The URL string from the page is passed on as received, with no check for null or
            // empty values.
            listener.onClick(adLandingPageUrl);
        }
    }

    @JavascriptInterface
    public void onClose() {
        AppLog.debugMessage(StringDecoderA.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 41));
        if (listener != null) {
            listener.onClose();
        }
    }
    // js调用native
    // 当隐私协议被点击时由JavaScript调用。
    @JavascriptInterface
    public void clickAppPrivacy() {
        AppLog.debugMessage( StringDecoderA.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 5));
        if (listener != null) {
            listener.onPrivacyClick();
        }
    }
    // js调用native
    // 当应用权限被点击时由JavaScript调用。
    @JavascriptInterface
    public void clickAppPermission() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 61));
        if (listener != null) {
            listener.onPermissionClick();
        }
    }
}
