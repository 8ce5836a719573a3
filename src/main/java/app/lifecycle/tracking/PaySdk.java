package app.lifecycle.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * SDK 抽象基类，定义标准接口
 */
public abstract class PaySdk {

    /**
     * 初始化 SDK
     *
     * @param context 上下文
     */
    public abstract boolean init(Context context);

    /**
     * 上报简单事件（无额外数据）
     *
     * @param context   上下文
     * @param eventName 事件名
     */
    public abstract void event(Context context, String eventName);

    /**
     * 上报事件，附带字符串参数
     *
     * @param context   上下文
     * @param eventName 事件名
     * @param param     字符串参数
     */
    public abstract void event(Context context, String eventName, String param);

    /**
     * 上报事件，附带键值对参数
     *
     * @param context   上下文
     * @param eventName 事件名
     * @param paramMap  参数键值对
     */
    public abstract void event(Context context, String eventName, HashMap<String, String> paramMap);

    /**
     * 简化支付调用
     *
     * @param price 价格
     * @param rate  费率
     * @param type  支付类型
     */
    public abstract void pay(double price, double rate, int type);

    /**
     * 完整支付调用（带详细参数）
     *
     * @param price   价格
     * @param subject 商品名称
     * @param count   商品数量
     * @param rate    费率
     * @param type    支付类型
     */
    public abstract void pay(double price, String subject, int count, double rate, int type);

    /**
     * 通用埋点事件
     *
     * @param context  上下文
     * @param key      事件主键
     * @param paramMap 事件参数
     */
    public void trackEvent(Context context, String key, HashMap<String, String> paramMap) {
        // 默认空实现，可由子类重写
    }

    /**
     * 生命周期-创建时
     *
     * @param activity 当前 Activity
     */
    public abstract void onCreate(Activity activity);

    /**
     * 生命周期-销毁时
     *
     * @param activity 当前 Activity
     */
    public abstract void onDestroy(Activity activity);

    /**
     * 生命周期-可见时
     *
     * @param activity 当前 Activity
     */
    public abstract void onResume(Activity activity);

    /**
     * 生命周期-不可见时
     *
     * @param activity 当前 Activity
     */
    public abstract void onPause(Activity activity);

    /**
     * Activity 生命周期-返回结果时
     *
     * @param activity    当前 Activity
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
