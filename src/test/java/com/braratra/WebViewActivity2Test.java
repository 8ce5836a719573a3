/*
 * Opens WebViewActivity2 on a temporary local HTML page and checks several behaviours. Its
 * WebViewClient shows the loading view d68 while a page loads, shows the error view ety only for
 * errors on the page itself, and reloads through the retry button u8p. http and https links stay
 * in the WebView. A cancelled download prompt is offered again on the next download. The
 * JavaScript bridge sets result codes and extras and can finish the activity. setUp also asserts
 * that mixed content is never allowed.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fy.wdnc.mi.R;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.util.codec.StringDecoder;
import app.util.codec.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    private WebViewActivity2 activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    private String url;

    @Before
    public void setUp() throws Exception {
        File page = File.createTempFile("page", ".html");
        FileWriter writer = new FileWriter(page);
        writer.write("<html><body>page</body></html>");
        writer.close();
        url = "file://" + page.getPath();
        // The URL goes in under the extra name that StringDecoder returns for these arguments. The
        // lastLoadedUrl check proves the activity reads that same name.
        Intent intent = new Intent().putExtra(StringDecoder.decode(new byte[]{}, 139), url);
        activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        webView = activity.findViewById(R.id.t2j);
        shadowWebView = shadowOf(webView);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void loadsThePageShowsTheErrorViewAndReloadsOnRetry() {
        assertEquals(url, shadowWebView.getLastLoadedUrl());
        // onPageStarted shows the loading view, and onPageFinished hides it with the error view
        // still hidden.
        shadowWebView.getWebViewClient().onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.d68).getVisibility());
        shadowWebView.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, activity.findViewById(R.id.d68).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ety).getVisibility());

        // Every method of this proxy request returns false, so isForMainFrame is false. An error
        // for such a subresource must leave the error view hidden.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowWebView.getWebViewClient().onReceivedError(webView, image, null);
        assertEquals(View.GONE, activity.findViewById(R.id.ety).getVisibility());

        // An error reported through the older four-argument callback for the page URL shows the
        // error view and hides the loading view.
        shadowWebView.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ety).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.d68).getVisibility());

        // Retry hides the error view, shows the loading view and loads the same URL again.
        activity.findViewById(R.id.u8p).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ety).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.d68).getVisibility());
        assertEquals(url, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void keepsWebLinksInThePage() {
        // Returning false leaves http and https navigation inside the WebView, and no other
        // activity is started.
        assertFalse(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8080/next.html"));
        assertFalse(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://127.0.0.1:8443/next.html"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDownloadAsksAgainAfterItsPromptIsCancelled() {
        shadowWebView.getDownloadListener().onDownloadStart("http://127.0.0.1:8080/game.apk", "", "", "", 1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Backing out cancels the prompt. Once the looper has run, a second download must build
        // and show a new dialog rather than reuse the cancelled one.
        prompt.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowWebView.getDownloadListener().onDownloadStart("http://127.0.0.1:8080/game.apk", "", "", "", 1);
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void jsCallsSetTheResult() {
        // The bridge is looked up under the interface name that StringDecoder2 returns. Each
        // bridge call sets a result: jumpTo gives code 3 with its argument as an extra, giveReward
        // gives code 2, and goback finishes the activity.
        WebViewActivity2.JsBridge bridge = (WebViewActivity2.JsBridge) shadowWebView.getJavascriptInterface(StringDecoder2.decode(new byte[]{}, 176));
        bridge.jumpTo("level2");
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("level2", shadowOf(activity).getResultIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 177)));
        bridge.giveReward("coins");
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("coins", shadowOf(activity).getResultIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 169)));
        bridge.goback();
        assertTrue(activity.isFinishing());
    }
}
