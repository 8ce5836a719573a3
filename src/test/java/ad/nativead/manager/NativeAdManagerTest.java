/*
 * Robolectric tests that drive native ads from a request through the dispatcher to a view on the
 * open screen, then close them. Each test opens a screen with AdScreen.open and sets
 * NativeAdDispatcher.instance to null so the singleton is rebuilt. It builds its ads with
 * request(), dispatches them, and checks the result with shown(). The six shadows replace static
 * decode methods in the instrumented packages so that each returns a HiddenStrings token for its
 * prefix and key. typeName makes names whose hashCode matches the values the manager compares
 * against.
 */
package ad.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.fy.wdnc.mi.R;
import com.jalvonex.AdSplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;

import ad.feed.mi.FeedAdManager;
import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.NativeAdDispatcher;
import ads.splash.view.BannerView;
import ads.splash.view.NativeAdCard;
import ads.splash.view.NativeGifView;
import ads.splash.view.NativeJsonAdView;
import ads.splash.view.NativeMsgView;
import ads.view.container.MutableAdContainer;
import app.sdk.bridge.AdBridge;
import sdk.platform.ad.nativead.view.NativeFeedAdView;
import testutil.AdScreen;
import testutil.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeAdManagerTest.Text.class, NativeAdManagerTest.Text2.class, NativeAdManagerTest.Cipher.class,
        NativeAdManagerTest.Internal.class, NativeAdManagerTest.Json.class, NativeAdManagerTest.Json2.class},
        instrumentedPackages = {"sdk.util.text.codec.strings", "sdk.common.internal.text.codec", "ads.common.util.text.codec"})
public class NativeAdManagerTest {

    // Each shadow ignores the bytes and answers with the token for its own prefix and the key. The
    // six prefixes keep the decoders in different classes from colliding when two of them use the
    // same key.
    @Implements(sdk.util.text.codec.strings.StringDecoder.class)
    public static class Text {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("native", key);
        }
    }

    @Implements(sdk.util.text.codec.strings.StringDecoder2.class)
    public static class Text2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("native2", key);
        }
    }

    @Implements(sdk.common.internal.text.codec.StringCipher.class)
    public static class Cipher {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("nativeCipher", key);
        }
    }

    @Implements(sdk.common.internal.text.codec.StringDecoder.class)
    public static class Internal {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("nativeInternal", key);
        }
    }

    @Implements(ads.common.util.text.codec.StringDecoder.class)
    public static class Json {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("json", key);
        }
    }

    @Implements(ads.common.util.text.codec.StringDecoder2.class)
    public static class Json2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("json2", key);
        }
    }

    /** A made-up name with the hash that the manager's switch looks for, paired with the hidden name's token. */
    private static String typeName(String token, int hash) {
        // Works out the unsigned 32-bit distance from the hash of "AAAAAAA" and writes it as seven
        // base-31 digits, each added to 'A'. A string's hash is the sum of its chars times powers
        // of 31, so the new name hashes to exactly the requested value. For example, a hash 32
        // above the base gives rest 32 = 1*31 + 1, which becomes "AAAAABB". Seven digits are
        // enough because 31^7 is larger than 2^32.
        long rest = (hash - "AAAAAAA".hashCode()) & 0xffffffffL;
        char[] chars = new char[7];
        for (int i = 6; i >= 0; i--) {
            chars[i] = (char) ('A' + rest % 31);
            rest /= 31;
        }
        // Stores the name in HiddenStrings.pairs under the token, so the token and the name stay
        // paired.
        HiddenStrings.pairs.put(token, new String(chars));
        return new String(chars);
    }

    // Builds the request from its parameter map and gives it a container with a 200x100 icon. It
    // then registers the container, so that later lookups by request return this same object.
    private AdRequest request(String type, String openType, int subType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("openType", openType);
        params.put("subType", String.valueOf(subType));
        // closeMSGAD("scene") in the banner test closes ads by this name.
        params.put("adName", "scene");
        params.put("hint", "banner");
        params.put("", "100");
        AdRequest request = new AdRequest(params);
        MutableAdContainer ad = new MutableAdContainer(RuntimeEnvironment.getApplication(), request);
        ad.setIcon(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        AdContainerRegistry.getInstance().putAdContainer(request, ad);
        return request;
    }

    // An ad counts as shown only if its view hangs under the activity's decor view and the request
    // status is STATUS_SHOWN.
    private View shown(Activity activity, AdRequest request) {
        View view = (View) NativeAdDispatcher.getInstance().nativeSdk.getBaseNativeViewById(request.getId());
        assertSame(activity.getWindow().getDecorView(), view.getRootView());
        assertEquals(AdRequest.STATUS_SHOWN, request.getStatus());
        return view;
    }

    @Test
    public void routesAMessageAdToItsViewReportsAClickAndClosesOnItsButton() {
        Activity activity = AdScreen.open();
        // Clearing the singleton keeps native data and views from an earlier test out of this one.
        NativeAdDispatcher.instance = null;
        // Message type, open type and subType 5 together route this ad to NativeMsgView.
        AdRequest request = request(typeName("native#68", 108417), typeName("native2#148", -1396342996), 5);
        FeedAdManager feeds = new FeedAdManager();
        // init must run before handleItem and show.
        feeds.init();
        feeds.handleItem(request);
        feeds.show(request);

        View view = shown(activity, request);
        assertTrue(view instanceof NativeMsgView);
        // The event callback must add exactly this report string, neither more nor less.
        NativeAdDispatcher.getInstance().eventCallBack(request.getId());
        assertEquals("1/0 2/0 2/0 0/0", AdScreen.reports());

        // The close button must detach the view, mark the request closed and remove the native
        // data held for its id.
        view.findViewById(R.id.ylp).performClick();
        assertNull(view.getParent());
        assertEquals(AdRequest.STATUS_CLOSED, request.getStatus());
        assertNull(NativeAdDispatcher.getInstance().getNativeDataById(request.getId()));
    }

    @Test
    public void showsABannerThatTheGameClosesByScene() {
        Activity activity = AdScreen.open();
        NativeAdDispatcher.instance = null;
        AdRequest request = request(typeName("native#161", 115328330), "", 0);
        // The native data is registered before the dispatch, because the dispatch looks the ad up
        // by request id.
        NativeAdDispatcher.getInstance().putNativeData(request.getId(), AdContainerRegistry.getInstance().getAdContainer(request));
        NativeAdDispatcher.getInstance().dispatchNativeAd(request, AdContainerRegistry.getInstance().createViewHost(request));

        View view = shown(activity, request);
        assertTrue(view instanceof BannerView);
        AdBridge.getInstance().closeMSGAD("scene");
        assertNull(view.getParent());
        assertEquals(AdRequest.STATUS_CLOSED, request.getStatus());
    }

    // The first two cases share an open type and differ only in subType, so there the subType
    // picks the view. The third case uses a different open type. The close control is chosen by
    // the view's class, because the three views expose it under different fields.
    @Test
    public void showsTheCardGifAndIconViewsForTheirOpenTypesEachClosingOnItsButton() {
        Activity activity = AdScreen.open();
        NativeAdDispatcher.instance = null;
        String message = typeName("native#68", 108417);
        String[] openTypes = {typeName("native2#148", -1396342996), typeName("native2#148", -1396342996), typeName("native#77", 3226745)};
        int[] subTypes = {1, 7, 0};
        for (int i = 0; i < 3; i++) {
            AdRequest request = request(message, openTypes[i], subTypes[i]);
            // A null host is passed, so the view must still end up attached to the activity.
            assertTrue(NativeAdDispatcher.getInstance().nativeSdk.dispatchNativeAd(request, null));
            View view = shown(activity, request);
            View close = view instanceof NativeAdCard ? ((NativeAdCard) view).closeButton
                    : view instanceof NativeGifView ? ((NativeGifView) view).closeButton : ((NativeFeedAdView) view).closeView;
            close.performClick();
            assertNull(view.getParent());
            assertEquals(AdRequest.STATUS_CLOSED, request.getStatus());
        }
    }

    @Test
    public void theVideoOpenTypeStartsTheAdSplashScreen() {
        AdScreen.open();
        NativeAdDispatcher.instance = null;
        String video = typeName("nativeCipher#134", 112202875);
        // The same name is stored under a second token, so that two different decoders both
        // produce the video open type.
        HiddenStrings.pairs.put("nativeInternal#107", video);
        AdRequest request = request(typeName("native#68", 108417), video, 0);
        assertTrue(NativeAdDispatcher.getInstance().nativeSdk.dispatchNativeAd(request, null));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdSplashActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, because request ids are compared as plain
        // ints.
        assertEquals(request.getId(), started.getIntExtra("nativeInternal#253", -1));
    }

    @Test
    public void anEmbeddedAdIsPlacedOverTheRectanglesOfItsJson() throws Exception {
        AdScreen.open();
        NativeAdDispatcher.instance = null;
        // The layout comes from the JSON extra rather than from the type or open type.
        AdRequest request = request("", "", 0);
        JSONObject text = new JSONObject().put("json2#133", 10).put("json#128", 20).put("json#210", 30).put("json2#225", 40);
        JSONObject background = new JSONObject().put("json2#236", 0).put("json2#107", 5).put("json#228", 100).put("json2#106", 50);
        request.setExtra("json2#205", new JSONObject().put("json2#154", text).put("json2#175", new JSONArray().put(background)).toString());
        assertTrue(NativeAdDispatcher.getInstance().openEmbeddedAd(AdContainerRegistry.getInstance().getAdContainer(request), null));

        NativeJsonAdView view = (NativeJsonAdView) shown(AdContainerRegistry.getActivity(), request);
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The expected numbers match a frame that covers both rectangles. For example, a box at
        // 10,20 of 30x40 and one at 0,5 of 100x50 give a frame of 100x55 at 0,5.
        assertEquals("100x55+0+5", placed.width + "x" + placed.height + "+" + placed.leftMargin + "+" + placed.topMargin);
        FrameLayout.LayoutParams content = (FrameLayout.LayoutParams) view.contentLayout.getLayoutParams();
        // The content offset 10,15 is the box position 10,20 minus the frame origin 0,5. Its size,
        // 30x40, is kept.
        assertEquals("30x40+10+15", content.width + "x" + content.height + "+" + content.leftMargin + "+" + content.topMargin);

        AdRequest badColor = request("", "", 0);
        // A colour value that cannot be parsed must not stop the embedded ad from opening and
        // being shown.
        background.put("json#97", "json#176 is no colour");
        badColor.setExtra("json2#205", new JSONObject().put("json2#154", text).put("json2#175", new JSONArray().put(background)).toString());
        assertTrue(NativeAdDispatcher.getInstance().openEmbeddedAd(AdContainerRegistry.getInstance().getAdContainer(badColor), null));
        shown(AdContainerRegistry.getActivity(), badColor);
    }
}
