/*
 * Tests that each self-rendered loader reports a failure or a success through its listener, and
 * does so on the main thread. Listeners are dynamic proxies that record each method name.
 * recorder() also counts every call in the shared answers counter, which lets a test wait until
 * every listener has been called. Tests that depend on background work poll for up to 5 s (500
 * rounds of 10 ms), idling the main looper each round so that posted callbacks run. The banner
 * refresh test instead advances the refresh handler's own looper clock.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ad.feed.loader.BannerAdLoader;
import ad.interstitial.loader.InterstitialAdLoader;
import app.reward.video.loader.RewardVideoAdLoader;
import app.splash.loader.SplashAdController;

@RunWith(RobolectricTestRunner.class)
public class SelfRenderedAdsTest {

    /**
     * Shared by all recorders, so it counts the calls made to any of them.
     */
    private final AtomicInteger answers = new AtomicInteger();

    /** A listener of the given type that writes down the name of each call it gets. */
    private <T> T recorder(Class<T> type, final StringBuffer calls) {
        // The proxy returns null, which suits listener methods that return void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.append(method.getName());
                answers.incrementAndGet();
                return null;
            }
        }));
    }

    @Test
    public void eachLoaderReachesItsFailureCallbackWhenTheRequestFails() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StringBuffer[] calls = new StringBuffer[6];
        for (int i = 0; i < calls.length; i++) {
            calls[i] = new StringBuffer();
        }
        new AdViewHelper().loadAd("slot", recorder(BannerAd.BannerLoadListener.class, calls[0]));
        new BannerAdLoader().loadAd("slot", recorder(FeedAd.FeedLoadListener.class, calls[1]));
        new InterstitialAdLoader().loadAd("slot", recorder(InterstitialAd.InterstitialAdLoadListener.class, calls[2]));
        new RewardVideoAdLoader().requestAd("slot", recorder(RewardVideoAd.RewardVideoLoadListener.class, calls[3]));
        // The splash controller also needs a container, so it gets a FrameLayout from the
        // activity.
        new SplashAdController().loadAndShow(new FrameLayout(activity), "slot", recorder(SplashAd.SplashAdListener.class, calls[4]));
        new app.template.ad.BannerAdLoader().loadAd("slot", recorder(TemplateAd.TemplateAdLoadListener.class, calls[5]));
        // Polls until six calls have arrived or about 5 s have passed.
        for (int i = 0; i < 500 && answers.get() < calls.length; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (StringBuffer call : calls) {
            // Exactly one onAdLoadFailed per listener. A second call or any other callback would
            // change the recorded string.
            assertEquals("onAdLoadFailed", call.toString());
        }
    }

    @Test
    public void aBannerLetsGoOfItsImageListenerAndReportsAnEmptyAnswerOnTheMainThread() throws InterruptedException {
        AdViewHelper banner = new AdViewHelper();
        // The number of listeners before prepareImage, so the test can check that the banner's
        // listener was added and then removed.
        int listeners = banner.imageLoader.snapshot().size();
        BaseAdInfo ad = new BaseAdInfo();
        // A loopback address that no server answers.
        ad.imageList = Arrays.asList("http://127.0.0.1:1/banner.png");
        banner.prepareImage(ad);
        // After a failure, the banner must remove its listener so the count returns to its earlier
        // value.
        banner.imageLoader.onFailed("http://127.0.0.1:1/banner.png", 0);
        assertEquals(listeners, banner.imageLoader.snapshot().size());

        final List<Boolean> onMain = new CopyOnWriteArrayList<>();
        banner.loadListener = (BannerAd.BannerLoadListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BannerAd.BannerLoadListener.class},
                (proxy, method, args) -> {
                    onMain.add(Looper.myLooper() == Looper.getMainLooper());
                    return null;
                });
        // An empty ad list must produce exactly one callback, delivered on the main looper.
        banner.processAdList(new ArrayList<BaseAdInfo>());
        for (int i = 0; i < 500 && onMain.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(true), onMain);
    }

    @Test
    public void anInterstitialFailsOnTheMainThreadWhenItsVideoCannotBeFetchedOrNoAdComes() throws InterruptedException {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        final List<String> calls = new CopyOnWriteArrayList<>();
        loader.adLoadListener = (InterstitialAd.InterstitialAdLoadListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{InterstitialAd.InterstitialAdLoadListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
                    return null;
                });
        // The listener count before the ResourceCallback is added, so its removal can be checked.
        int listeners = loader.resourceCache.snapshot().size();
        loader.adInfo = new BaseAdInfo();
        loader.adInfo.videoUrl = "http://127.0.0.1:1/ad.mp4";
        loader.resourceCache.addListener(loader.resourceListener = loader.new ResourceCallback(loader.adInfo));
        loader.resourceCache.onFailed("http://127.0.0.1:1/ad.mp4", 0);
        // Idles the main looper so the posted failure callback runs before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listeners, loader.resourceCache.snapshot().size());

        loader.processAdList(new ArrayList<BaseAdInfo>());
        for (int i = 0; i < 500 && calls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two failures are expected, one for the video fetch and one for the empty list, both on
        // the main thread.
        assertEquals(Arrays.asList("onAdLoadFailed on main", "onAdLoadFailed on main"), calls);
    }

    @Test
    public void aRewardAdLoadsWhenSomeOfItsScreenshotsFail() {
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        StringBuffer calls = new StringBuffer();
        loader.loadListener = recorder(RewardVideoAd.RewardVideoLoadListener.class, calls);
        loader.adInfo = new BaseAdInfo();
        // Every other asset is marked ready, so only the three screenshots decide the outcome.
        loader.assetImageReady = loader.iconReady = loader.videoReady = true;
        for (String url : new String[]{"shot1", "shot2", "shot3"}) {
            loader.screenshotStates.put(url, false);
            loader.urlStates.put(url, false);
        }
        RewardVideoAdLoader.AssetResourceListener listener = loader.assetListener = loader.new AssetResourceListener();
        loader.resourceDownloader.addListener(listener);
        // Two failed screenshots and one success must still count as loaded.
        listener.onFail("shot1");
        listener.onSuccess("shot2");
        listener.onFail("shot3");
        // A download that arrives after the load finished must not add a second onAdLoadSuccess.
        loader.resourceDownloader.onDownloaded("later");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onAdLoadSuccess", calls.toString());

        // A new request must reset screenshotsReady, even when the listener is null.
        loader.requestAd("slot", null);
        assertFalse(loader.screenshotsReady);
    }

    @Test
    public void theSplashReportsAFailureWhenItCannotRender() {
        StringBuffer calls = new StringBuffer();
        SplashAdController splash = new SplashAdController();
        splash.adListener = recorder(SplashAd.SplashAdListener.class, calls);
        // An empty BaseAdInfo cannot be rendered. onAdLoaded comes first and onAdLoadFailed
        // follows it.
        splash.renderAd(new BaseAdInfo());
        assertEquals("onAdLoadedonAdLoadFailed", calls.toString());
    }

    @Test
    public void theBannerRefreshesEachIntervalWhileAFifthOfItIsSeen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Marks the window visible, so the banner's visibility check can succeed.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        AdViewHelper banner = new AdViewHelper();
        banner.adInfo = new BaseAdInfo();
        banner.adInfo.setRefreshInterval(1000);
        banner.adInfo.setCirculationMaxTime(3);
        banner.show(activity, container, 1f, null);
        shadowOf(Looper.getMainLooper()).idle();
        banner.interactionListener.onAdShow();
        // The refresh runs on the handler's own looper, so time is advanced there and not on the
        // main looper.
        Looper refresher = banner.handler.getLooper();

        // After 999 ms nothing has fired. The 1000 ms interval ends on the next millisecond and
        // takes one from the three allowed refreshes.
        shadowOf(refresher).idleFor(Duration.ofMillis(999));
        assertEquals(3, banner.circulationCount);
        shadowOf(refresher).idleFor(Duration.ofMillis(1));
        assertEquals(2, banner.circulationCount);

        // Shifting the container down by 85% of its height leaves 15% visible, which is below a
        // fifth, so the refresh is skipped.
        container.setTranslationY(container.getHeight() * 0.85f);
        shadowOf(refresher).idleFor(Duration.ofMillis(1000));
        assertEquals(2, banner.circulationCount);
        // At 75% the visible part is 25%, which is above a fifth, so the refresh runs and the
        // count falls to 1.
        container.setTranslationY(container.getHeight() * 0.75f);
        shadowOf(refresher).idleFor(Duration.ofMillis(1000));
        assertEquals(1, banner.circulationCount);
    }
}
