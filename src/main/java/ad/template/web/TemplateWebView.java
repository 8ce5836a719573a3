/*
 * Frame that hosts a single WebView for HTML ad templates. All three constructors funnel into
 * initWebView, which builds the WebView on the application context, enables JavaScript, turns off
 * file access, password saving and scroll bars, and makes the background transparent. loadHtml
 * attaches a new JsBridge built from the current listener, so setTemplateUIControllerAdListener
 * should be called before loading. Detaching from the window destroys the WebView and clears the
 * field.
 */
package ad.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import ad.overlay.JsBridge;
import app.template.ad.Reporter;
import codec.strings.StringDecoder;
import codec.strings.StringDecoder2;

public class TemplateWebView extends FrameLayout {
    public WebView webView;
    public Reporter.TemplateAdActionListener adListener;

    public WebViewClient webViewClient = new WebViewClient() {
    };

    public TemplateWebView(Context context) {
        this(context, null);
    }

    public TemplateWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TemplateWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initWebView(context);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initWebView(Context context) {
        // The application context keeps the WebView from holding a reference to the hosting
        // activity.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        // 0 is fully transparent, so whatever lies behind this frame shows through.
        webView.setBackgroundColor(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        addView(webView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty HTML leaves the current page and bridges unchanged.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // Interfaces from earlier loads are removed before the new bridge is added, so repeated
        // loads do not stack bridges.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 147));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 235));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 235));
        // The bridge captures adListener at this moment; a listener set afterwards does not reach
        // a page that is already loaded.
        JsBridge jsBridge = new JsBridge(adListener);
        webView.addJavascriptInterface(jsBridge, StringDecoder2.decode(new byte[]{}, 127));
        // A null base URL loads the markup as data, with the MIME type and encoding given by the
        // two decoded strings.
        webView.loadDataWithBaseURL(null, html, StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 61), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are dropped before the WebView is torn down; afterwards webView is null, so
        // loadHtml needs a fresh instance.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(Reporter.TemplateAdActionListener adActionListener) {
        this.adListener = adActionListener;
    }
}
