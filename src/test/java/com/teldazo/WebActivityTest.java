/*
 * Checks WebActivity. The test subscribes itself to the default EventBus, opens the page from a
 * URL extra, and checks that mixed content is never allowed and that the URL was loaded. It then
 * calls the page's JavaScript interface directly and reads the CodedArgs events posted to the bus,
 * each as code and first argument.
 */
package com.teldazo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sdk.bridge.CodedArgs;
import app.sdk.core.util.text.EmptyStub;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    public final List<String> results = new ArrayList<>();

    @Subscribe
    public void onEvent(CodedArgs event) {
        // Only the first argument of each event is recorded.
        results.add(event.getCode() + ":" + event.getArgs()[0]);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so the test must leave it after each run.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pageReportsItsCheckToTheGameScreen() {
        EventBus.getDefault().register(this);
        Intent intent = new Intent().putExtra(EmptyStub.decode(new byte[]{}, 33), "http://127.0.0.1:8080/check.html");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        assertEquals("http://127.0.0.1:8080/check.html", shadowOf(activity.webView).getLastLoadedUrl());

        // The interface name and the answers passed below come from decoder calls with fixed keys.
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface(EmptyStub.decode(new byte[]{}, 202));
        bridge.showDescription(EmptyStub.decode(new byte[]{}, 86) + "other");
        bridge.showDescription(EmptyStub.decode(new byte[]{}, 86));
        controller.pause();
        // One call with extra text after the answer and one exact call, followed by a pause, give
        // code 27 with false and then true.
        assertEquals("[27:false, 27:true]", results.toString());

        controller.resume();
        bridge.showDescription(EmptyStub.decode(new byte[]{}, 86) + "other");
        controller.pause();
        // After resuming, one call with extra text and a pause add two false events; the earlier
        // true is not repeated.
        assertEquals("[27:false, 27:true, 27:false, 27:false]", results.toString());
    }
}
