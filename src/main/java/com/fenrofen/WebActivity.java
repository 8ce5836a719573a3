/*
 * Shows the web page whose URL arrives in the launching intent and passes a state reported by that
 * page on to a shared event hub. onCreate sets the layout, finds the WebView, reads the URL extra
 * and then configures and loads it; with no URL it shows a locale-dependent toast and finishes.
 * Page scripts call JsBridge.showDescription, which sets jsActive and dispatches true or false;
 * onPause dispatches false unless the page last reported the active state.
 */
package com.fenrofen;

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

import com.fy.wdnc.mi.R;

import app.common.util.text.decode.StringDecoder;
import app.common.util.text.decode.StringDecryptor;
import ad.banner.EventHub;
import app.core.base.tools.log.Logger2;

public class WebActivity extends AppCompatActivity {
    public WebView webView;
    public String pageUrl;
    /**
     * Log tag used by the bridge when it records each call from the page.
     */
    public String tag = StringDecryptor.decode(new byte[]{}, 31);
    /**
     * Written by the bridge and reset to false at the end of onCreate; onPause reads it to decide
     * whether to dispatch false.
     */
    public boolean jsActive = false;

    public final class JsBridge{
        @JavascriptInterface
        public void showDescription(String s) {
            Logger2.log(tag, StringDecryptor.decode(new byte[]{}, 52)+pageUrl+StringDecoder.decode(new byte[]{}, 98)+s);
            // Since equals is called on s, the page must pass a non-null string; any value other
            // than the expected one counts as inactive.
            if (s.equals(StringDecoder.decode(new byte[]{}, 197))){
                jsActive=true;
                EventHub.getInstance().dispatch(true);
            }else {
                jsActive=false;
                EventHub.getInstance().dispatch(false);
            }
        }
    }
    public final void initWebView() {
        // Needs setContentView to have run first; otherwise webView stays null and setupWebView
        // fails on getSettings.
        webView = this.findViewById(R.id.chr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);
        // File access is on, but these two settings stop file: pages from reading other files or
        // other origins.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDisplayZoomControls(false);

        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl so the first page already sees it; an interface added
        // later only appears after the next load.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 81));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();//触摸焦点起作用
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            webSetting.setSafeBrowsingEnabled(true);
        }

        // A missing URL does not return early, so the client below is still installed even though
        // finish() has been called.
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        } else if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 148))) {
            Toast.makeText(this, StringDecoder.decode(new byte[]{}, 67), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, StringDecryptor.decode(new byte[]{}, 183), Toast.LENGTH_SHORT).show();
            finish();
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each time a page finishes, a further URL is loaded into the same view.
                view.loadUrl(StringDecryptor.decode(new byte[]{}, 26));
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView; returning true tells WebView the
                // load has already been handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ujm);
        initWebView();
        // Read before setupWebView, which uses it to choose between loading the page and
        // finishing.
        pageUrl=this.getIntent().getStringExtra(StringDecryptor.decode(new byte[]{}, 144));
        setupWebView();
        // Reset after setup so only a later bridge call can mark the page active.
        jsActive=false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the page never reported the active state, the hub gets false when the screen is
        // paused.
        if (!jsActive){
            EventHub.getInstance().dispatch(false);
        }
    }
}
