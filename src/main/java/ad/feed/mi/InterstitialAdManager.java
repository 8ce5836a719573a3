/*
 * Tracks interstitial ads by request id and reports every call to isAvailable as available.
 */
package ad.feed.mi;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.mediation.base.adapter.AdRequest;

public class InterstitialAdManager{
    public SparseArray<MMInterstitialAd> ads=new SparseArray<>();
    public boolean isAvailable(String ... args){return true;}

    // 销毁广告
    public void destroyAd(AdRequest req)
    {
        // The entry is removed before onDestroy; a missing ad or a null request throws, and the
        // catch swallows the exception.
        try{
            int id=req.getId();
            MMInterstitialAd ad=ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        }
        catch(Exception e){}
    }
}
