/*
 * Schedules post-install activation popups for ads: enqueue turns popup-enabled ad info into an
 * AdCacheEntry kept in tasksById and posts a debounced main-thread message, whose handler calls
 * drainTasks to move pending entries into AdCacheStore and start runLoop on a pool thread. runLoop
 * works through the store one entry at a time, dropping entries that are expired or whose package
 * is not installed, waiting out the exposure interval and for a focused matching activity, then
 * posts the entry to showPopup on the main thread. The flags showing, loading and paused are
 * shared between the main thread and the loop thread: showing keeps one loop running, paused holds
 * the loop while a popup is up, and loading makes the loop restart its wait when new entries
 * arrive. Popup callbacks record analytics events, launch the app on open, and update the saved
 * cache time that throttles the next popup.
 */
package ad.install.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.click.DeeplinkValidator;

import app.device.util.DeviceUtils;
import app.launch.LauncherFactory;
import app.popup.presenter.PopupPresenter;
import app.track.broadcast.AnalyticsTracker;
import app.util.AppContext;
import app.util.AppLog;
import app.util.ThreadPools;
import app.quaviren.ThreadUtils;

import app.track.broadcast.SdkConfig;

import text.strings.codec.impl.base.StringDecoder;
import text.strings.codec.impl.base.StringDecoder2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告弹窗调度器。
 */
public class PopupManager {

    /**
     * Ad info keyed by package name, filled by cacheAdInfo and taken out by removeAdInfo; no other
     * method here reads it.
     */
    public final Map<String, BaseAdInfo> adInfoByPackage = new HashMap<>();
    /**
     * Pending entries keyed by ad id; a second enqueue with the same id replaces the earlier entry
     * before the next drain.
     */
    public final Map<Long, AdCacheEntry> tasksById = new HashMap<>();
    /**
     * Main-looper handler that receives the debounced drain message 1001.
     */
    public final ManagerHandler handler = new ManagerHandler(Looper.getMainLooper(), this);
    public DeeplinkValidator installer = new DeeplinkValidator(AppContext.getContext());
    /**
     * Popup now on screen, or null; replaced by showPopup and cleared by dismiss or onDismissed.
     */
    public PopupPresenter currentHost;
    /**
     * True while a runLoop worker is going through the store, so later runLoop calls run their
     * callbacks and return at once.
     */
    public boolean showing;
    /**
     * Raised by drainTasks when it moved at least one entry into the store; makes the loop leave
     * its focus wait and start again from the first entry.
     */
    public boolean loading;
    /**
     * Set just before a popup is posted and cleared in onDismissed; while set, the loop polls
     * every 300 ms instead of taking the next entry.
     */
    public boolean paused;

    public PopupManager() {
    }

    /**
     * Dismisses and forgets the current popup; does nothing when none is shown.
     */
    public final void dismiss() {
        PopupPresenter host = currentHost;
        if (host != null) {
            host.dismiss();
            currentHost = null;
        }
    }

    public static PopupManager getInstance() {
        return ManagerHolder.getInstance();
    }

    /**
     * Starts a loop over what is already in the store, without moving anything out of tasksById.
     */
    public void refresh() {
        runLoop(null);
    }

    public static void onPollTimeout(final PopupManager manager) {
        manager.drainTasks();
    }

    /**
     * onPrepare runs on the pool thread before the showing check, so entries queued while a loop
     * is already running still reach the store, and the raised loading flag makes that running
     * loop pick them up.
     */
    public final void drainTasks() {
        runLoop(new ShowCallback() {
            @Override
            public void onPrepare() {
                List<AdCacheEntry> tasks = new ArrayList<>();
                for (Map.Entry entry : (Set<Map.Entry>) getTaskMap(PopupManager.this).entrySet()) {
                    AdCacheEntry task = (AdCacheEntry) entry.getValue();
                    if (task != null) {
                        tasks.add(task);
                    }
                }
                getTaskMap(PopupManager.this).clear();
                setLoading(PopupManager.this, !tasks.isEmpty());
                AdCacheStore.saveEntries(tasks, true);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Returns and drops the cached info for the package, or null when there is none.
     */
    public BaseAdInfo removeAdInfo(final String packageName) {
        return adInfoByPackage.remove(packageName);
    }

    /**
     * Runs on the main thread because it creates and shows a view; runLoop posts it there. The
     * first event is tagged by whether the top activity is the one that started the download, and
     * any popup still on screen is replaced.
     */
    public final void showPopup(final AdCacheEntry task, final ActivatePopupStyleType style, final long nowMs) {
        AnalyticsTracker.trackEvent(
                task.getUpId(),
                StringDecoder2.decode(new byte[]{}, 124),
                isForegroundActivity(task) ? StringDecoder.decode(new byte[]{}, 163) : StringDecoder.decode(new byte[]{}, 86),
                nowMs, ""
        );
        dismiss();
        currentHost = style.create();
        currentHost.show(task, new PopupPresenter.PopupListener() {
            @Override
            public void onOpenClicked(final View anchor) {
                AnalyticsTracker.trackEvent(task.getUpId(),
                        StringDecoder2.decode(new byte[]{}, 237),
                        StringDecoder2.decode(new byte[]{}, 115),
                        nowMs, "");
                // The popup is closed first, then the entry is opened through validation or the
                // launcher.
                dismissCurrent(PopupManager.this);
                launchTaskFor(PopupManager.this, task);
            }

            @Override
            public void onCancelClicked(final View anchor) {
                dismissCurrent(PopupManager.this);
            }

            @Override
            public void onShown() {
                AnalyticsTracker.trackEvent(task.getUpId(), StringDecoder.decode(new byte[]{}, 19),
                        style == ActivatePopupStyleType.POPUP_A ? StringDecoder2.decode(new byte[]{}, 109) : StringDecoder2.decode(new byte[]{}, 12),
                        nowMs, "");
                // Store writes run off the main thread; the saved cache time is pushed forward by
                // the exposed time, e.g. shown at 10 000 ms with exposed time 5 000 ms saves 15
                // 000 ms, which the loop measures the next interval from.
                ThreadPools.EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheStore.removeEntry(task);
                        AdCacheStore.saveCacheTime(System.currentTimeMillis() + task.getPopExposedTime());
                    }
                });
            }

            @Override
            public void onDismissed() {
                // Clearing paused lets the waiting loop go on to the next entry, and the saved
                // cache time becomes the dismissal moment.
                setPaused(PopupManager.this, false);
                setCurrentHost(PopupManager.this, null);
                AnalyticsTracker.trackEvent(task.getUpId(), StringDecoder.decode(new byte[]{}, 209),
                        StringDecoder2.decode(new byte[]{}, 10),
                        nowMs, "");
                ThreadPools.EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheStore.saveCacheTime(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    /**
     * False when no top activity is known; otherwise the full class names must match exactly.
     */
    public final boolean isForegroundActivity(final AdCacheEntry task) {
        Activity top = SdkConfig.getInstance().getTopActivity();
        if (top == null) {
            return false;
        }
        return TextUtils.equals(task.getDownloadStartActivityClassName(), top.getClass().getName());
    }

    /**
     * An entry qualifies when its parsed pop scene is nonzero, or, with scene zero, when the top
     * activity matches.
     */
    public final boolean isActive(final AdCacheEntry task) {
        return task.parsePopScene() != 0 || isForegroundActivity(task);
    }

    public void cacheAdInfo(final BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String packageName = adInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        adInfoByPackage.put(packageName, adInfo);
    }

    /**
     * Null info and info not flagged for popup activation are ignored. Removing the pending
     * message before sending means a burst of enqueues within 300 ms leads to a single drain.
     */
    public void enqueue(final BaseAdInfo adInfo, final long startTimeMs) {
        if (adInfo == null || !adInfo.isPopupActivate()) {
            return;
        }
        AdCacheEntry task = AdCacheEntry.fromAdInfo(adInfo, startTimeMs);
        tasksById.put(task.getAdId(), task);
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 300L);
    }

    /**
     * Expired once the time since the entry's cache time reaches its install cache time, e.g.
     * cached at 1 000 with 600 is expired from 1 600 on.
     */
    public final boolean isExpired(final AdCacheEntry task, final long nowMs) {
        return nowMs - task.getCacheTime() >= task.getInstallCacheTime();
    }

    /**
     * Showable only when unexpired and the target package is installed on the device.
     */
    public final boolean canShowTask(AdCacheEntry task, long nowMs) {
        if (isExpired(task, nowMs)) {
            return false;
        }
        return DeviceUtils.isPackageInstalled(AppContext.getApplication(), task.getPackageName());
    }

    /**
     * The launcher is used only when validation returns false; any throwable is logged and
     * swallowed so a click cannot crash the app.
     */
    public final void launchTask(final AdCacheEntry task) {
        try {
            String deepLink = task.getDeeplink();
            String packageName = task.getPackageName();
            String validationInfo = task.getValidationInfo();
            boolean success = installer.validate(validationInfo, packageName, deepLink);
            if (!success) {
                LauncherFactory.create().launch(AppContext.getApplication(), deepLink, packageName);
            }
        } catch (final Throwable e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 87), e);
        }
    }

    /**
     * onPrepare always runs, and onFinish runs exactly once, whether the loop ran or was skipped
     * because one was already showing.
     */
    public void runLoop(final ShowCallback callback) {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPrepare();
                }
                if (isShowing(PopupManager.this)) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    return;
                }
                setShowing(PopupManager.this, true);
                // The loop ends only when the store is empty; a shown entry is removed by onShown,
                // and the paused flag keeps the loop from taking it again meanwhile.
                while (!AdCacheStore.isCacheEmpty()) {
                    // A popup is on screen; poll until onDismissed clears paused.
                    if (isPaused(PopupManager.this)) {
                        try {
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            AppLog.errorMessage(StringDecoder2.decode(new byte[]{}, 11), e.getMessage());
                        }
                        continue;
                    }
                    // A null first entry in a non-empty store clears the whole store.
                    AdCacheEntry task = AdCacheStore.getFirstEntry();
                    if (task == null) {
                        AdCacheStore.clear();
                        continue;
                    }
                    long now = System.currentTimeMillis();
                    if (!canShowFor(PopupManager.this, task, now)) {
                        AdCacheStore.removeEntry(task);
                        continue;
                    }
                    // Throttle: interval 60 000, last saved 100 000, now 130 000 gives 30 000
                    // elapsed, so the loop sleeps 30 000 ms, but only if the entry is still
                    // showable a full interval from now; otherwise it is dropped.
                    long exposureInterval = task.getPopExposedIntervalTime();
                    long lastCacheTime = AdCacheStore.getSavedCacheTime();
                    long intervalFromLast = now - lastCacheTime;
                    if (intervalFromLast < exposureInterval) {
                        if (canShowFor(PopupManager.this, task, now + exposureInterval)) {
                            try {
                                Thread.sleep(exposureInterval - intervalFromLast);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            AdCacheStore.removeEntry(task);
                            continue;
                        }
                    }
                    // 等待前台窗口获得焦点，新任务到达时中断等待
                    while (!isLoading(PopupManager.this)) {
                        // Polls every 300 ms until a focused top activity exists and the entry is
                        // active; a drain raising loading ends the wait early.
                        Activity top = SdkConfig.getInstance().getTopActivity();
                        if (top != null && top.hasWindowFocus() && isActiveFor(PopupManager.this, task)) {
                            break;
                        }
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                            AppLog.errorMessage(StringDecoder2.decode(new byte[]{}, 248), e.getMessage());
                        }
                    }
                    // New entries arrived: clear the flag and start over from the first entry,
                    // which may now be a different one.
                    if (isLoading(PopupManager.this)) {
                        setLoading(PopupManager.this, false);
                        continue;
                    }
                    // Checked again because the waits above may have outlasted the entry's expiry
                    // or the package may have been removed.
                    if (!canShowFor(PopupManager.this, task, System.currentTimeMillis())) {
                        AdCacheStore.removeEntry(task);
                        continue;
                    }
                    // Paused is set before posting so the next iteration waits until the popup is
                    // dismissed.
                    setPaused(PopupManager.this, true);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            doShowPopup(PopupManager.this, task, ActivatePopupStyleType.typeOf(task.getPopStyle()), System.currentTimeMillis());
                        }
                    });
                }
                // Reached only once the store is empty.
                setShowing(PopupManager.this, false);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Holds the singleton, created when this holder class is first used.
     */
    public static class ManagerHolder {
        public static final PopupManager INSTANCE = new PopupManager();

        public static PopupManager getInstance() {
            return INSTANCE;
        }

    }

    /**
     * Holds the manager weakly; message 1001 runs onPollTimeout, all other messages are ignored.
     */
    public static class ManagerHandler extends Handler {
        public WeakReference<PopupManager> owner;

        public ManagerHandler(Looper looper, PopupManager owner) {
            super(looper);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null) return;
            PopupManager manager = owner.get();
            if (manager == null) return;
            switch (msg.what) {
                case 1001:
                    onPollTimeout(manager);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hooks run by runLoop on its worker thread, before the showing check and at the end.
     */
    public interface ShowCallback {
        void onPrepare();

        void onFinish();
    }

    /**
     * Static accessors below let the anonymous callbacks read and write manager state; each setter
     * returns the value just stored.
     */
    public static boolean isPaused(PopupManager manager) {
        return manager.paused;
    }

    public static boolean setPaused(PopupManager manager, boolean newStatus) {
        return manager.paused = newStatus;
    }

    public static void dismissCurrent(PopupManager manager) {
        manager.dismiss();
    }

    public static boolean isLoading(PopupManager manager) {
        return manager.loading;
    }

    public static boolean setLoading(PopupManager manager, boolean isLoading) {
        return manager.loading = isLoading;
    }

    public static void doShowPopup(PopupManager manager, AdCacheEntry task, ActivatePopupStyleType type, long nowMs) {
        manager.showPopup(task, type, nowMs);
    }

    public static void launchTaskFor(PopupManager manager, AdCacheEntry task) {
        manager.launchTask(task);
    }

    public static Map getTaskMap(PopupManager manager) {
        return manager.tasksById;
    }

    public static PopupPresenter setCurrentHost(PopupManager manager, PopupPresenter host) {
        return manager.currentHost = host;
    }

    public static boolean isShowing(PopupManager manager) {
        return manager.showing;
    }

    public static boolean setShowing(PopupManager manager, boolean newStatus) {
        return manager.showing = newStatus;
    }

    public static boolean canShowFor(PopupManager manager, AdCacheEntry task, long nowMs) {
        return manager.canShowTask(task, nowMs);
    }

    public static boolean isActiveFor(PopupManager manager, AdCacheEntry task) {
        return manager.isActive(task);
    }

}
