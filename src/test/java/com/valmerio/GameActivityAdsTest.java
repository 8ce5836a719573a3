/*
 * Checks how GameActivity requests, places and closes ads and reports video and splash events. The
 * class config shadows the decode method of eight decoder classes so each returns
 * HiddenStrings.token for its own prefix and the key, ignoring the bytes. instrumentedPackages
 * lets Robolectric apply those shadows in the listed packages. The tests read request extras
 * through these tokens and use HiddenStrings.pairs to give chosen tokens a value, such as a type
 * name forged by typeName. setUp builds the activity from the launch intent, points SdkBridge at
 * it, clears two singletons and lets 600 ms of startup tasks run.
 */
package com.valmerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import ad.feed.mi.EventTracker;
import ad.feed.mi.Reporter;
import ad.feed.mi.RewardVideoAdManager;
import ad.feed.mi.SplashAdController;
import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.NativeAdDispatcher;
import ads.sdk.bridge.SdkBridge;
import ads.splash.view.BannerView;
import testutil.AdScreen;
import testutil.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameActivityAdsTest.Router.class, GameActivityAdsTest.Router2.class, GameActivityAdsTest.Native.class,
        GameActivityAdsTest.Native2.class, GameActivityAdsTest.Banner.class, GameActivityAdsTest.Banner2.class, GameActivityAdsTest.Json2.class, GameActivityAdsTest.Screen.class},
        instrumentedPackages = {"ad.support.util.text.codec", "sdk.util.text.codec.strings", "sdk.lib.text.codec.strings", "ads.common.util.text.codec",
                "app.shared.text.codec.decoder"})
public class GameActivityAdsTest {

    @Implements(ad.support.util.text.codec.StringDecoder.class)
    public static class Router {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("support", key);
        }
    }

    @Implements(ad.support.util.text.codec.StringDecoder2.class)
    public static class Router2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("support2", key);
        }
    }

    @Implements(sdk.util.text.codec.strings.StringDecoder.class)
    public static class Native {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("native", key);
        }
    }

    @Implements(sdk.util.text.codec.strings.StringDecoder2.class)
    public static class Native2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("native2", key);
        }
    }

    @Implements(sdk.lib.text.codec.strings.StringDecoder.class)
    public static class Banner {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("banner", key);
        }
    }

    @Implements(sdk.lib.text.codec.strings.StringDecoder2.class)
    public static class Banner2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("banner2", key);
        }
    }

    @Implements(ads.common.util.text.codec.StringDecoder2.class)
    public static class Json2 {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("json2", key);
        }
    }

    @Implements(app.shared.text.codec.decoder.StringDecoder.class)
    public static class Screen {
        @Implementation
        protected static String decode(byte[] bytes, int key) {
            return HiddenStrings.token("shared", key);
        }
    }

    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    /** A made-up ad type name with the hash that the switches look for, paired with each hidden name's token. */
    private static String typeName(int hash, String... tokens) {
        // The name is forged by hash. rest is the target hash minus the all-A hash, read as
        // unsigned 32 bits, and the loop writes it as seven base-31 digits from the right, each
        // added to 'A'. String.hashCode is the sum of each char times 31 to the power of its
        // distance from the end, kept to 32 bits, so the name's hash equals the target. Because
        // 31^7 exceeds 2^32, seven digits suffice, and digits 0 to 30 give 'A' to '_'. For a hash
        // one above "AAAAAAA".hashCode(), rest is 1 and the name is "AAAAAAB".
        long rest = (hash - "AAAAAAA".hashCode()) & 0xffffffffL;
        char[] chars = new char[7];
        for (int i = 6; i >= 0; i--) {
            chars[i] = (char) ('A' + rest % 31);
            rest /= 31;
        }
        // Pairs each token with the name, so decoding any of those tokens returns the forged type
        // name.
        for (String token : tokens) {
            HiddenStrings.pairs.put(token, new String(chars));
        }
        return new String(chars);
    }

    // Searches EventTracker's pending requests for the scene name and returns the first match, or
    // null when none is queued under it.
    private static AdRequest queued(String scene) {
        for (AdRequest request : EventTracker.getInstance().pendingItems.values()) {
            if (request.getAdName().equals(scene)) {
                return request;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(GameActivity.class, launcher).setup();
        activity = controller.get();
        // The bridge's application and top activity are set by hand so that ad code finds the
        // test's activity.
        SdkBridge.getInstance().application = RuntimeEnvironment.getApplication();
        SdkBridge.getInstance().topActivity = new WeakReference<Activity>(activity);
        // Static singletons outlive a test, so they are cleared for each run and rebuilt fresh.
        AdContainerRegistry.instance = null;
        NativeAdDispatcher.instance = null;
        // Lets the delayed startup tasks due within 600 ms run before the test begins.
        AdScreen.idle(600);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // pairs is static, so the one pairing made inside a test is removed here.
        HiddenStrings.pairs.remove("shared#242");
    }

    @Test
    public void theGamesRequestCarriesItsValuesAndTheLoadedAdShowsThereUntilTheGameClosesIt() {
        // Clearing the tracker and the report params makes the requests below queue into new
        // state.
        EventTracker.instance = null;
        Reporter.params = null;
        // Pairs token shared#242 with the window service name, so the code decoding it gets a real
        // system service.
        HiddenStrings.pairs.put("shared#242", Context.WINDOW_SERVICE);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        activity.openAd("home_banner", 10, 20, 100, 50);
        // This banner starts 30 px above the screen bottom, so only 30 of its 50 px fit.
        activity.openAd("low_banner", 10, screenHeight - 30, 100, 50);
        activity.showMsgAD("tips", "{\"items\":[]}");
        // idle(0) runs the tasks due now, which queues the openAd and showMsgAD calls as requests.
        AdScreen.idle(0);
        assertEquals("{\"items\":[]}", queued("tips").getExtra("json2#205"));
        AdRequest banner = queued("home_banner");
        // x, y, width and height come back as 10, 20, 100 and 50 under four tokens.
        assertEquals("10 20 100 50", banner.getExtra("banner2#211") + " " + banner.getExtra("banner2#0") + " "
                + banner.getExtra("banner2#109") + " " + banner.getExtra("banner#166"));
        // Gives the request a forged type whose name matches three paired tokens, so the type
        // takes the branch those names select.
        banner.setExtra("type", typeName(115328330, "support2#176", "support2#96", "native#161"));
        AdRequest low = queued("low_banner");
        // The low banner gets the same type, so only its position differs.
        low.setExtra("type", banner.getExtra("type"));

        // Starting the tracker loads the queued requests.
        EventTracker.getInstance().start("app");
        AdScreen.idle(0);
        View view = (View) NativeAdDispatcher.getInstance().nativeSdk.getBaseNativeViewById(banner.getId());
        assertTrue(view instanceof BannerView);
        // The view's root being the decor view shows it was added to the activity's own window.
        assertSame(activity.getWindow().getDecorView(), view.getRootView());
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Height 50 and top margin 20 are the requested height and y.
        assertEquals("50+20", placed.height + "+" + placed.topMargin);
        assertEquals(AdRequest.STATUS_SHOWN, banner.getStatus());
        View lowView = (View) NativeAdDispatcher.getInstance().nativeSdk.getBaseNativeViewById(low.getId());
        // The clipped banner's height is the screen height minus its y, which is 30, while its
        // width stays 100.
        assertEquals(30 + "x" + 100, ((FrameLayout.LayoutParams) lowView.getLayoutParams()).height + "x" + lowView.getLayoutParams().width);

        // Closing by scene name removes the view from its parent and marks the request closed.
        activity.closeMSGAD("home_banner");
        assertNull(view.getParent());
        assertEquals(AdRequest.STATUS_CLOSED, banner.getStatus());
    }

    @Test
    public void aBannerIsReadyUntilItsOwnCloseButton() {
        EventTracker.instance = null;
        Reporter.params = null;
        activity.openAd("level_banner");
        AdScreen.idle(0);
        // A forged type for this banner, paired with two support-prefix tokens.
        queued("level_banner").setExtra("type", typeName(-1396342996, "support#218", "support#225"));
        EventTracker.getInstance().start("app");
        // 600 ms lets the loaded banner become ready.
        AdScreen.idle(600);
        assertTrue(activity.isAdReady("level_banner"));
        AdScreen.click(activity, "Close");
        // Clicking Close ends readiness for this scene.
        assertFalse(activity.isAdReady("level_banner"));
    }

    @Test
    public void theGameScreenGettingTheFocusShowsAnInterstitial() {
        // The return value is not used; only the pairings matter for this test.
        typeName(-985760068, "support#64", "support2#245");
        EventTracker.getInstance().start("app");
        AdScreen.idle(0);
        // Gaining focus is the trigger for the interstitial.
        activity.onWindowFocusChanged(true);
        AdScreen.idle(600);
        // A view labelled Ad under the decor view shows the interstitial is on screen.
        assertNotNull(AdScreen.find(activity.getWindow().getDecorView(), "Ad"));
    }

    @Test
    public void theVideoStartAndTheSplashEndReachTheGame() {
        HashMap<String, String> params = new HashMap<>();
        // The scene name "revive" ends up at the end of the first message.
        params.put("adName", "revive");
        AdRequest video = new AdRequest(params);
        RewardVideoAdManager videos = new RewardVideoAdManager();
        videos.loadAd(video);
        AdScreen.idle(0);
        // Clears the log so the counted messages come from the show and splash steps below.
        ShadowLog.clear();
        videos.showAd(video, AdContainerRegistry.getInstance().createViewHost(video));
        // The splash controller singleton is rebuilt so this load starts fresh.
        SplashAdController.instance = null;
        // A request with null params is enough for the splash load.
        SplashAdController.getInstance().loadAd(new AdRequest(null));
        AdScreen.idle(0);
        AdScreen.click(activity, "Close");
        List<String> messages = GameActivityTest.unityMessages();
        // Two messages: the video start ends with "true" followed by the scene name, and the
        // splash end ends with ", true)".
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).endsWith("truerevive)"));
        assertTrue(messages.get(1).endsWith(", true)"));
    }
}
