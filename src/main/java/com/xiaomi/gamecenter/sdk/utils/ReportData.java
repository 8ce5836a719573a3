/*
 * Hands event reports to task objects that run in order on one background HandlerThread, so
 * callers on any thread only build a task and return. The many create overloads fill missing
 * arguments with null and funnel into one full-argument method per kind, which posts an
 * AntiDataTask, BackDataTask, ClickDataTask or ViewDataTask. init builds an HBean once and passes
 * it to DataSDK. startEvent then reloads the header field from DataSDK.getHeader() and replaces
 * pageBeanQueue, and initHeader stamps the time, network, fuid and sdkType into that header. Every
 * method first calls PatchProxy.a and returns without doing its own work when the result's a flag
 * is set.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import obfuscation.runtime.core.strings.decoder.EmptyStub;
import obfuscation.runtime.core.strings.decoder.StringDecoder;

public class ReportData {
    /**
     * Names both the worker thread and the log output of init.
     */
    static final String TAG = Logger.DEF_TAG + StringDecoder.INSTANCE(new byte[]{}, 111);
    /**
     * Static initializers run in text order, so the thread starts and mHandler is bound to its
     * looper here, before the declarations below. Giving mHandler an initializer at its
     * declaration would overwrite this handler.
     */
    private static HandlerThread sThread = new HandlerThread(TAG);
    static {
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    private static String fuid;
    /**
     * Defaults to 2 and is changed only by startEvent(int); init and initHeader copy the current
     * value into the header they touch.
     */
    private static int sdkType = 2;
    private static String gameVersion;
    /**
     * These fields are package-private, so other classes in the package can reach them; within
     * this class pageBeanQueue and header are assigned only by startEvent and stay null until it
     * runs.
     */
    static ConcurrentLinkedQueue<PageBean> pageBeanQueue;
    static HBean header;
    static EventBean eventBean;
    private static String appId;
    static PageBean lastPb;
    static PageBean pageBean;
    private static Handler mHandler;
    private static String sdkJarVersion;
    /**
     * Passed to every PatchProxy.a call; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static synchronized void createAntiData(String viewControlId, String event, long stayTime) {
        // Each method hands PatchProxy.a its arguments (primitives boxed), its own integer id and
        // its parameter types. A set a flag ends the method before any posting.
        if (PatchProxy.a(new Object[]{viewControlId, event, new Long(stayTime)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, long.class}, Void.TYPE).a) {
            return;
        }
        // Only the posting holds the class lock; the task itself runs later on sThread with the
        // values captured now.
        mHandler.post(new AntiDataTask(stayTime, viewControlId, event));
    }

    public static void createBackData(String curPage) {
        if (PatchProxy.a(new Object[]{curPage}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // Delegates with every field but curPage null; the seven-argument overload then adds a
        // null item list, and each hop repeats the PatchProxy.a check.
        createBackData(curPage, null, null, null, null, null, null);
    }

    public static void createBackData(String curPage, String curPageDesc) {
        if (PatchProxy.a(new Object[]{curPage, curPageDesc}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // curPageDesc goes into the third slot, while lastPage and all later fields stay null.
        createBackData(curPage, null, curPageDesc, null, null, null, null);
    }

    public static void createBackData(String curPage, String lastPage, String curPageDesc, String stayTime, String params, String sourceChannel, String traceId) {
        if (PatchProxy.a(new Object[]{curPage, lastPage, curPageDesc, stayTime, params, sourceChannel, traceId}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(curPage, lastPage, curPageDesc, stayTime, params, sourceChannel, traceId, null);
    }

    public static void createBackData(String curPage, String lastPage, String curPageDesc, String stayTime, String params, String sourceChannel, String traceId, List<ItemBean> itemBeans) {
        if (PatchProxy.a(new Object[]{curPage, lastPage, curPageDesc, stayTime, params, sourceChannel, traceId, itemBeans}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // All back-navigation overloads end here, so this is the single place where a BackDataTask
        // is built.
        mHandler.post(new BackDataTask(curPage, lastPage, curPageDesc, stayTime, params, sourceChannel, traceId, itemBeans));
    }

    public static void createClickData(String viewControlId, String viewName) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // The second argument lands in the eventName slot, and the viewName slot gets null.
        createClickData(viewControlId, null, viewName, null, null, null, null);
    }

    public static void createClickData(String viewControlId, String viewName, String eventName) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, eventName}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Fills the position, value, productId and category slots with null, then continues
        // through the seven-argument overload.
        createClickData(viewControlId, viewName, eventName, null, null, null, null);
    }

    public static void createClickData(String viewControlId, String viewName, String eventName, String position) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, eventName, position}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(viewControlId, viewName, eventName, position, null, null, null);
    }

    public static void createClickData(String viewControlId, String viewName, String eventName, String position, String value, String productId, String category) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, eventName, position, value, productId, category}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(viewControlId, viewName, eventName, position, value, productId, category, null);
    }

    public static void createClickData(String viewControlId, String viewName, String eventName, String position, String value, String productId, String category, List<ItemBean> itemBeans) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, eventName, position, value, productId, category, itemBeans}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // All click overloads end here, so this is the single place where a ClickDataTask is
        // built.
        mHandler.post(new ClickDataTask(viewControlId, viewName, eventName, position, value, productId, category, itemBeans));
    }

    public static void createClickData(String viewControlId, String viewName, List<ItemBean> itemBeans) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, itemBeans}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // As with the two-string click overload, viewName fills the eventName slot and the item
        // list is passed straight to the full method.
        createClickData(viewControlId, null, viewName, null, null, null, null, itemBeans);
    }

    public static void createNoticeBackData(String curPage, String lastPage, String curPageDesc) {
        if (PatchProxy.a(new Object[]{curPage, lastPage, curPageDesc}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Identical in effect to the seven-argument createBackData with its last four fields null.
        createBackData(curPage, lastPage, curPageDesc, null, null, null, null);
    }

    public static void createNoticeClickData(String viewControlId, String viewName, String eventName) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, eventName}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Identical in effect to createClickData(viewControlId, viewName, eventName).
        createClickData(viewControlId, viewName, eventName, null, null, null, null);
    }

    public static void createNoticeViewData(String viewControlId, String viewName, String curPage, String itemId) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, curPage, itemId}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // curPage is passed in the seventh slot, the one the full overload names position, and the
        // fourth slot, named curPage there, gets null.
        createViewData(viewControlId, viewName, itemId, null, null, null, curPage);
    }

    public static void createViewData(String curPage) {
        if (PatchProxy.a(new Object[]{curPage}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // The page name goes into the viewControlId slot; all other fields are null.
        createViewData(curPage, null, null, null, null, null, null);
    }

    public static void createViewData(String curPage, String itemId) {
        if (PatchProxy.a(new Object[]{curPage, itemId}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // curPage fills the viewControlId slot and itemId its own slot.
        createViewData(curPage, null, itemId, null, null, null, null);
    }

    public static void createViewData(String viewControlId, String viewName, String itemId) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, itemId}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(viewControlId, viewName, itemId, null, null, null, null);
    }

    public static void createViewData(String viewControlId, String viewName, String itemId, String curPage) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, itemId, curPage}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(viewControlId, viewName, itemId, curPage, null, null, null);
    }

    /**
     * Synchronized like the eight-argument overload it calls; the class lock is reentrant, so the
     * nested call does not block.
     */
    public static synchronized void createViewData(String viewControlId, String viewName, String itemId, String curPage, String productId, String category, String position) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, itemId, curPage, productId, category, position}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(viewControlId, viewName, itemId, curPage, productId, category, position, null);
    }

    public static synchronized void createViewData(String viewControlId, String viewName, String itemId, String curPage, String productId, String category, String position, List<ItemBean> itemBeans) {
        if (PatchProxy.a(new Object[]{viewControlId, viewName, itemId, curPage, productId, category, position, itemBeans}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // All view overloads end here, so this is the single place where a ViewDataTask is built.
        mHandler.post(new ViewDataTask(viewControlId, viewName, itemId, curPage, productId, category, position, itemBeans));
    }

    public static void createViewData(String curPage, List<ItemBean> itemBeans) {
        if (PatchProxy.a(new Object[]{curPage, itemBeans}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // curPage fills the viewControlId slot, and only the item list is passed on besides it.
        createViewData(curPage, null, null, null, null, null, null, itemBeans);
    }

    public static void init(Application context, String appid, String jarVersion, String serviceVersion, String clientVersion) {
        if (PatchProxy.a(new Object[]{context, appid, jarVersion, serviceVersion, clientVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Created before the try, so the finally block can still pass it to DataSDK when a step
        // throws; setters that ran before the failure keep their values, and later ones leave
        // fields unset.
        HBean header = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            // The header provider is registered before initDataSDK runs in the finally block, so
            // it is already in place when DataSDK starts.
            DataSDK.initHeader(new HeaderProvider());
            header.setSdkType(sdkType);
            header.setAndroid(Build.VERSION.RELEASE);

            OSUtils.ROM rom = OSUtils.getRom();
            // Starts with the ROM name and adds the base version only when it is zero or more, and
            // the version string only when it is non-null. For example, a base version of -1 with
            // a null version gives just the name.
            StringBuilder os = new StringBuilder().append(rom.name()).append(rom.getBaseVersion() < 0 ? "" : StringDecoder.INSTANCE(new byte[]{}, 42) + rom.getBaseVersion()).append(rom.getVersion() != null ? StringDecoder.INSTANCE(new byte[]{}, 196) + rom.getVersion() : "");
            header.setOs(os.toString());

            Locale locale = context.getResources().getConfiguration().locale;
            header.setLang(locale.getLanguage());

            header.setRegion(locale.getCountry());

            // Uses the short, non-daylight-saving display name of the device's default time zone
            // as read at init time.
            header.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

            // These are copied from DeviceInfo's static fields now, so later changes there do not
            // reach this header.
            header.setImeiMd5(DeviceInfo.imeiMd5);
            header.setImeiSha1(DeviceInfo.imeiSha1);
            header.setImeiSha2(DeviceInfo.imeiSha2);

            header.setUa(DeviceInfo.ua);

            header.setOaid(DeviceInfo.oaid);
            header.setDevAppId(appid);
            header.setSdkJarVersion(jarVersion);
            header.setSdkServiceVersion(serviceVersion);
            header.setClientVersion(clientVersion);

            // Logged at error level whatever the debug setting, once every setter has succeeded.
            Logger.e(TAG, EmptyStub.timer(new byte[]{}, 109) + context);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            try {
                // A failure here is only printed, so init never throws to its caller.
                DataSDK.initDataSDK(context, header);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires startEvent first: header is null until then within this class, and the first setter
     * would throw NullPointerException. It refreshes the time, network, fuid and sdkType on each
     * call.
     */
    static void initHeader() {
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).a) {
            return;
        }
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceInfo.network);
        // fuid stays null until setFuid runs, so early events carry no fuid.
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    public static void setFuid(long fuid2) {
        if (PatchProxy.a(new Object[]{new Long(fuid2)}, null, changeQuickRedirect, true, 1714, new Class[]{long.class}, Void.TYPE).a) {
            return;
        }
        // Stored as text, e.g. 12345L becomes "12345", because the header's fuid is set from this
        // String.
        fuid = String.valueOf(fuid2);
    }

    public static void startEvent() {
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).a) {
            return;
        }
        // Replacing pageBeanQueue drops any beans still queued from the previous event session.
        DataSDK.updataTraceId();
        pageBeanQueue = new ConcurrentLinkedQueue<>();
        // From here on, header is whatever DataSDK returns, and initHeader writes into that
        // object.
        header = DataSDK.getHeader();
    }

    public static void startEvent(int type) {
        if (PatchProxy.a(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        DataSDK.updataTraceId();
        pageBeanQueue = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        // Set after the header is fetched, so the new type reaches it only on the next initHeader
        // call.
        sdkType = type;
    }
}
