/*
 * Connects the app's LifecycleCallbacks hooks to the OrderPayManager singleton. Each application
 * callback and the four activity callbacks shown are passed to the matching OrderPayManager method
 * with the same arguments.
 */
package app.auth.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.auth.common.base.session.lifecycle.LifecycleCallbacks;
import app.ui.dialog.OrderPayManager;

@ServiceImpl
public class AppraiseManager implements LifecycleCallbacks {
    /**
     * onInit and prepare only fetch the instance, so whichever runs first creates it before the
     * application callbacks use it.
     */
    @Override
    public void onInit(Context context){
        //初始化AdBridge
        OrderPayManager.getInstance();
    }

    @Override
    public void prepare(){
        // 确保 AdBridge 实例已创建
        OrderPayManager.getInstance();
    }
    @Override
    public void onApplicationCreate(Application application){
        OrderPayManager.getInstance().applicationOnCreate(application);
    }
    @Override
    public void onAttachBaseContext(Application application, Context base){
        OrderPayManager.getInstance().applicationAttachBaseContext(application,base);
    }

    /**
     * Only create, pause, resume and destroy are forwarded for activities. No other activity
     * events reach OrderPayManager through this class.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        OrderPayManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }
}
