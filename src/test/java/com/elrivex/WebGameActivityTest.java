/*
 * Checks how WebGameActivity handles its WebView under Robolectric. The page URL arrives as an
 * intent extra whose key comes from StringDecoder, and the view stays hidden behind a loading view
 * until a polled JavaScript check reports ready. Subresource errors raise no dialog, and a
 * download prompt can be shown again after it is cancelled. The AdBridge facade launches this
 * activity. Timing comes from idling the main looper for set delays, so the tests encode the
 * activity's polling intervals.
 */
package com.elrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.sdk.bridge.AdBridge;
import sdk.base.util.text.crypt.StringDecoder;
import sdk.base.util.text.crypt.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {

    @Test
    public void showsThePageOnceItsReadyCheckAnswers() {
        // The extra key is built with the same decoder call the activity reads it with, so the
        // test never spells the key out.
        Intent intent = new Intent().putExtra(StringDecoder.decode(new byte[]{}, 236), "http://127.0.0.1:8080/game/index.html");
        WebGameActivity activity = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        ShadowWebView shadowWebView = shadowOf(activity.webView);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        assertEquals("http://127.0.0.1:8080/game/index.html", shadowWebView.getLastLoadedUrl());
        // The WebView starts invisible; only a ready answer from the readiness script makes it
        // visible.
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());

        // After one second the first readiness script has been evaluated; its callback is kept so
        // the test can feed it an answer by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ValueCallback<String> firstCheck = shadowWebView.getLastEvaluatedJavascriptCallback();
        // This answer is the decoded value followed by extra text, and the asserts below show it
        // is treated as not ready.
        firstCheck.onReceiveValue(StringDecoder2.decode(new byte[]{}, 132) + "loading");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());

        // Another 300 ms makes the activity evaluate the script again with a fresh callback, so
        // the check repeats while the page is not ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotSame(firstCheck, shadowWebView.getLastEvaluatedJavascriptCallback());
        // The bare decoded value is the ready answer: the WebView is shown and the loading view
        // becomes GONE.
        shadowWebView.getLastEvaluatedJavascriptCallback().onReceiveValue(StringDecoder2.decode(new byte[]{}, 132));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        // The proxy returns false from every method, so isForMainFrame reports false and the error
        // looks like a subresource failure.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowWebView.getWebViewClient().onReceivedError(activity.webView, image, null);
        // No error dialog is created for a failure outside the main frame.
        assertNull(activity.dialog);
    }

    @Test
    public void aDownloadAsksAgainAfterItsPromptIsCancelled() {
        WebGameActivity activity = Robolectric.buildActivity(WebGameActivity.class).setup().get();
        DownloadListener downloads = shadowOf(activity.webView).getDownloadListener();
        // Starting a download opens a prompt dialog; the type fields are empty and the length is
        // 1.
        downloads.onDownloadStart("http://127.0.0.1:8080/game.apk", "", "", "", 1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Back cancels the prompt, and after the looper runs it is no longer showing.
        prompt.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // A second download must build a new dialog rather than being blocked by, or reusing, the
        // cancelled one.
        downloads.onDownloadStart("http://127.0.0.1:8080/game.apk", "", "", "", 1);
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theGameFacadeOpensThePage() {
        WebGameActivity activity = Robolectric.buildActivity(WebGameActivity.class).setup().get();
        // The bridge needs a context before OpenWebGLGame can start an activity from it.
        AdBridge.getInstance().initContext(activity);
        AdBridge.getInstance().OpenWebGLGame("http://127.0.0.1:8080/game/index.html");
        // The started intent targets WebGameActivity and carries the URL under the decoded extra
        // key.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/game/index.html", intent.getStringExtra(StringDecoder.decode(new byte[]{}, 236)));
    }
}
