/*
 * Routes ad requests to one of six handler objects, chosen by the request's ad type, across three
 * paths: showing (showAd), loading (loadAds) and failure (onFailure). load and track first check
 * whether ActivityHolder reports initialized. If not, they keep the request in pendingRequest and
 * call doLoad, which starts initialization at most once per instance. Failures that arrive before
 * initialization are collected in failCount. When initialization succeeds, the callback replays
 * pendingRequest and every collected failure, then empties the map. onComplete is the one path
 * that ignores the ad type and notifies all six handlers.
 */
package ads.mimo.init;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ads.core.base.bean.AdRequest;
import ads.core.base.bean.AdRequestListener;
import ads.core.util.common.log.Logger2;
import ads.crypt.text.codec.impl.StringDecoderHolder;
import ads.crypt.text.codec.impl.TextDecoder;

/**
 * 存根控制器
 * description: 统筹所有广告的流程管理
 */
public class EmptyStub {

    /**
     * The six handler fields are each created and started in the constructor; the per-type
     * switches below choose which one receives a request.
     */
    public StringDecoder adViews;
    public AdEvent allowedHosts;
    public AdBridge adSlots;
    public AdItem pendingLoaders;
    public AccountHolder instance;
    /**
     * Holds the shared instance that getInstance creates on its first call.
     */
    public static EmptyStub ignoredKeys;
    /**
     * Keyed by the request id as a string, so a second failure with the same id replaces the
     * first; filled only while uninitialized and emptied by the doLoad success callback.
     */
    public Map<String, AdRequest> failCount = new HashMap<>();
    /**
     * Holds a single request; a later load or track before initialization overwrites an earlier
     * one, so only the most recent is replayed.
     */
    public AdRequest pendingRequest;
    public AppraiseManager appraiseManager;
    /**
     * The only assignment sets this to true, so doLoad calls ActivityHolder.init at most once for
     * the lifetime of this object.
     */
    public boolean requesting;

    /**
     * Each handler gets its start, init or reset call right after creation, so all six are set up
     * before any dispatch method can reach them.
     */
    public EmptyStub() {
        this.adViews = new StringDecoder();
        this.adViews.init();
        this.allowedHosts = new AdEvent();
        this.allowedHosts.reset();
        this.adSlots = new AdBridge();
        this.adSlots.init();
        this.pendingLoaders = new AdItem();
        this.pendingLoaders.start();
        this.instance = new AccountHolder();
        this.instance.start();
        this.appraiseManager = new AppraiseManager();
        this.appraiseManager.start();
    }

    /**
     * Does nothing with the activity; setup happens in the constructor and in doLoad.
     */
    public void init(Activity activity) {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EmptyStub getInstance() {
        if (ignoredKeys == null) {
            ignoredKeys = new EmptyStub();
        }

        return ignoredKeys;
    }

    /**
     * Static forwarders that expose handleRequest and two fields of a given stub.
     */
    public static void dispatchRequest(EmptyStub stub, AdRequest request, String channel) {
        stub.handleRequest(request, channel);
    }

    public static Map getFailCount(EmptyStub stub) {
        return stub.failCount;
    }

    public static AdRequest getPendingRequest(EmptyStub stub) {
        return stub.pendingRequest;
    }

    /**
     * Matching takes two steps: the hashCode switch picks a candidate, then equals confirms the
     * exact string. An unmatched type or a hash hit without an equal string leaves index at -1,
     * and no handler is called. A null ad type throws at hashCode().
     */
    public void showAd(AdRequest request, AdRequestListener listener) {
        String adType = request.getAdType();
        byte index = -1;
        switch(adType.hashCode()) {
            case -2143881299:
                if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 186))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 196))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 150))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 40))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 5))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 30))) {
                    index = 5;
                }
                break;
            case 108417:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 247))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 171))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 119))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 146))) {
                    index = 9;
                }
        }

        // Indices 0, 1, 2 and 6 all go to adSlots, and 4 and 9 both go to appraiseManager. Index
        // -1 matches no case and is silently ignored.
        switch(index) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.adSlots.showAd(request, listener);
                break;
            case 3:
                this.adViews.showAd(request, listener);
                break;
            case 4:
                // Builds the log text from fixed pieces plus the type, request id and URL, and
                // logs it before handing off.
                String message4 = StringDecoderHolder.decode(new byte[]{}, 209) + adType + StringDecoderHolder.decode(new byte[]{}, 65) + request.getRequestId() + StringDecoderHolder.decode(new byte[]{}, 26) + request.getUrl();
                Logger2.log(TextDecoder.decode(new byte[]{}, 14), message4);
                this.appraiseManager.showAd(request, listener);
                break;
            case 5:
                this.pendingLoaders.showAd(request, listener);
                break;
            case 7:
                String message7 = TextDecoder.decode(new byte[]{}, 65) + adType + TextDecoder.decode(new byte[]{}, 87) + request.getRequestId() + StringDecoderHolder.decode(new byte[]{}, 88) + request.getUrl();
                Logger2.log(TextDecoder.decode(new byte[]{}, 219), message7);
                this.instance.showAd(request, listener);
                break;
            case 8:
                this.allowedHosts.showAd(request, listener);
                break;
            case 9:
                String message9 = TextDecoder.decode(new byte[]{}, 103) + adType + StringDecoderHolder.decode(new byte[]{}, 177) + request.getRequestId() + TextDecoder.decode(new byte[]{}, 42) + request.getUrl();
                Logger2.log(TextDecoder.decode(new byte[]{}, 245), message9);
                this.appraiseManager.showAd(request, listener);
        }
    }

    /**
     * Turns four arguments plus two fixed key/value pairs into a six-entry parameter map for a new
     * AdRequest. It is then gated exactly like load.
     */
    public void track(String adUrl, String slot, String ver, String channel) {
        HashMap<String, String> params = new HashMap<>();
        params.put(TextDecoder.decode(new byte[]{}, 38), adUrl);
        params.put(TextDecoder.decode(new byte[]{}, 110), slot);
        params.put(StringDecoderHolder.decode(new byte[]{}, 21), ver);
        params.put(TextDecoder.decode(new byte[]{}, 207), channel);
        params.put(TextDecoder.decode(new byte[]{}, 253), StringDecoderHolder.decode(new byte[]{}, 179));
        params.put(StringDecoderHolder.decode(new byte[]{}, 69), TextDecoder.decode(new byte[]{}, 79));
        AdRequest adRequest = new AdRequest(params);
        // Before initialization the request is parked rather than dispatched. It is handled only
        // once doLoad's success callback runs.
        if (!ActivityHolder.getInstance().isInitialized()) {
            this.pendingRequest = adRequest;
            this.doLoad(slot, channel);
        } else {
            this.handleRequest(adRequest, channel);
        }

    }

    /**
     * The same gate as track, applied to a prepared request; the request's own slot is what doLoad
     * passes to initialization.
     */
    public void load(AdRequest request, String channel) {
        if (!ActivityHolder.getInstance().isInitialized()) {
            this.pendingRequest = request;
            this.doLoad(request.getSlot(), channel);
        } else {
            this.handleRequest(request, channel);
        }

    }

    /**
     * TextUtils.equals accepts null, so a null channel does not throw. A null channel simply fails
     * the match and, like any other channel, goes to adSlots.handleRequest; only the one matching
     * channel goes to pendingLoaders.load.
     */
    public final void handleRequest(AdRequest request, String channel) {
        if (TextUtils.equals(channel, StringDecoderHolder.decode(new byte[]{}, 198))) {
            this.pendingLoaders.load(request);
        } else {
            this.adSlots.handleRequest(request);
        }
    }

    /**
     * Only args[0] is used, as the slot; a call with no arguments throws
     * ArrayIndexOutOfBoundsException. The result is always true. Because the channel is null, if
     * this call starts initialization, the replayed pendingRequest goes to adSlots.
     */
    public boolean request(String... args) {
        this.doLoad(args[0], null);
        return true;
    }

    /**
     * Notifies all six handlers in a fixed order, whatever the ad type.
     */
    public void onComplete(AdRequest request) {
        this.adViews.remove(request);
        this.allowedHosts.doLoad(request);
        this.adSlots.onComplete(request);
        this.pendingLoaders.onSuccess(request);
        this.instance.onComplete(request);
        this.appraiseManager.onSuccess(request);
    }

    /**
     * Uses the same type matching as showAd but calls different methods: index 5 goes to
     * pendingLoaders.onFailure and index 8 to allowedHosts.onLoad. The type is logged before
     * matching.
     */
    public void loadAds(AdRequest request) {
        String adType = request.getAdType();
        Logger2.log(TextDecoder.decode(new byte[]{}, 27), TextDecoder.decode(new byte[]{}, 57) + adType);
        byte index = -1;
        switch(adType.hashCode()) {
            case -2143881299:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 167))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 249))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 162))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 139))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 254))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 221))) {
                    index = 5;
                }
                break;
            case 108417:
                if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 77))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 84))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 169))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 28))) {
                    index = 9;
                }
        }

        // Indices 4 and 9 both call appraiseManager.load; index -1 does nothing.
        switch(index) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.adSlots.load(request);
                break;
            case 3:
                this.adViews.doLoad(request);
                break;
            case 4:
                this.appraiseManager.load(request);
                break;
            case 5:
                this.pendingLoaders.onFailure(request);
                break;
            case 7:
                this.instance.load(request);
                break;
            case 8:
                this.allowedHosts.onLoad(request);
                break;
            case 9:
                this.appraiseManager.load(request);
        }
    }

    // Initializes the SDK once, then replays the requests queued in the meantime
    public void doLoad(final String slot, final String channel) {
        // Returns without doing anything once initialized or while an initialization is already
        // started. The slot and channel of the first call are captured for the callback; later
        // calls' values are dropped.
        if (!ActivityHolder.getInstance().isInitialized() && !this.requesting) {
            this.requesting = true;
            ActivityHolder.getInstance().init(slot, new ActivityHolder.Callback() {
                @Override
                public void onSuccess() {
                    // Logs how many failures are waiting to be replayed.
                    String message = TextDecoder.decode(new byte[]{}, 43) + EmptyStub.this.failCount.size();
                    Logger2.log(TextDecoder.decode(new byte[]{}, 4), message);
                    // The replay uses the channel captured when initialization began, not the
                    // channel of whichever load call stored pendingRequest. For example,
                    // request("x") followed by load(r, c) replays r with a null channel.
                    if (EmptyStub.this.pendingRequest != null) {
                        EmptyStub.this.handleRequest(EmptyStub.this.pendingRequest, channel);
                    }

                    // Each queued request goes back through onFailure. If ActivityHolder now
                    // reports initialized, onFailure takes the dispatch branch instead of queuing
                    // the request again. The map is cleared only after all of them have been
                    // replayed.
                    if (EmptyStub.this.failCount != null && EmptyStub.this.failCount.size() > 0) {
                        for (AdRequest request : EmptyStub.this.failCount.values()) {
                            EmptyStub.this.onFailure(request);
                        }

                        EmptyStub.this.failCount.clear();
                    }

                }
            });
        }
    }

    /**
     * The initialization check comes before matching, so a request failing early is stored by id
     * and dispatched later by doLoad's success callback.
     */
    public void onFailure(AdRequest request) {
        String adType = request.getAdType();
        if (!ActivityHolder.getInstance().isInitialized()) {
            // SDK not ready yet: keep the request until initialization finishes
            this.failCount.put(request.getRequestId() + "", request);
        } else {
            // The log line includes the current queue size alongside the type and request id.
            String message = TextDecoder.decode(new byte[]{}, 82) + adType + TextDecoder.decode(new byte[]{}, 14) + request.getRequestId() + TextDecoder.decode(new byte[]{}, 203) + this.failCount.size();
            Logger2.log(TextDecoder.decode(new byte[]{}, 123), message);
            byte index = -1;
            switch(adType.hashCode()) {
                case -2143881299:
                    if (adType.equals(TextDecoder.decode(new byte[]{}, 182))) {
                        index = 0;
                    }
                    break;
                case -1733298371:
                    if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 49))) {
                        index = 1;
                    }
                    break;
                case -1643404568:
                    if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 72))) {
                        index = 2;
                    }
                    break;
                case -1396342996:
                    if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 157))) {
                        index = 3;
                    }
                    break;
                case -985760068:
                    if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 166))) {
                        index = 4;
                    }
                    break;
                case -895866265:
                    if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 180))) {
                        index = 5;
                    }
                    break;
                case 108417:
                    if (adType.equals(StringDecoderHolder.decode(new byte[]{}, 182))) {
                        index = 6;
                    }
                    break;
                case 112202875:
                    if (adType.equals(TextDecoder.decode(new byte[]{}, 90))) {
                        index = 7;
                    }
                    break;
                case 115328330:
                    if (adType.equals(TextDecoder.decode(new byte[]{}, 117))) {
                        index = 8;
                    }
                    break;
                case 433879839:
                    if (adType.equals(TextDecoder.decode(new byte[]{}, 7))) {
                        index = 9;
                    }
            }

            // Indices 4 and 9 both call appraiseManager.onComplete and index 5 calls
            // pendingLoaders.onComplete; indices 0, 1, 2 and 6 share adSlots.onFailure.
            switch(index) {
                case 0:
                case 1:
                case 2:
                case 6:
                    this.adSlots.onFailure(request);
                    break;
                case 3:
                    this.adViews.onFailure(request);
                    break;
                case 4:
                    String message4 = StringDecoderHolder.decode(new byte[]{}, 54) + adType + TextDecoder.decode(new byte[]{}, 121) + request.getRequestId() + StringDecoderHolder.decode(new byte[]{}, 66) + request.getUrl();
                    Logger2.log(StringDecoderHolder.decode(new byte[]{}, 2), message4);
                    this.appraiseManager.onComplete(request);
                    break;
                case 5:
                    this.pendingLoaders.onComplete(request);
                    break;
                case 7:
                    String message7 = TextDecoder.decode(new byte[]{}, 64) + adType + StringDecoderHolder.decode(new byte[]{}, 236) + request.getRequestId() + StringDecoderHolder.decode(new byte[]{}, 22) + request.getUrl();
                    Logger2.log(TextDecoder.decode(new byte[]{}, 147), message7);
                    this.instance.onFailure(request);
                    break;
                case 8:
                    this.allowedHosts.onFailure(request);
                    break;
                case 9:
                    String message9 = TextDecoder.decode(new byte[]{}, 227) + adType + TextDecoder.decode(new byte[]{}, 204) + request.getRequestId() + StringDecoderHolder.decode(new byte[]{}, 13) + request.getUrl();
                    Logger2.log(StringDecoderHolder.decode(new byte[]{}, 70), message9);
                    this.appraiseManager.onComplete(request);
            }

        }
    }

}
