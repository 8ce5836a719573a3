/*
 * Keeps a shared map of AdEvent timers keyed by integer and passes start, stop and resume calls on
 * to each of them. It also forwards events and start-up to EventTracker and stores a count in
 * PrefsStore. The instance comes from ServiceLocator's class-keyed lookup.
 */
package app.auth.session;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.auth.common.base.service.ServiceLocator;
import app.auth.common.base.util.Logger2;
import app.auth.common.base.util.PrefsStore;
import app.auth.common.common.page.PageConfig;
import app.auth.session.session.EventTracker;
import app.common.common.base.base.StringDecoder;
import app.common.common.base.base.TextDecoder;

public class AdManager extends ServiceLocator {

    public final HashMap<Integer, AdEvent> adViews = new HashMap<>();
    private final HashMap<String,HashMap<String,String>> adSlots = new HashMap<>();
    private final HashMap<String,HashMap<String,String>> pendingLoaders = new HashMap<>();


    public static AdManager getInstance(){
        // The cast succeeds only if the locator returns an AdManager for this class key.
        return (AdManager) getInstance(AdManager.class);
    }

    public void event(String eventId, HashMap<String, String> pageInfoMap){
        EventTracker.getDefault().reportEvent(eventId,pageInfoMap);
    }

    public void saveCount(int count){
        PrefsStore.putInt(StringDecoder.decode(new byte[]{},0x4D), count);
    }

    public void resumeAll(){
        // The map is public, so callers register timers directly. An empty map simply skips the
        // loop.
        if(adViews.size()>0){
            for(AdEvent adEvent: adViews.values()){
                adEvent.onResume();
            }
        }
    }
    public void stopAll(){
        if(adViews.size()>0){
            for(AdEvent adEvent: adViews.values()){
                adEvent.onStop();
            }
        }
    }
    public void startAll(){
        if(adViews.size()>0){
            for(AdEvent adEvent: adViews.values()){
                adEvent.onStart();
            }
        }
    }

    public void init(){
        EventTracker.getDefault().start();
    }

    // 进入配置的页面时记录日志并通知所有计时对象
    public void onActivityLaunched(Activity activity){
        // TextUtils.equals is null-safe, so a null class name also matches a null tag. Only the
        // configured page triggers the log and the onDestroy calls, and only when at least one
        // timer is registered.
        if(null!=activity&& TextUtils.equals(activity.getLocalClassName(),PageConfig.getInstance().getTag())){
            int size = adViews.size();
            if(size>0){
                Logger2.log(TextDecoder.decode(new byte[]{},0xAF), StringDecoder.decode(new byte[]{},0x3E));

                for(AdEvent adEvent: adViews.values()){
                    adEvent.onDestroy();
                }
            }
        }
    }

}
