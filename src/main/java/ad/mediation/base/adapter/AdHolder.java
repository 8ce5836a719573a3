/*
 * Keeps at most one bound AdRequest for a single ad unit and forwards ad lifecycle events to an
 * optional AdListener. load and loadIfEmpty hand a request to bindAd, which keeps it only when
 * nothing is bound yet and stamps it with the unit id, the derived unit key and state 1. Each
 * notify method does nothing when listener is null. destroy unregisters the holder from
 * AdConfigManager, sets the bound request to state 0 and drops both references. notifyClose runs
 * the close callback first and then releases the holder.
 */
package ad.mediation.base.adapter;

import com.bwrmlw.grkeji;

public class AdHolder {
    public String adUnitId = "";
    public AdRequest loadedAd = null;
    public AdListener listener = null;

    public int state = -1;
    public boolean loading = false;

    public int getState() {
        return state;
    }

    public AdRequest getLoadedAd() {
        return loadedAd;
    }

    public void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }
    //绑定广告到holder
    public void bindAd(AdRequest request) {
        // The first request wins, and later calls leave the bound ad untouched.
        if (loadedAd == null) {
            loadedAd = request;
            // The key comes from adUnitId, so adUnitId must be set before binding.
            loadedAd.setAdUnitKey(getAdUnitKey());
            loadedAd.setAdUnitId(adUnitId);
            loadedAd.setState(1);
        }
    }

    //广告信息
    public void notifyAdInfo(NativeAdInfo infoList) {
        if (listener != null) {
            listener.onInfo(infoList);
        }
    }

    public void destroy() {
        AdConfigManager.getInstance().removeHolder(this);

        if (loadedAd != null) {
            // State 0 marks the request as released, in contrast to the 1 set in bindAd.
            loadedAd.setState(0);
            loadedAd = null;
        }
        listener = null;
    }

    public void release() {
        destroy();
    }

    public void notifyAdClick(NativeAdInfo info) {
        if (listener != null) {
            listener.onClick(info);
        }
    }

    public String getAdUnitKey() {
        return grkeji.aLmx(adUnitId);
    }

    public interface AdListener {
        void onResult(boolean success);

        void onError();

        void onLoaded();

        void onReward();

        void onInfo(NativeAdInfo info);

        void onClick(NativeAdInfo info);

        void onShow();

        void onClose();
    }

    public void notifyShow() {
        if (listener != null) {
            listener.onShow();
        }
    }


    public void load(AdRequest adRequest) {
        // Once set, this flag is not cleared anywhere in this class, so later load calls return
        // here.
        if (loading) {
            return;
        }

        loading = true;

        // If a request is already bound, onLoaded is not fired again, but onResult below still
        // reports true.
        if (adRequest != null && loadedAd == null) {
            bindAd(adRequest);
            if (listener != null) {
                listener.onLoaded();
            }
        }

        if (listener != null) {
            // This runs even for a null adRequest; with nothing bound it reports false.
            listener.onResult(loadedAd != null);
        }
    }

    public void notifyReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    //通知关闭
    public void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
        // After this the listener is null and the holder is unregistered, so further notifications
        // are dropped.
        release();
    }

    public void loadIfEmpty(AdRequest adRequest) {
        // Unlike load, this ignores the loading flag and never calls onResult.
        if (loadedAd == null && adRequest != null) {
            bindAd(adRequest);
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }
}
