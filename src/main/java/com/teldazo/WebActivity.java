/*
 * Shows a web page from a URL passed in the launching intent and reports a boolean result to
 * ListenerHub's observer. The page's JavaScript calls showDescription on the bridge object that
 * initWebView attaches. A matching argument sets handled and notifies true, and anything else
 * notifies false. onPause reads the handled flag and notifies false whenever the activity pauses
 * without a positive result. If no URL is given, the activity shows a language-dependent toast and
 * finishes.
 */
package com.teldazo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.core.util.log.Logger2;
import app.sdk.bridge.ListenerHub;
import app.sdk.core.util.text.EmptyStub;
import app.sdk.core.util.text.StringDecoder;

import com.fy.wdnc.mi.R;

public class WebActivity extends AppCompatActivity {

    /**
     * This is used only as the log tag in the bridge callback.
     */
    public String pageTitle = StringDecoder.decode(new byte[]{}, 44);
    /**
     * This is written from the bridge callback and read in onPause. It is true only after the most
     * recent showDescription call matched.
     */
    public boolean handled = false;

    public WebView webView;
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gef);
        bindViews();
        // A missing extra leaves url null, and initWebView then finishes the activity instead of
        // loading anything.
        this.url = getIntent().getStringExtra(EmptyStub.decode(new byte[]{}, 33));
        initWebView();
        handled = false;
    }

    public final void bindViews(){
        this.webView = findViewById(R.id.fju);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer receives false on every pause until a matching bridge call arrives, so it
        // may receive false several times.
        if (!handled) {
            ListenerHub.getInstance().notifyObserver(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);//是否可访问Content Provider的资源，默认值true
        settings.setAllowFileAccess(true);//是否可访问本地文件（file://）
        settings.setAllowFileAccessFromFileURLs(false);//是否允许通过file域URL中的JS读取其他file域的内容，默认值false
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        // JavaScript has to be enabled for the page to reach the bridge registered on the next
        // line.
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts can reach JsBridge's annotated methods through this name as a global
        // object.
        webView.addJavascriptInterface(new JsBridge(), EmptyStub.decode(new byte[]{}, 202));
        webView.getSettings().setDomStorageEnabled(true);//是否开启DOM Storage API，默认不开启
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);//设置WebView是否支持使用屏幕宽度的视口,默认值false。同时依赖于loadWithOverviewMode属性是否设置
        webView.getSettings().setLoadWithOverviewMode(true);//设置WebView使用缩小内容以适应屏幕大小的模式,默认false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an HTTPS page may not load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);  // api 26
        }
        // finish does not return early, so the WebViewClient below is still attached even when no
        // URL was given.
        if (null != url) webView.loadUrl(url);
        else {
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 104)))
                Toast.makeText(WebActivity.this, EmptyStub.decode(new byte[]{}, 248), Toast.LENGTH_SHORT).show();
            else Toast.makeText(WebActivity.this, StringDecoder.decode(new byte[]{}, 153), Toast.LENGTH_SHORT).show();
            finish();
        }
        // The client keeps every navigation inside this WebView and adds post-load behaviour. The
        // error and intercept overrides just defer to the default implementation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // Each requested URL is loaded in this view and returning true cancels the default
                // handling, so links never open in another app.
                view.loadUrl(s);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // After every page finishes, this fixed URL string is loaded into the same view.
                webView.loadUrl(EmptyStub.decode(new byte[]{}, 178));
                super.onPageFinished(webView, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });
    }

    /**
     * WebView calls this on a background thread, not the UI thread. It shares handled and url with
     * the activity.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void showDescription(String data) {
            // This logs the current URL together with the raw data sent by the page.
            Logger2.log(pageTitle, EmptyStub.decode(new byte[]{}, 176) + url + EmptyStub.decode(new byte[]{}, 127) + data);
            // A later non-matching call sets handled back to false and notifies false, undoing an
            // earlier true result.
            if (data.equals(EmptyStub.decode(new byte[]{}, 86))) {
                handled = true;
                ListenerHub.getInstance().notifyObserver(true);
            } else {
                handled = false;
                ListenerHub.getInstance().notifyObserver(false);
            }
        }
    }
}
