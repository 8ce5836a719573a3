/*
 * Base class for ad loaders, which subclasses extend with an ad id, timeout, priority and the
 * actual load step. load registers innerCallback with the ActivityHolder singleton, so its results
 * go to AdRequest2, then creates and starts a StringDecoder for the ad id. start2 marks the loader
 * started and ready and registers it with AdRequest2. A delivered page passes through
 * notifySuccess to the AdEvent handler, the log, AdRequest2 and finally the Listener, and pages
 * with flag 0 also go through handleErrorCode.
 */
package com.vc.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.info.ads.callback.FetchCallback;
import app.info.ads.loader.AccountHolder;
import app.info.ads.loader.ActivityHolder;
import app.info.ads.loader.AdEvent;
import app.info.ads.loader.AdRequest2;
import app.info.ads.loader.Page;
import app.info.ads.loader.StringDecoder;
import app.info.ads.request.AdRequest3;
import app.info.ads.request.AdResult;
import app.info.base.common.util.Logger2;
import app.info.base.common.util.UiHandler;
import app.text.codec.common.bytes.EmptyStub;
import app.text.codec.common.bytes.StringCodec;

public abstract class BaseAdLoader {

    public StringDecoder loader = null;
    public boolean started = false, ready = false;
    public Listener listener;
    public AdEvent handler = null;
    /**
     * Volatile, so a reassignment on one thread is visible to others. Every result it receives is
     * passed unchanged to AdRequest2.dispatchResult.
     */
    public volatile ActivityHolder.Callback innerCallback = new ActivityHolder.Callback() {
        @Override
        public void onResult(AdResult result, AdRequest3 task) {
            AdRequest2.getInstance().dispatchResult(result, task);
        }
    };
    public boolean isReady() {
        return ready;
    }

    // true - loading
    // false - not loading
    public boolean load(Context context, String loaderAdId) {
        // A null context returns false before anything is registered, so loader keeps its previous
        // value.
        if (context == null)
            return false;
        ActivityHolder.getInstance().setHandler(innerCallback);
        // Each call replaces the previous StringDecoder, and getLoaderAdId reads from whichever
        // one is current.
        loader = new StringDecoder();
        loader.load(context, loaderAdId);
        loader.start2();
        return true;
    }

    public abstract int getTimeout();

    public abstract String getAdId();

    public abstract boolean canLoad(Context ctx);

    public abstract void doLoad(Activity activity, Page page);

    /**
     * Does nothing by default, so subclasses override it to record events.
     */
    public void logEvent(String event, String key, int flag, String action, String remoteAdId, String rec, int overrideWait, int dataVersion, String mpaa) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start2() {
        started = true;
        ready = true;
        AdRequest2.getInstance().addLoader(this);
    }

    public interface Listener {
        void onResult(Page page);
    }

    public abstract int getPriority();

    public StringDecoder getLoader() {
        return loader;
    }

    // return true if it is OK to load
    public boolean loadIfNeeded(Context context) {
        return load(context, getAdId());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifySuccess(Page page) {
        if (this.handler != null)
            handler.onSuccess(page);
        String name = page.getName();
        int version = page.getVersion();
        // The version is appended to the decoded prefix, so version 3 yields that prefix followed
        // by "3".
        String flag = EmptyStub.byte2String(new byte[]{}, 90) + version;
        Logger2.log(StringCodec.byte2String(new byte[]{}, 176), flag);
        // Only flag 0 goes through handleErrorCode, with the page name as the ad id and the
        // version as the code.
        if (page.getFlag() == 0) {
            handleErrorCode(name, version);
        }

        AdRequest2.getInstance().record(page);

        // The listener runs last, after the page has already been recorded with AdRequest2.
        if (listener != null) {
            listener.onResult(page);
        }
    }

    public String getLoaderAdId() {
        return loader.getAdId();
    }

    public void onCreate(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public final void handleErrorCode(final String adId, int code) {
        final ActivityHolder activityHolder = ActivityHolder.getInstance();
        // When the holder is blocked, no message, report or fetch happens.
        if (activityHolder.isBlocked())
            return;
        String flag;
        // Codes 10 and 11 send one message and 104, 106 and 107 another. Any other code sends
        // nothing here but still reaches the checks below.
        if (code == 10 || code == 11) {
            flag = EmptyStub.byte2String(new byte[]{}, 216);
            ActivityHolder.getInstance().send(flag, adId);

        } else if (code == 104 || code == 106 || code == 107) {
            flag = StringCodec.byte2String(new byte[]{}, 19);
            ActivityHolder.getInstance().send(flag, adId);
        }
        // An allowed ad id gets a single report, and the return skips the delayed fetch.
        if (activityHolder.isAllowed(StringCodec.byte2String(new byte[]{}, 94), adId)) {
            String menuItem = EmptyStub.byte2String(new byte[]{}, 66);
            activityHolder.sendReport(menuItem, adId);
            return;
        }
        // The delayed fetch is scheduled only when AccountHolder reports an empty version.
        if (!AccountHolder.isVersionEmpty()) {
            return;
        }
        // After 2 * 1000 = 2000 ms the ad id is fetched on the UI handler.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHolder holder = ActivityHolder.getInstance();
                FetchCallback cb = new FetchCallback() {

                    @Override
                    public void onResult(AdResult result, AdRequest3 task) {
                        // Null or not-ready results are dropped without any report. A ready one is
                        // reported and then dispatched with its loader ad id and the original ad
                        // id.
                        if (result != null && result.isReady()) {
                            String param = EmptyStub.byte2String(new byte[]{}, 95);
                            ActivityHolder.getInstance().sendReport(param, adId);
                            ActivityHolder.getInstance().dispatch(result.getLoaderAdId(), adId);
                        }
                    }
                };
                holder.fetch(adId, cb);
            }
        }, 2 * 1000);

    }
}
