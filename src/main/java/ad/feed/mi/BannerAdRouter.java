/*
 * Routes banner request lifecycle calls. load, pause and show go to the SplashAdController
 * singleton; cancel finishes the request and removes its container from AdContainerRegistry by
 * key; stop only marks the request loaded.
 */
package ad.feed.mi;

import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;

public class BannerAdRouter{

    public boolean isSupported(String ... args){return true;}

    public void cancel(AdRequest req)
    {
        if(req!=null)
        {
            req.finish();
            AdContainerRegistry.getInstance().removeContainer(req.getKey());
        }
    }

    public void load(AdRequest req,ViewHost host)
    {
        SplashAdController.getInstance().loadAdWithContext(req, host);
    }

    public void stop(AdRequest req){req.onLoaded();}

    public void pause(AdRequest req){SplashAdController.getInstance().onSplashBegin(req);}

    public void show(AdRequest req){SplashAdController.getInstance().loadAd(req);}
}
