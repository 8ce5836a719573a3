package com.teldazo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sdk.bridge.ListenerHub;
import app.sdk.core.util.text.EmptyStub;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void pageReportsItsCheckToTheListener() {
        final List<Boolean> results = new ArrayList<>();
        ListenerHub.getInstance().setObserver(new ListenerHub.Observer() {
            @Override
            public void onResult(boolean result) {
                results.add(result);
            }
        });
        Intent intent = new Intent().putExtra(EmptyStub.decode(new byte[]{}, 33), "http://127.0.0.1:8080/check.html");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();
        assertEquals("http://127.0.0.1:8080/check.html", shadowOf(activity.webView).getLastLoadedUrl());

        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface(EmptyStub.decode(new byte[]{}, 202));
        bridge.showDescription(EmptyStub.decode(new byte[]{}, 86) + "other");
        bridge.showDescription(EmptyStub.decode(new byte[]{}, 86));
        controller.pause();
        assertEquals("[false, true]", results.toString());

        controller.resume();
        bridge.showDescription(EmptyStub.decode(new byte[]{}, 86) + "other");
        controller.pause();
        assertEquals("[false, true, false, false]", results.toString());
    }
}
