/*
 * Abstract base for loaders that fetch content from a subclass-supplied URL through a
 * ConfigLoader, keep started and active flags, and pass each result on. load() hands getUrl() to
 * loadUrl, which registers responseListener with the TaskManager singleton, then creates, stores
 * and starts a new ConfigLoader. handleResult sends a SettingsState to the optional DailyQuota
 * callback, the PayManager and the optional Listener, and calls scheduleReport only for status 0.
 * The lifecycle and event hooks are empty defaults for subclasses to override.
 */
package com.y.aw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.res.strings.codec.decoder.StringDecoder;
import app.res.strings.codec.decoder.StringDecoderA;
import app.sdk.base.util.runtime.Logger2;
import app.quaviren.ThreadUtils;
import callback.ArgsCallback;
import app.ui.dialog.AppInfoUtils;
import app.ui.dialog.ConfigLoader;
import app.ui.dialog.DailyQuota;
import app.ui.dialog.PayManager;
import app.ui.dialog.SettingsState;
import app.ui.dialog.TaskManager;
import app.lifecycle.pay.order.OrderDetail;
import app.lifecycle.pay.order.OrderRecord;

public abstract class BaseLoader {

    public ConfigLoader loader = null;

    public boolean started = false;
    public boolean active = false;

    public Listener listener;

    public DailyQuota callback = null;

    public BaseLoader() {
    }

    public abstract String getUrl();

    public abstract boolean canLoad(Context context);

    public abstract void onLoad(Activity activity, SettingsState state);

    public abstract int getPriority();

    public abstract int getType();

    public boolean isActive() {
        return this.active;
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean load(Context context) {
        return this.loadUrl(context, this.getUrl());
    }

    public boolean loadUrl(Context context, String url) {
        // A null context returns false before TaskManager or the loader field is touched.
        if (context == null) {
            return false;
        } else {
            // The response callback is registered before the new loader is created and started.
            TaskManager.getInstance().setCallback(this.responseListener);
            ConfigLoader configLoader = new ConfigLoader();
            // Each call replaces the loader field, so getLoader and getSource only ever see the
            // most recent loader.
            this.loader = configLoader;
            configLoader.loadConfig(context, url);
            configLoader.start();
            return true;
        }
    }

    public ConfigLoader getLoader() {
        return this.loader;
    }

    public String getSource() {
        // Throws NullPointerException if called before any successful loadUrl, because loader
        // starts as null.
        return this.loader.getContent();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets both flags together and then passes this loader to PayManager.
     */
    public void start2() {
        this.started = true;
        this.active = true;
        PayManager.getInstance().notifyPayCallback(this);
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity act) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onEvent(String key, String str, int val, String tag, String callbackName, String varName, int codec, int urlIndex, String data) {
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    public void onIntent(Intent intent) {
    }

    public void handleResult(SettingsState state) {
        // Fields are read into locals once, so the null check and the call use the same reference.
        DailyQuota callback = this.callback;
        if (callback != null) {
            callback.recordResult(state);
        }

        String load = state.getHeader();
        int size = state.getCount();
        String sizeMsg = StringDecoder.decode(new byte[]{}, 241) + size;
        Logger2.log(StringDecoder.decode(new byte[]{}, 110), sizeMsg);
        // Only status 0 reaches scheduleReport; the quota callback, PayManager and listener run
        // for every status.
        if (state.getStatus() == 0) {
            this.scheduleReport(load, size);
        }

        PayManager.getInstance().handlePayResult(state);
        Listener listener = this.listener;
        if (listener != null) {
            listener.onLoaded(state);
        }

    }

    /**
     * Stores the header under a key chosen by the result code and, unless it is
     * already known, runs a {@link ReportTask} for it two seconds later.
     */
    public final void scheduleReport(String header, int size) {
        // When isVersionOk returns true the method does nothing.
        if (TaskManager.getInstance().isVersionOk()) {
        } else {
            // Codes 10 and 11 append the header under one key, and 104, 106 and 107 under another;
            // any other code appends nothing.
            if (size == 10 || size == 11) {
                TaskManager.getInstance().appendValue(StringDecoderA.decode(new byte[]{}, 116), header);
            } else if (size == 104 || size == 106 || size == 107) {
                TaskManager.getInstance().appendValue(StringDecoderA.decode(new byte[]{}, 110), header);
            }

            // A header already present is removed and no report is scheduled; otherwise a report
            // runs only when isDebugBuild returns true.
            if (TaskManager.getInstance().containsValue(StringDecoderA.decode(new byte[]{}, 91), header)) {
                TaskManager.getInstance().removeFromStore(StringDecoder.decode(new byte[]{}, 52), header);
            } else if (!AppInfoUtils.isDebugBuild()) {
            } else {
                Runnable runnable = new ReportTask(this, header);
                // The ReportTask runs 2000 ms later.
                ThreadUtils.postDelayed2(runnable, 2000L);
            }
        }
    }

    /**
     * Volatile, so other threads see the assigned callback reference.
     */
    public volatile ArgsCallback responseListener = new ArgsCallback() {
        @Override
        public void onResult(OrderRecord record, OrderDetail detail) {
            PayManager.getInstance().handleOrder(record, detail);
        }
    };

    /**
     * Receives every SettingsState that handleResult processes, whatever its status.
     */
    public interface Listener {
        void onLoaded(SettingsState state);
    }
}
