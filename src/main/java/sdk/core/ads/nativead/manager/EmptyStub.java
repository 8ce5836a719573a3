/*
 * Turns ad requests into ad views and tracks both by ad id. dispatchNativeAd looks up the
 * request's data, picks a view class from the ad type and, for some types, from the open type and
 * slot id. It then schedules show() on the UI handler, which registers the view, wires a close
 * listener and attaches an action. The two SparseArrays are the shared state: closing a view
 * through its listener removes its entries from both, while the close methods look views up by id
 * or by request name. A single splash view is held separately, and only one is kept at a time.
 */
package sdk.core.ads.nativead.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalvonex.AdSplashActivity;

import java.util.List;

import sdk.common.internal.text.codec.StringCipher;
import sdk.common.internal.text.codec.StringDecoder;
import sdk.core.ads.nativead.AdRequest3;
import sdk.core.ads.nativead.Holder;
import sdk.core.ads.nativead.base.ActivityHolder;
import sdk.core.ads.nativead.base.OnCloseListener;
import sdk.core.ads.nativead.views.AccountHolder;
import sdk.core.ads.nativead.views.AdData;
import sdk.core.ads.nativead.views.AdItem;
import sdk.core.ads.nativead.views.AdManager;
import sdk.core.ads.nativead.views.AppraiseManager;
import sdk.core.ads.nativead.views.DefaultSlotView;
import sdk.core.ads.nativead.views.EmbeddedAdView;
import sdk.core.ads.nativead.views.GroupSlotView;
import sdk.core.ads.nativead.views.PairedAdView;
import sdk.core.ads.nativead.views.SlotRangeView;
import sdk.core.ads.nativead.views.StandardAdView;
import sdk.core.ads.request.ActionHelper;
import sdk.core.ads.request.AdController;
import sdk.core.ads.request.AdRequest2;
import sdk.core.common.internal.runtime.ReportSdk;
import sdk.core.common.support.util.Logger2;
import sdk.core.common.support.util.UiHandler;

public class EmptyStub {

    public String TAG = StringDecoder.decode(new byte[]{}, 65);
    /**
     * Ad data keyed by ad id; filled only through putNativeData, which keeps the first entry per
     * id.
     */
    private SparseArray<AdRequest3> nativeDataArray = new SparseArray<AdRequest3>();
    /**
     * Displayed views keyed by ad id; negative ids are never stored, so the id -1 splash case
     * stays out of this map.
     */
    private SparseArray<ActivityHolder> nativeViewArray = new SparseArray<ActivityHolder>();
    /**
     * The current splash view from showNatSplash, or null after it closes with id -1.
     */
    private AppraiseManager nativeSplashView;

    /**
     * @param nativeAd the ad request to display
     * @param callBack the action for the view, or null for the default action
     * @return true if the ad was handed over for display or needs no view, false otherwise
     */
    public boolean dispatchNativeAd(final AdRequest2 nativeAd, final ActionHelper callBack) {

        Logger2.debug(TAG, StringCipher.decode(new byte[]{}, 205) + nativeAd.getId());
        String opentype = nativeAd.getType();
        // The lookup may return null; the cast below is still safe because casting null yields
        // null, and the null check follows.
        final AdRequest3 nativeData = AdController.getInstance().getRequest(nativeAd);

        Context context = ReportSdk.getHolder().getApplication();
        Holder base = (Holder) nativeData;
        final String appKey = nativeAd.getAppKey();
        if (nativeData == null) {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 81));
            return false;
        }

        // Resolve the ad type to a view kind
        int typeIndex = -1;
        // Hash codes only narrow the choice and the equals check decides, so any string that
        // shares a hash but differs leaves typeIndex at -1 and falls to the default branch.
        switch (opentype.hashCode()) {
            case -1643404568:
                if (opentype.equals(StringDecoder.decode(new byte[]{}, 168))) {
                    typeIndex = 1;
                }
                break;
            case 108417:
                if (opentype.equals(StringDecoder.decode(new byte[]{}, 225))) {
                    typeIndex = 2;
                }
                break;
            case 115328330:
                if (opentype.equals(StringDecoder.decode(new byte[]{}, 145))) {
                    typeIndex = 0;
                }
                break;
        }

        ActivityHolder msgView = null;

        switch (typeIndex) {
            case 0:
                // When the open type differs from this constant, an AdManager is built after
                // copying a stored value into a flag and setting a second flag; otherwise the view
                // is resolved from the open type like case 2.
                if (!nativeAd.getOpenType().equals(StringCipher.decode(new byte[]{}, 45))) {
                    nativeAd.setFlag(StringCipher.decode(new byte[]{}, 92),
                            nativeAd.getValue(StringDecoder.decode(new byte[]{}, 23)));
                    msgView = new AdManager(context, base);
                    nativeAd.setFlag(StringCipher.decode(new byte[]{}, 222), StringCipher.decode(new byte[]{}, 254));
                } else {
                    msgView = getMsgViewByOpentype(context, nativeAd, base);
                }
                break;
            case 1:
                msgView = new AppraiseManager(context, base);
                break;
            case 2:
                msgView = getMsgViewByOpentype(context, nativeAd, base);
                // A null view with this particular open type counts as success with no view, so
                // the error path below is skipped.
                if (msgView == null && StringDecoder.decode(new byte[]{}, 107).equals(nativeAd.getOpenType())) {
                    return true;
                }
                break;
            default:
                // Unknown ad types record an error with the app key and drop this id's data entry
                // before failing.
                nativeAd.setError(StringDecoder.decode(new byte[]{}, 243), StringCipher.decode(new byte[]{}, 217) + appKey);
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 134) + appKey);
                //移除界面数据
                removeNativeData(nativeAd.getId());
                return false;
        }

        // Covers every branch that produced no view, for example an open type with no match in
        // getMsgViewByOpentype.
        if (msgView == null) {
            nativeAd.setError(StringCipher.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 6));
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 236));
            removeNativeData(nativeAd.getId());
            return false;
        }

        final ActivityHolder finalMsgView = msgView;

        // The view is shown 200 ms later on the UI thread, so true here means scheduled, not yet
        // displayed.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                show(nativeAd, callBack, finalMsgView);
            }
        }, 200L);
        return true;
    }

    /**
     * Registers the view and its action; shared by dispatchNativeAd, openEmbeddedAd and
     * showNatSplash.
     */
    private void show(final AdRequest2 nativeAd, ActionHelper callBack, ActivityHolder msgView) {
        msgView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // Id -1 marks the splash view, which lives in nativeSplashView instead of the
                // arrays, so only that field is cleared.
                if (nativeAd.getId() != -1) {
                    EmptyStub.this.removeBaseNativeView(nativeAd.getId());
                    EmptyStub.this.removeNativeData(nativeAd.getId());
                } else {
                    EmptyStub.this.nativeSplashView = null;
                }
            }
        });

        // Ignored for negative ids, matching the close listener that only removes entries for ids
        // other than -1.
        putBaseNativeView(nativeAd.getId(), msgView);

        if (callBack != null) {
            msgView.setAction(callBack);
        } else {
            // Without a caller action the controller's default action for this request is used.
            ActionHelper defaultAction = AdController.getInstance().getDefaultAction(nativeAd);
            msgView.setAction(defaultAction);
        }
    }

    /**
     * Maps the open type, and for some kinds the slot id, to a view; may also start an activity
     * and return null.
     */
    private ActivityHolder getMsgViewByOpentype(Context context, AdRequest2 nativeData, Holder base) {
        String openType = nativeData.getOpenType();
        int slotId = nativeData.getSlotId();
        // Resolve the open type to a view kind
        int viewType;
        // As with the ad type, equals decides after the hash match; anything else gives viewType
        // -1 and a null result.
        switch (openType.hashCode()) {
            case -1396342996:
                viewType = openType.equals(StringDecoder.decode(new byte[]{}, 218)) ? 2 : -1;
                break;
            case -985760068:
                viewType = openType.equals(StringDecoder.decode(new byte[]{}, 249)) ? 3 : -1;
                break;
            case -895866265:
                viewType = openType.equals(StringDecoder.decode(new byte[]{}, 164)) ? 4 : -1;
                break;
            case 108417:
                viewType = openType.equals(StringCipher.decode(new byte[]{}, 172)) ? 1 : -1;
                break;
            case 3226745:
                viewType = openType.equals(StringCipher.decode(new byte[]{}, 48)) ? 0 : -1;
                break;
            case 112202875:
                viewType = openType.equals(StringCipher.decode(new byte[]{}, 134)) ? 5 : -1;
                break;
            default:
                viewType = -1;
                break;
        }

        ActivityHolder msgView = null;
        switch (viewType) {
            case 0:
                msgView = new StandardAdView(context, base);
                break;
            case 1:
                msgView = new AdItem(context, base);
                break;
            case 2:
                // Slot 5 gives AdData, slots 6 to 8 give SlotRangeView, and any other slot such as
                // 4 or 9 gives DefaultSlotView.
                msgView = slotId == 5 ? new AdData(context, base) : slotId > 5 && slotId < 9 ? new SlotRangeView(context, base) : new DefaultSlotView(context, base);
                break;
            case 3:
                switch (slotId) {
                    case 27:
                        // Slot 27 pairs two requests sharing a key: a non-empty key with exactly 2
                        // requests gives PairedAdView, fewer than 2 gives AccountHolder, and 3 or
                        // more leaves the view null.
                        String key = nativeData.getValue(StringDecoder.decode(new byte[]{}, 244));
                        List<AdRequest2> requestList = AdController.getInstance().getItemsByKey(key);
                        if (!TextUtils.isEmpty(key) && requestList.size() == 2) {
                            msgView = new PairedAdView(context, key);
                        } else if (requestList != null && requestList.size() < 2) {
                            msgView = new AccountHolder(context, base);
                        }
                        break;
                    case 16:
                    case 17:
                    case 18:
                        msgView = new GroupSlotView(context, base);
                        break;
                    default:
                        msgView = new AccountHolder(context, base);
                        break;
                }
                break;
            case 4:
                msgView = new AppraiseManager(context, base);
                break;
            case 5:
                // Launches AdSplashActivity with the ad id instead of building a view; NEW_TASK is
                // needed because the context is the Application, not an Activity. The method then
                // returns null.
                Intent intent = new Intent(context, AdSplashActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 253), nativeData.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
        return msgView;
    }


    /**
     * Shows an embedded ad view for the given native data.
     *
     * @param adRequest the native data to show
     * @param nativeAd  the action for the view, or null for the default action
     * @return true if the view was shown, false on error
     */
    public boolean openEmbeddedAd(AdRequest3 adRequest, ActionHelper nativeAd) {
        // Any Throwable from building or showing the view turns into false after its stack trace
        // is printed.
        try {
            AdRequest2 nativeData = adRequest.getRequest();
            show(nativeData, nativeAd, new EmbeddedAdView(ReportSdk.getHolder().getApplication(), (Holder) adRequest));
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Copies the given request's state into the controller's instance and closes its registered
     * view, if any. Returns false on every path.
     */
    public boolean closeEmbeddedAd(AdRequest2 mEmbedded) {
        AdRequest2 mInstanceAdRequest2 = AdController.getInstance().getAdRequestById(mEmbedded.getId());
        if (mInstanceAdRequest2 != null) {
            mInstanceAdRequest2.setState(mEmbedded);
            ActivityHolder nativeView = nativeViewArray.get(mEmbedded.getId());
            if (nativeView != null) {
                nativeView.close();
            }
        }
        return false;
    }

    /**
     * Only event type 1 acts, refreshing the view registered under the id.
     */
    public void eventCallBack(int id, int eventType, Object nativeAd) {
        ActivityHolder baseNativeView = nativeViewArray.get(id);
        if (eventType == 1) {
            baseNativeView.refresh();
        }
    }


    /**
     * Scans the data entries in key order and closes only the first whose request name matches and
     * that has a registered view; any exception is logged, not thrown.
     */
    public void closeNativeAD(String callName) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdRequest2 request = nativeDataArray.valueAt(i).getRequest();
                Logger2.log(StringCipher.decode(new byte[]{}, 227), StringCipher.decode(new byte[]{}, 119) + request.getName());
                if (TextUtils.equals(request.getName(), callName) && nativeViewArray.get(request.getId()) != null) {
                    Logger2.info(StringCipher.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 89) + request.getId());
                    closeNativeAdById(request.getId());
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 63), e);
        }
    }


    /**
     * Closing fires the listener set in show(), which removes the view and data entries for the
     * id.
     */
    public void closeNativeAdById(int id) {
        ActivityHolder baseNativeView = getBaseNativeViewById(id);
        if (baseNativeView != null) {
            baseNativeView.close();
        }
    }


    /**
     * Negative ids are ignored, so no entry is created for them.
     */
    public void putBaseNativeView(int id, ActivityHolder baseNativeAd) {
        if (id >= 0) {
            nativeViewArray.put(id, baseNativeAd);
        }
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0)
            nativeViewArray.remove(id);
    }

    /**
     * Returns null for negative ids and for ids with no registered view.
     */
    public ActivityHolder getBaseNativeViewById(int id) {
        if (id >= 0)
            return nativeViewArray.get(id);
        else
            return null;
    }

    /**
     * A missing id is only logged; the sizes before and after a removal are logged for tracing.
     */
    public void removeNativeData(int id) {
        Logger2.log(TAG, StringCipher.decode(new byte[]{}, 166));
        if (nativeDataArray.get(id) != null) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 228) + id + StringCipher.decode(new byte[]{}, 163) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger2.log(TAG, StringCipher.decode(new byte[]{}, 208) + nativeDataArray.size());
        } else {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 159) + id);
        }
    }


    /**
     * The first value for an id wins, and later puts for that id are ignored. The value must be an
     * AdRequest3, or the cast throws ClassCastException.
     */
    public void putNativeData(int id, Object baseNativeAd) {
        if (id >= 0) {
            if (nativeDataArray.get(id) == null)
                nativeDataArray.put(id, (AdRequest3) baseNativeAd);
        }
    }


    public Object getNativeDataById(int id) {
        if (id >= 0)
            return nativeDataArray.get(id);
        else
            return null;
    }


    /**
     * Closing the previous splash view first keeps at most one in nativeSplashView; the new one
     * always uses the controller's default action.
     */
    public void showNatSplash(AdRequest3 mSplashImageView) {

        if(nativeSplashView!=null){
            nativeSplashView.close();
        }

        AdRequest2 request = mSplashImageView.getRequest();
        nativeSplashView = new AppraiseManager(ReportSdk.getHolder().getApplication(), (Holder) mSplashImageView);
        show(request, AdController.getInstance().getDefaultAction(request), nativeSplashView);
    }

    /**
     * Returns null whatever the lists hold; the loop can only end early with the same null result.
     */
    private ActivityHolder getMsgViewByOpentype(Context context, List<AdRequest2> requests, List<Holder> holders) {
        for (int i = 0; i < requests.size(); i++) {
            if (!requests.get(i).getOpenType().equals(StringCipher.decode(new byte[]{}, 65))) {
                return null;
            }
        }
        return null;
    }
}
