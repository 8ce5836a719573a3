/*
 * Forwards an activity's lifecycle callbacks to a LifecycleRegistry, so observers of
 * getLifecycle() follow the host activity's states, and passes selected callbacks on to
 * AppraiseManager, SocialManager and EntryManager. On resume and on each new intent, the intent is
 * scanned for deeplink parameters, which are flattened into a string map and handed to AdBridge.
 * The host must call each method from its matching activity callback, starting with onCreate,
 * because the registry moves only on those events.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.f.social.SocialManager;

import java.util.HashMap;
import java.util.Set;

import app.res.text.codec.data.EncodedStrings;
import app.res.text.codec.data.EncodedText;
import app.sdk.bridge.AdLauncher;
import app.sdk.core.runtime.entry.EntryManager;
import app.sdk.core.runtime.lifecycle.ActivityState;
import app.sdk.core.runtime.lifecycle.AppraiseManager;
import app.sdk.core.util.log.Logger2;

public class ActivityLifecycleDelegate{
    /**
     * Created per delegate and exposed by getLifecycle(); its state changes only when the host
     * calls the matching on... method.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleDelegate(LifecycleOwner lifecycleOwner) {
        registry=new LifecycleRegistry(lifecycleOwner);
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AppraiseManager.获取渠道信息(activity);
        ActivityState.setActivityCount(4);
        // Registers the activity with EntryManager, whose entry activity name handleDeeplink later
        // matches intents against.
        EntryManager.getInstance().attach(activity);
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AppraiseManager.onResume(activity);
        Logger2.log(EncodedStrings.decode(new byte[]{}, 245), EncodedStrings.decode(new byte[]{}, 185));
        // Re-reads the activity's current intent, so its deeplink params are collected again on
        // every resume, not just the first.
        handleDeeplink(activity.getIntent());
    }

    public Lifecycle getLifecycle() {
        return registry;
    }
    public void onUserLeaveHint() {
    }
    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger2.log(EncodedStrings.decode(new byte[]{}, 70), EncodedStrings.decode(new byte[]{}, 216));
    }
    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AppraiseManager.onPause(activity);
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        AppraiseManager.onNewIntent(activity, intent);
        SocialManager.getInstance().activityOnNewIntent(activity, intent);
        Logger2.log(EncodedStrings.decode(new byte[]{}, 227), EncodedText.decode(new byte[]{}, 118) + intent);
        // Parses the delivered intent directly rather than the one returned by
        // activity.getIntent().
        handleDeeplink(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppraiseManager.onActivityResult(activity, requestCode, resultCode, data);
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    // Collects intent extras and URI query parameters as deeplink params when the intent targets the entry activity.
    public final void handleDeeplink(Intent intent) {
        if(intent == null) return;
        ComponentName cmpName = intent.getComponent();
        // Substring match on the class name, so any component whose class name contains the entry
        // name qualifies; intents with no explicit component are skipped.
        if (cmpName != null && cmpName.getClassName().contains(EntryManager.getInstance().getEntryActivityName())) {
            Bundle bundle = intent.getExtras();
            // Missing extras become an empty bundle so URI query parameters are still collected.
            if (bundle == null) bundle = new Bundle();
            HashMap<String, String> map = new HashMap<String, String>();
            for (String key : bundle.keySet()) {
                Logger2.log(EncodedText.decode(new byte[]{}, 19), EncodedStrings.decode(new byte[]{}, 57) + key + EncodedText.decode(new byte[]{}, 22) + bundle.get(key));
                Object val = bundle.get(key);
                // Null-valued extras are logged above but never added to the map.
                if (val == null) continue;
                if (val instanceof String) {
                    map.put(key,bundle.getString(key));
                }else if (val instanceof Long) {
                    map.put(key,String.valueOf(bundle.getLong(key)));
                }else if (val instanceof Integer) {
                    map.put(key,String.valueOf(bundle.getInt(key)));
                }else if (val instanceof Boolean) {
                    map.put(key,String.valueOf(bundle.getBoolean(key)));
                }else {
                    // Any other type is stored as String.valueOf of the object.
                    map.put(key,String.valueOf(bundle.get(key)));
                }

            }

            Uri uri = intent.getData();

            if (uri != null) {
                Set<String> set = uri.getQueryParameterNames();
                // Query params are put after extras, so a duplicate key takes the URI value: an
                // Integer extra id=5 (stored as "5") plus ?id=7 leaves id mapped to "7".
                for (String k : set) {
                    String value = uri.getQueryParameter(k);
                    map.put(k,value);
                    Logger2.log(EncodedStrings.decode(new byte[]{}, 40), EncodedStrings.decode(new byte[]{}, 132) + k + EncodedText.decode(new byte[]{}, 216) + value);
                }
            }
            // With no extras and no query params, AdBridge is not called at all.
            if(map.size()>0){
                AdBridge.getInstance().setDeeplinkParams(map);
            }
        }
    }
    /**
     * Shows the interstitial only when finish is true and the hide flag is not 1; finish=true with
     * flag 0 shows it, while flag 1 suppresses it.
     */
    public void showInterstitialAd(boolean finish) {
        int hideAdFlag = AdBridge.getInstance().getHideAdFlag();
        if (finish && hideAdFlag != 1) {
            AdLauncher.getInstance().show();
        }
    }

}
