/*
 * Routes ad requests to seven per-format managers, choosing one by the request's type string, and
 * holds requests back until the shared Reporter SDK has finished initializing. getInstance returns
 * one process-wide tracker whose constructor builds every manager up front. handleItem,
 * handleAction and routeWithStatus each turn the type into an index through a hashCode switch,
 * then call a different method on the chosen manager. Requests that arrive early wait in the
 * pendingItems map (handleItem) or in the single pendingItem slot (submit, reportEvent), and
 * initialize replays both once the SDK reports success. The requesting flag stops a second
 * initialization from starting while one is in flight.
 */
package ad.feed.mi;

import android.app.Activity;
import android.text.TextUtils;

import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import ad.mediation.core.common.log.Logger2;
import ad.support.util.text.codec.StringDecoder;
import ad.support.util.text.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    /**
     * Created lazily by getInstance; it is public, so any caller can read or replace it.
     */
    public static EventTracker instance;
    /**
     * Each handler field is filled once in the constructor; routing code uses them by field name,
     * so installHandler is the TemplateAdManager and loginHandler the FeedAdManager.
     */
    public TemplateAdManager installHandler;
    public InterstitialAdManager clickHandler;
    public BannerAdManager dataHandler;
    public RewardVideoAdManager sessionHandler;
    public BannerAdRouter purchaseHandler;
    public InterstitialAdManager2 defaultHandler;
    public FeedAdManager loginHandler;
    /**
     * Holds one item for sendItem after initialization; submit and reportEvent overwrite it, so
     * only the latest early caller is kept.
     */
    public AdRequest pendingItem;
    /**
     * Early handleItem requests, keyed by request id, so a second request with the same id
     * replaces the first; emptied after replay in onSuccess.
     */
    public Map<String, AdRequest> pendingItems = new HashMap<>();
    /**
     * Set from the start of initSdk until onFailed resets it; onSuccess leaves it set.
     */
    public boolean requesting;

    /**
     * Builds the managers in a fixed order and makes one setup call on each, so every handler is
     * non-null before any routing method runs.
     */
    public EventTracker() {
        dataHandler = new BannerAdManager();
        dataHandler.init();
        clickHandler = new InterstitialAdManager();
        clickHandler.isAvailable();
        installHandler = new TemplateAdManager();
        installHandler.isAllowed();
        loginHandler = new FeedAdManager();
        loginHandler.init();
        purchaseHandler = new BannerAdRouter();
        purchaseHandler.isSupported();
        sessionHandler = new RewardVideoAdManager();
        sessionHandler.isSupported();
        defaultHandler = new InterstitialAdManager2();
        defaultHandler.isAvailable();
    }

    /**
     * Creates the tracker on the first call and returns that same object afterwards, so all
     * callers share one pendingItems map and one requesting flag.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Sends the request to all seven managers whatever its type, each through its release,
     * destroy, remove or pause call, so each one can drop state tied to it.
     */
    public void routeItem(AdRequest request) {
        dataHandler.release(request);
        clickHandler.destroyAd(request);
        installHandler.removeAd(request);
        loginHandler.destroyAd(request);
        purchaseHandler.pause(request);
        sessionHandler.destroyAd(request);
        defaultHandler.destroyAd(request);
    }

    /**
     * Queues the item until the SDK is ready, or dispatches it to the manager for its type;
     * getType() must be non-null, since hashCode is called on it. Queuing does not start
     * initialization itself, so queued items wait for start, submit or reportEvent to call
     * initialize.
     */
    public void handleItem(AdRequest item) {
        String type = item.getType();
        if (!Reporter.getInstance().isInitialized()) {
            // Held back until the SDK has finished initializing
            pendingItems.put(item.getRequestId(), item);
        } else {
            // Logs the type, the ad id and the current queue size before dispatch.
            Logger2.log(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 216) + type + StringDecoder.decode(new byte[]{}, 3) + item.getAdId() + StringDecoder.decode(new byte[]{}, 184) + pendingItems.size());
            // Match the type by hash first, then by the decoded name
            int index = -1;
            // A hash match alone sets nothing; for example, a type whose hashCode is 108417 gets
            // index 6 only if it also equals the decoded name, otherwise index stays -1 and both
            // switches do nothing.
            switch (type.hashCode()) {
                case -2143881299:
                    if (type.equals(StringDecoder.decode(new byte[]{}, 244))) {
                        index = 0;
                    }
                    break;
                case -1733298371:
                    if (type.equals(StringDecoder.decode(new byte[]{}, 169))) {
                        index = 1;
                    }
                    break;
                case -1643404568:
                    if (type.equals(StringDecoder.decode(new byte[]{}, 44))) {
                        index = 2;
                    }
                    break;
                case -1396342996:
                    if (type.equals(StringDecoder.decode(new byte[]{}, 218))) {
                        index = 3;
                    }
                    break;
                case -985760068:
                    if (type.equals(StringDecoder.decode(new byte[]{}, 64))) {
                        index = 4;
                    }
                    break;
                case -895866265:
                    if (type.equals(StringDecoder2.decode(new byte[]{}, 107))) {
                        index = 5;
                    }
                    break;
                case 108417:
                    if (type.equals(StringDecoder2.decode(new byte[]{}, 24))) {
                        index = 6;
                    }
                    break;
                case 112202875:
                    if (type.equals(StringDecoder.decode(new byte[]{}, 240))) {
                        index = 7;
                    }
                    break;
                case 115328330:
                    if (type.equals(StringDecoder2.decode(new byte[]{}, 176))) {
                        index = 8;
                    }
                    break;
                case 433879839:
                    if (type.equals(StringDecoder.decode(new byte[]{}, 40))) {
                        index = 9;
                    }
                    break;
                default:
                    break;
            }
            // Several indices share a handler: 0, 1, 2 and 6 go to loginHandler.handleItem, so the
            // index 6 from the example above lands there, while 4 and 9 both reach
            // defaultHandler.loadAd.
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 6:
                    loginHandler.handleItem(item);
                    break;
                case 3:
                    dataHandler.start(item);
                    break;
                case 4:
                    // Only indices 4, 7 and 9 log the type, ad id and request id before loading.
                    Logger2.log(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 11) + type + StringDecoder2.decode(new byte[]{}, 185) + item.getAdId() + StringDecoder.decode(new byte[]{}, 194) + item.getRequestId());
                    defaultHandler.loadAd(item);
                    break;
                case 5:
                    purchaseHandler.stop(item);
                    break;
                case 7:
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 118) + type + StringDecoder.decode(new byte[]{}, 162) + item.getAdId() + StringDecoder.decode(new byte[]{}, 3) + item.getRequestId());
                    sessionHandler.loadAd(item);
                    break;
                case 8:
                    installHandler.loadAdOnUi(item);
                    break;
                case 9:
                    Logger2.log(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 51) + type + StringDecoder2.decode(new byte[]{}, 83) + item.getAdId() + StringDecoder2.decode(new byte[]{}, 64) + item.getRequestId());
                    defaultHandler.loadAd(item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses only the first code, as the language for initialize, with a null version; it needs at
     * least one argument, because an empty array throws ArrayIndexOutOfBoundsException. Returns
     * true whether or not initialization starts.
     */
    public boolean start(String... codes) {
        initialize(codes[0], null);
        return true;
    }

    /**
     * Starts SDK initialization at most once at a time, and skips it when the Reporter is already
     * initialized or a request is in flight. language goes to initSdk, and version is captured by
     * the callback as the status for the pending item.
     */
    public void initialize(String language, String version) {
        if (!Reporter.getInstance().isInitialized() && !requesting) {
            // Set before initSdk, so a call made while the callback is pending returns without a
            // second initSdk.
            requesting = true;
            Reporter.getInstance().initSdk(language, new Reporter.InitCallback() {
                @Override
                public void onSuccess() {
                    // Runs in a fixed order: log the queue size, send the single pendingItem, then
                    // replay the map.
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 100) + EventTracker.this.pendingItems.size());
                    // Sent with the version from the call that started initialization, which can
                    // differ from the status of a later submit that replaced pendingItem.
                    if (pendingItem != null) {
                        sendItem(pendingItem, version);
                    }
                    // Replay everything queued while the SDK was starting
                    if (pendingItems != null && pendingItems.size() > 0) {
                        // HashMap iteration order is unspecified, so queued items are not replayed
                        // in arrival order.
                        for (AdRequest request : pendingItems.values()) {
                            handleItem(request);
                        }
                        // Cleared only after the loop, so the map is not structurally changed
                        // while it is iterated.
                        pendingItems.clear();
                    }
                }

                @Override
                public void onFailed() {
                    // Reset so a later initialize, submit or reportEvent can try again;
                    // pendingItems and pendingItem keep their contents until then.
                    requesting = false;
                }
            });
        }
    }

    /**
     * Sends at once when the SDK is ready; otherwise parks the item and starts initialization with
     * the item's app id as the language and status as the version. Example: with two calls before
     * success, the second item is kept, but initialize ignores the second call, so the first
     * call's status is used.
     */
    public void submit(AdRequest item, String status) {
        if (!Reporter.getInstance().isInitialized()) {
            pendingItem = item;
            initialize(item.getAppId(), status);
        } else {
            sendItem(item, status);
        }
    }

    public final void sendItem(AdRequest item, String status) {
        // TextUtils.equals accepts null, so a null status does not throw and goes to
        // loginHandler.show like any other non-matching value.
        if (TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 203))) {
            purchaseHandler.show(item);
        } else {
            loginHandler.show(item);
        }
    }

    /**
     * Packs the four arguments and two fixed decoded values into a six-entry map and wraps it in
     * an AdRequest, then follows the same send-or-defer path as submit. event is the language for
     * initialization, and info serves as both version and status.
     */
    public void reportEvent(String adId, String event, String orderId, String info) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 183), adId);
        map.put(StringDecoder.decode(new byte[]{}, 192), event);
        map.put(StringDecoder.decode(new byte[]{}, 135), orderId);
        map.put(StringDecoder2.decode(new byte[]{}, 19), info);
        map.put(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 176));
        map.put(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 234));
        AdRequest item = new AdRequest(map);
        if (!Reporter.getInstance().isInitialized()) {
            pendingItem = item;
            initialize(event, info);
        } else {
            sendItem(item, info);
        }
    }

    /**
     * Dispatches at once with no initialization check, unlike handleItem, using the same hash
     * cases but the release-side method of each manager.
     */
    public void handleAction(AdRequest item) {
        String type = item.getType();
        Logger2.log(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 82) + type);
        int index = -1;
        // Matches the hash, then the decoded name, as in handleItem; an unmatched type leaves
        // index at -1 and reaches the empty default.
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder.decode(new byte[]{}, 209))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{}, 223))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (type.equals(StringDecoder.decode(new byte[]{}, 107))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 140))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (type.equals(StringDecoder.decode(new byte[]{}, 64))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 85))) {
                    index = 5;
                }
                break;
            case 108417:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 20))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 193))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 114))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (type.equals(StringDecoder.decode(new byte[]{}, 40))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Groups indices as handleItem does, except that 4 and 9 share one case here and neither
        // writes a log line.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                loginHandler.handleAction(item);
                break;
            case 3:
                dataHandler.release(item);
                break;
            case 4:
            case 9:
                defaultHandler.releaseAd(item);
                break;
            case 5:
                purchaseHandler.cancel(item);
                break;
            case 7:
                sessionHandler.finishAd(item);
                break;
            case 8:
                installHandler.releaseAd(item);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the item and its ViewHost to a manager's show or load method chosen by type, again
     * with no initialization check.
     */
    public void routeWithStatus(AdRequest item, ViewHost host) {
        String type = item.getType();
        int index = -1;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 115))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{}, 199))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (type.equals(StringDecoder.decode(new byte[]{}, 77))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (type.equals(StringDecoder.decode(new byte[]{}, 225))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 245))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 120))) {
                    index = 5;
                }
                break;
            case 108417:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 48))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{}, 202))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 96))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 55))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Here index 8 joins 0, 1, 2 and 6 at loginHandler.route, so installHandler takes no part
        // in this method; 4 and 9 both reach defaultHandler.showAd after logging.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                loginHandler.route(item, host);
                break;
            case 3:
                dataHandler.loadAfterDelay(item, host);
                break;
            case 4:
                Logger2.log(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 137) + type + StringDecoder.decode(new byte[]{}, 138) + item.getAdId() + StringDecoder2.decode(new byte[]{}, 121) + item.getRequestId());
                defaultHandler.showAd(item, host);
                break;
            case 5:
                purchaseHandler.load(item, host);
                break;
            case 7:
                Logger2.log(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 227) + type + StringDecoder2.decode(new byte[]{}, 131) + item.getAdId() + StringDecoder.decode(new byte[]{}, 97) + item.getRequestId());
                sessionHandler.showAd(item, host);
                break;
            case 8:
                loginHandler.route(item, host);
                break;
            case 9:
                Logger2.log(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 47) + type + StringDecoder.decode(new byte[]{}, 250) + item.getAdId() + StringDecoder.decode(new byte[]{}, 143) + item.getRequestId());
                defaultHandler.showAd(item, host);
                break;
            default:
                break;
        }
    }

    /**
     * Has an empty body: the activity is not passed to any manager and no state changes.
     */
    public void onActivity(Activity activity) {
    }

}
