package app.auth.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.auth.common.base.session.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class AppraiseManager implements LifecycleCallbacks {
    @Override
    public void onInit(Context context){
        //初始化AdBridge
        AdBridge.getInstance().init();
    }

    @Override
    public void prepare(){
        // 确保 AdBridge 实例已创建
        AdBridge.getInstance();
    }
    @Override
    public void onApplicationCreate(Application application){
        AdBridge.getInstance().applicationOnCreate(application);
    }
    @Override
    public void onAttachBaseContext(Application application, Context base){
        AdBridge.getInstance().applicationAttachBaseContext(application,base);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdBridge.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdBridge.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdBridge.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdBridge.getInstance().activityOnResume(activity);
    }
}
