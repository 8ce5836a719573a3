/*
 * Loads and shows Xiaomi mediation banner ads for ad requests, keeping per-request state in three
 * SparseArrays keyed by the request id. loadAfterDelay posts doLoad after loadDelay milliseconds.
 * doLoad builds a bottom-centred container, hands it to the host, configures and starts an
 * MMAdBanner load, and records the banner and container under the id. A successful load passes the
 * first returned banner to showAd, whose listener reports render failure, show, click and
 * dismissal back to the request. init should run first so adWidth holds the shorter screen side;
 * release, releaseAll and cacheRequest drop entries and detach containers.
 */
package ad.feed.mi;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;

import ads.sdk.bridge.SdkBridge;

import app.quaviren.DeviceInfo;
import app.quaviren.ScreenSize;
import app.quaviren.Logger2;
import app.quaviren.ThreadUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.ui.DisplayUtils;
import app.ui.SplashManager;

import java.util.List;

public class BannerAdManager {
    /**
     * Banner objects by request id; doLoad adds them, and release, releaseAll and cacheRequest
     * remove them.
     */
    public SparseArray<MMAdBanner> banners=new SparseArray<>();
    /**
     * Containers created in doLoad, by request id; removal paths detach each container through
     * SplashManager before dropping it.
     */
    public SparseArray<FrameLayout> layouts=new SparseArray<>();
    /**
     * Requests stored by cacheRequest; onAdShow scans this map and then clears it.
     */
    public SparseArray<AdRequest> requests=new SparseArray<>();  // 缓存请求
    /**
     * init sets adWidth to the shorter screen side and doLoad converts it from dp to pixels;
     * loadDelay is the post delay in milliseconds and defaults to 0.
     */
    public int adWidth,loadDelay=0;  // 广告宽度，请求延迟


    /**
     * Drops all three entries for the request's id, detaching the container first; any exception,
     * such as one from a null request, is swallowed, so removal can stop partway.
     */
    public void release(AdRequest req)
    {
        try{
            int id=req.getId();
            banners.remove(id);
            FrameLayout layout=layouts.get(id);
            if(layout!=null){SplashManager.detach(layout);layouts.remove(id);}
            requests.remove(id);
        }
        catch(Exception e){}
    }

    public void releaseAll()
    {
        // Walks from the end because removing a key shifts later indices, so the indices still to
        // visit stay valid; the requests map is left untouched.
        for(int i=banners.size()-1;i>=0;i--)
        {
            int id=banners.keyAt(i);
            banners.remove(id);
            FrameLayout layout=layouts.get(id);
            if(layout!=null){SplashManager.detach(layout);layouts.remove(id);}
        }
    }

    // 延迟加载
    public void loadAfterDelay(final AdRequest request,final ViewHost host)
    {
        String tag=StringDecoder.decode(new byte[]{},38);
        String msg=StringDecoder2.decode(new byte[]{},34);
        Logger2.info(tag,msg);
        // doLoad runs later with the captured request and host; with loadDelay 0 it is still
        // posted rather than run inline.
        ThreadUtils.postDelayed2(new Runnable(){public void run(){doLoad(request,host);}},loadDelay);
    }

    /**
     * Static accessor that the anonymous show listener uses to reach the requests map.
     */
    public static SparseArray getRequests(BannerAdManager instance){return instance.requests;}

    public void doLoad(final AdRequest req,ViewHost host)
    {
        Activity activity=host.getActivity();
        // With no activity neither a container nor a banner can be built, so the request gets an
        // error and nothing is stored.
        if(activity==null)
        {
            String tag=StringDecoder2.decode(new byte[]{},114);
            String msg=StringDecoder.decode(new byte[]{},142);
            Logger2.error(tag,msg);
            req.reportError(StringDecoder.decode(new byte[]{},105),StringDecoder.decode(new byte[]{},149),"","");
            return;
        }
        String tag=StringDecoder.decode(new byte[]{},59);
        String msg=StringDecoder.decode(new byte[]{},163);
        Logger2.info(tag,msg);

        MMAdConfig option=new MMAdConfig();

        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Spans the full width, wraps its height, and sits at the bottom centre of its parent.
        containerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        container.setLayoutParams(containerParams);
        // The container is displayed before loading, and the same container is given to the SDK
        // below as the banner container.
        host.display( container,StringDecoder2.decode(new byte[]{},248));

        option.supportDeeplink = true;  // 支持 deeplink

        option.setBannerContainer(container);  // 设置容器
        option.setBannerActivity(activity);  // 设置Activity

        // Height keeps a 360:54 ratio, with the multiply done before the divide: if dpToPx yields
        // 1080, the height is 1080*54/360 = 162.
        int adWidth = DisplayUtils.dpToPx(activity, this.adWidth);
        option.viewWidth =adWidth;  // 广告宽度
        option.viewHeight = adWidth*54/360;  // 广告高度，宽高比 360:54

        // A fixed 640x100 image size is requested regardless of screen width.
        int picWidth = 640;  // 图片宽度
        int picHeight = 100;  // 图片高度
        option.imageWidth =picWidth;  // 图片宽度
        option.imageHeight =picHeight;  // 图片高度

       
        
        MMAdBanner bannerAd = new MMAdBanner(activity,req.getAdUnitId());
        // onCreate is called before load on each new banner.
        bannerAd.onCreate();

        // 调用加载 api
        bannerAd.load(option,new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError errInfo) {
                String msg=StringDecoder.decode(new byte[]{},92)+errInfo.errorCode+StringDecoder2.decode(new byte[]{},110)+errInfo.externalErrorCode+StringDecoder.decode(new byte[]{},225)+errInfo.errorMessage;
                Logger2.error(StringDecoder.decode(new byte[]{},219),msg);
                req.reportError(StringDecoder.decode(new byte[]{},242),"",""+errInfo.errorCode,StringDecoder.decode(new byte[]{},231)+errInfo.externalErrorCode+StringDecoder2.decode(new byte[]{},233)+errInfo.errorMessage);
            }
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> bannerAds) {
                req.onLoaded();
                // onLoaded may change the status, so the banner is shown only if the request is
                // STATUS_LOADED; otherwise an error is reported.
                if(req.getStatus()==AdRequest.STATUS_LOADED)
                {
                    if(bannerAds!=null&&bannerAds.size()>0)
                    {
                        String tag=StringDecoder2.decode(new byte[]{},153);
                        String msg=StringDecoder.decode(new byte[]{},206);
                        Logger2.info(tag,msg);
                        // Only the first returned banner is shown; any others are ignored.
                        showBanner(BannerAdManager.this,req,bannerAds.get(0)); //取列表中的第一个广告
                    }
                    else
                    {
                        String tag=StringDecoder2.decode(new byte[]{},130);
                        String msg=StringDecoder.decode(new byte[]{},88);
                        Logger2.error(tag,msg);
                        req.reportError(StringDecoder.decode(new byte[]{},104),StringDecoder2.decode(new byte[]{},250),"","");
                    }
                }
                else
                {
                    req.reportError(StringDecoder.decode(new byte[]{},43),StringDecoder.decode(new byte[]{},192),"","");
                }
            }
        });

        // Stored under the request id so that release and releaseAll can find and detach them
        // later.
        this.banners.put(req.getId(),bannerAd);
        this.layouts.put(req.getId(),container);
    }

    /**
     * Static bridge from the load callback to showAd.
     */
    public static void showBanner(BannerAdManager instance,AdRequest req,MMBannerAd bannerAd){instance.showAd(req,bannerAd);}

    public final void showAd(final AdRequest request,MMBannerAd bannerAd)
    {
        // 设置展示与交互回调
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdRenderFail(int errCode,String errMessage) {
                String tag=StringDecoder.decode(new byte[]{},183);
                String msg = StringDecoder.decode(new byte[]{},164);
                Logger2.error(tag,msg);
                // A render failure reports the error and finishes the request, but its banner and
                // container stay in the maps until they are released.
                request.reportError(StringDecoder2.decode(new byte[]{},49),"",errCode+"",errMessage);
                request.finish();
            }

            @Override
            public void onAdShow() {
                request.onShown();
                // Looks for cached entries with the shown request's id and passes each match to
                // cacheRequest, which runs releaseAll first; the map is then cleared, so no cached
                // request outlives a show.
                for(int i=0;i<getRequests(BannerAdManager.this).size();i++)
                {
                    int id=getRequests(BannerAdManager.this).keyAt(i);
                    AdRequest a=(AdRequest)getRequests(BannerAdManager.this).get(id);
                    if(a.getId()==request.getId())
                    {
                        String tag2=StringDecoder.decode(new byte[]{},48);
                        Logger2.info(StringDecoder.decode(new byte[]{},58),tag2+id);
                        BannerAdManager.this.cacheRequest(a);
                    }
                }
                getRequests(BannerAdManager.this).clear();
                request.onShown();
            }

            @Override
            public void onAdClicked() {
                String tag=StringDecoder2.decode(new byte[]{},92);
                String msg = StringDecoder2.decode(new byte[]{},98);
                Logger2.info(tag,msg);
                request.onClicked();
             }

            @Override
            public void onAdDismissed() {
                String tag=StringDecoder.decode(new byte[]{},87);
                String msg = StringDecoder.decode(new byte[]{},242);
                Logger2.info(tag,msg);
                request.finish();
                // Dismissal finishes the request, then removes its entries and detaches its
                // container.
                release(request);
            }
        });
    }

    /**
     * Ignores args and always returns true. It takes the smaller screen dimension so the width
     * fits either orientation: 1080x2340 and 2340x1080 both give 1080.
     */
    public boolean init(String... args)
    {
        ScreenSize size=DeviceInfo.getScreenSize(SdkBridge.getCurrent().getApplication());
        adWidth = size.getWidth();
        int height=size.getHeight();
        if(adWidth>height)adWidth=height;
        return true;
    }

    public void cacheRequest(AdRequest request)
    {
        // Every banner and container is released before the request is examined, even when the
        // request is null.
        releaseAll();
        if(request==null)return;
        MMAdBanner ad=banners.get(request.getId());
        if(ad!=null)banners.remove(request.getId());
        requests.put(request.getId(),request);
        // The request is kept in requests under its id and then finished.
        request.finish();
    }

    /**
     * Only marks the request loaded; nothing is fetched or shown.
     */
    public void start(AdRequest req){req.onLoaded();}
}
