package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvizo.ConfigReader;
import com.device.DeviceInfoUtil;
import com.fy.wdnc.mi.R;
import com.qq.e.base.IInApp;
import com.report.PayReporter;
import com.y.aw.BaseLoader;

import app.quaviren.AdThread;
import app.quaviren.ConfigLoader;
import app.quaviren.KeyValueStore;
import app.quaviren.Logger2;
import app.quaviren.PrefsUtil;
import app.quaviren.ThreadUtils;
import app.base.AdManagerBase;
import ads.sdk.bridge.SdkBridge;
import app.executor.TaskExecutor;
import app.lifecycle.tracking.SdkManager;
import app.sdk.AdSdkHolder;
import app.settings.manager.SettingsManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ui.DisplayUtils;
import app.lifecycle.pay.order.OrderDetail;
import app.lifecycle.pay.order.OrderRecord;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PayManager extends AdManagerBase {

    /**
     * 接收计费结果
     */
    public interface PayListener {

        void onPayResult(SettingsState result);
        void onChannelReady(BaseLoader loader);
    }

    public interface PayCallback {
        void onSuccess(SettingsState result);

        void onFail();
    }

    public interface ChargeCallback {
        void onCharge(SettingsState result);
    }

    public interface OrderCallback {
        void onOrder(SettingsState order);
    }

    public interface CertificationListener {
    }

    public static final String[] AD_PROVIDERS = {"com.belvelor.AppBootstrap"};
    public static final String[] PAY_CHANNELS = {"com.game.sdk.wrapper.PaymentHelper", "com.payment.order.PayChannel"};
    public static final List<String> extProviderClassName = new ArrayList<>();
    public static final List<String> interfaceProviderClassName = new ArrayList<>();

    public int savedPayType;
    public Runnable vivoPrivilegeGameCB;
    public final HashMap<String, Integer> dynamicFlags = new HashMap<>();
    public int defaultPayType = 0;
    public int marketType = 0;

    public final List<BaseLoader> mBaseLoaders = new ArrayList<>();
    public final List<com.sdk.bridge.SdkBridge> mExtProviders = new ArrayList<>();
    public final List<SettingsState> mOrderInfoList = new ArrayList<>();

    public Runnable exitGameCB = null;
    public Runnable openExitGameCB = null;
    public Runnable moreGameCB = null;
    public Runnable certificationCB = null;
    public Runnable openCertifyCB = null;
    public Runnable exitCB = null;
    public Runnable certificationListener = null;
    public int payType = 0;
    public int requestPayType = -1;
    public String fileURL = "";
    public boolean isInited = false;
    public boolean isLoadedAssetConfig = false;
    public boolean isLoadedPlugin = false;

    public PayListener mPayListener = null;
    public OrderCallback orderCallback = null;

    public int mLockState = 0;

    public String TAG = StringDecoder2.decrypt(new byte[]{}, 19);

    public ChargeCallback chargeCallback = new ChargeCallback() {

        @Override
        public void onCharge(SettingsState result) {
            BaseLoader baseLoader = findChannel(13);

            if (baseLoader != null && baseLoader.isStarted()) {
                Logger2.d(StringDecoder2.decrypt(new byte[]{}, 30), StringDecoder2.decrypt(new byte[]{}, 253));
                baseLoader.onLoad(SdkBridge.getInstance().getActivity(), result);
            }
        }
    };

    public DailyQuota statisticsTracker = new DailyQuota();
    public ProgressDialog loading = null;

    public static PayManager getInstance() {

        return (PayManager) AdManagerBase.getInstance(PayManager.class);
    }

    public void setvivoPrivilegeGame(Runnable cb) {
        vivoPrivilegeGameCB = cb;
        if(certificationListener != null) {
            certificationListener.run();
        }
    }

    public void setPayListener(PayListener payListener) {
        mPayListener = payListener;
        if(payListener != null) {
            for(BaseLoader baseLoader : mBaseLoaders) {
                if(baseLoader != null && baseLoader.isStarted()) {
                    mPayListener.onChannelReady(baseLoader);
                }
            }
        }
    }

    public void notifyPayCallback(BaseLoader baseLoader) {
        if(mPayListener != null) {
            mPayListener.onChannelReady(baseLoader);
        }
    }

    public void setOrderCallback(OrderCallback callback) {
        orderCallback = callback;
        if(mOrderInfoList != null && mOrderInfoList.size() > 0) {
            for(SettingsState item : mOrderInfoList) {
                orderCallback.onOrder(item);
            }
            mOrderInfoList.clear();
        }
    }

    public final boolean isEnablePay(BaseLoader baseLoader) {
        if (baseLoader.isStarted()) {
            if(baseLoader.isActive()) {
                PayReporter.reportChannel(baseLoader.getPriority(), baseLoader.getSource());
            } else {
                PayReporter.reportChannel(baseLoader.getPriority(), "");
            }
            return true;
        }

        // Initialized providers are dropped; a pending provider on the same channel blocks it
        Iterator<com.sdk.bridge.SdkBridge> iter = mExtProviders.iterator();
        while( iter.hasNext()) {
            com.sdk.bridge.SdkBridge extProvider =  iter.next();
            if (extProvider.isInitialized()) {
                iter.remove();
            } else {
                if (extProvider.getSdkId() == baseLoader.getPriority()) {
                    return false;
                }
            }
        }
        return baseLoader.canLoad(SdkBridge.getInstance().getContext());
    }

    public boolean isLocked() {
        return mLockState > 0;
    }

    public void setvivoCG(Runnable cb) {
        exitCB = cb;
    }

    public boolean isExitGame() {
        return openExitGameCB != null || exitGameCB != null || openExitGameCB != null;
    }

    public boolean isCertificationed() {
        return certificationCB == null;
    }

    public boolean isMoreGame() {
        return moreGameCB != null;
    }

    public boolean openAppraise() {
        return openMarket(DeviceInfoUtil.getPackageName());
    }

    public void openCertification(CertificationListener listener) {
        setCCertificationListener(listener);
        AdThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    if (null != certificationCB) {
                        certificationCB.run();
                    }

            }
        });
    }

    public void setCCertificationListener(CertificationListener listener) {

    }

    public void openExitGame() {
        AdThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                    if (null != openExitGameCB) {
                        openExitGameCB.run();
                    } else if (null != exitGameCB) {
                        exitGameCB.run();
                    } else {
                        showExitDialog();
                    }

            }
        });

    }

    public boolean openMarket(String pkg) {
        return DeviceInfoUtil.openAppInMarket(SdkBridge.getInstance().getActivity(), pkg);
    }

    public void openMoreGame() {
        AdThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    if (null != moreGameCB) {
                        moreGameCB.run();
                    }
            }
        });

    }

    public void setExitGameCallback(Runnable cb) {
        exitGameCB = cb;
    }

    public void setOpenExitGameCallback(Runnable cb) {
        openExitGameCB = cb;
    }

    public BaseLoader findChannel(int type) {
        for (BaseLoader baseLoader : mBaseLoaders) {
            if (baseLoader.getPriority() == type) {
                return baseLoader;
            }
        }
        return null;
    }

    public void startPay(final SettingsState data) {
        Logger2.I(StringDecoder.decode(new byte[]{}, 254), StringDecoder2.decrypt(new byte[]{}, 213));

        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                payOrder(data);
            }
        }, 4000L);

        AdThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orderCallback != null) {
                    orderCallback.onOrder(data);
                } else {
                    mOrderInfoList.add(data);
                }
                PayReporter.reportOrder(SettingsState.toMap(data));
            }
        });
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseLoader baseLoader : mBaseLoaders) {
            if (baseLoader.isStarted()) {
                baseLoader.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void activityOnCreate(Activity activity)
    {
        if (isInited && (activity.getIntent() != null) && (activity instanceof IInApp)) {
            activityOnNewIntent(activity.getIntent());
        }
        init(activity);
    }

    public void activityOnDestroy(Activity activity) {
        for (BaseLoader baseLoader : mBaseLoaders) {
            if (baseLoader.isStarted()) {
                baseLoader.onDestroy(activity);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BaseLoader baseLoader : mBaseLoaders) {
            if (baseLoader.isStarted()) {
                baseLoader.onIntent(intent);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseLoader baseLoader : mBaseLoaders) {
            if (baseLoader.isStarted()) {
                baseLoader.onPause(activity);
            }
        }
        TaskManager.getInstance().onHook();
    }

    public void activityOnResume(Activity activity) {
        for (BaseLoader baseLoader : mBaseLoaders) {
            if (baseLoader.isStarted()) {
                baseLoader.onResume(activity);
            }
        }
        TaskManager.getInstance().exitNesting();
    }

    public void activityOnStart(Activity activity) {
        for (BaseLoader baseLoader : mBaseLoaders) {
            if (baseLoader.isStarted()) {
                baseLoader.onCreate(activity);
            }
        }
    }

    public void applicationAttachBaseContext(Application app, Context base) {

        loadAssetConfig(app);
        loadLifecycleExtensions();
        for (com.sdk.bridge.SdkBridge extProvider : mExtProviders) {
            extProvider.attachBaseContext(app);
        }
    }

    public void applicationOnCreate(Application app) {
        for (com.sdk.bridge.SdkBridge extProvider : mExtProviders) {
            extProvider.initializeSdk(app, app);
        }
    }

    public Application getApplication() {
        return SdkBridge.getInstance().getApplication();
    }

    public int getDefaultPayType() {

        if(payType == 0) {
            int requested = requestPayType;
            if (requested > 0) {
                setPayTypeInternal(resolvePayType(requested));
            }
        }

        // A configured market type wins over pay types below 10
        if( getMarketType() != 0 && payType < 10) {
            return getMarketType();
        }

        return payType;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setvivoLocked(int state) {
        if(mLockState != 2) {
            mLockState = state;
        }
    }

    public boolean tryChannel(int id) {
        for (BaseLoader baseLoader : mBaseLoaders) {
            if (baseLoader.getPriority() == id) {
                return isEnablePay(baseLoader);
            }
        }
        return false;
    }

    /**
     * Maps a requested pay type to the channel id to use, 0 if none is available.
     */
    public int resolvePayType(int type) {
        int newPayType = 0;
        if (0 == type || 1 == type) {
            newPayType = getDefaultMarketType();
        } else if (2 == type) {
            if (tryChannel(1)) {
                newPayType = 1;
            }
        } else if (3 == type) {
            if (tryChannel(3)) {
                newPayType = 3;
            }
        } else if (4 == type) {
            if (tryChannel(5)) {
                newPayType = 5;
            }
        } else if (5 == type) {
            if (tryChannel(6)) {
                newPayType = 6;
            }
        } else if (6 == type) {
            if (tryChannel(7)) {
                newPayType = 7;
            }
        } else if (8 == type) {
            if (tryChannel(2)) {
                newPayType = 2;
            }
        } else if(10 == type) {
            if (tryChannel(10)) {
                newPayType = 10;
            }
        } else if(11 == type) {
            if (tryChannel(11)) {
                newPayType = 11;
            }
        } else if(12 == type) {
            if (tryChannel(marketType)) {
                newPayType = marketType;
            } else {
                newPayType = getDefaultMarketType();
            }
        } else if(13 == type) {
            if (tryChannel(13)) {
                newPayType = 13;
            } else {
                newPayType = getDefaultMarketType();
            }
        } else if(14 == type) {
            // Mapped to channel 10 without checking it
            newPayType = 10;
        }
        return newPayType;
    }

    public void handleOrder(OrderRecord orderRecord, OrderDetail orderDetail) {
        if(orderRecord == null || orderDetail == null ) {
            return;
        }
        String key = StringDecoder2.decrypt(new byte[]{}, 61);
        String amount = orderDetail.getAmount();
        if(TaskManager.getInstance().containsValue(key, amount)) {
            TaskManager.getInstance().removeFromStore(StringDecoder.decode(new byte[]{}, 161), orderDetail.getAmount());
            return;
        }
        if (orderRecord.isPaid()) {
            final SettingsState data = AppInfoUtils.convertInfo(orderDetail);
            getInstance().startPay(data);
            Logger2.d(TAG, StringDecoder2.decrypt(new byte[]{}, 104));
        }
    }

    public void savePayType(int type) {
        int curType = KeyValueStore.getInt(StringDecoder2.decrypt(new byte[]{}, 142), 0);
        if (curType == 0 || curType != type) {
            KeyValueStore.putInt(StringDecoder2.decrypt(new byte[]{}, 172), type);
        }
        savedPayType = type;

        if (11 == type || 10 == type) {
            TaskManager.getInstance().setValue();
        }
    }

    public void showExitDialog() {

        LinearLayout view = (LinearLayout) LayoutInflater.from(SdkBridge.getInstance().getContext()).inflate(R.layout.c_t, null);
        ImageView app_icon = view.findViewById(R.id.e6k);
        TextView title = view.findViewById(R.id.tv_tittle);
        TextView desc = view.findViewById(R.id.tv_desc);
        TextView left_btn = view.findViewById(R.id.tv_left_btn);
        TextView right_btn = view.findViewById(R.id.tv_right_btn);

        final Dialog dialog = new Dialog(SdkBridge.getInstance().getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        dialog.getWindow().setAttributes(params);

        // 300dp wide, at most 90% of the screen width
        int dialog_width = DisplayUtils.dip2px(SdkBridge.getInstance().getContext(), 300.0F);
        if (dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            if (dialog_width > width) {
                dialog_width = width  * 9/10;
            }
        }

        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(dialog_width,LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogParams.gravity = Gravity.CENTER;
        dialog.setContentView(view, dialogParams);

        app_icon.setImageDrawable(getApplication().getPackageManager().getApplicationIcon(getApplication().getApplicationInfo()));

        String exitTitle = StringDecoder.decode(new byte[]{}, 33);
        String exitDesc = StringDecoder2.decrypt(new byte[]{}, 146);
        String exitYes = StringDecoder2.decrypt(new byte[]{}, 32);
        String exitNo = StringDecoder.decode(new byte[]{}, 189);

        if(Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            exitTitle = StringDecoder.decode(new byte[]{}, 128);
            exitDesc = StringDecoder2.decrypt(new byte[]{}, 87);
            exitYes = StringDecoder.decode(new byte[]{}, 216);
            exitNo = StringDecoder.decode(new byte[]{}, 248);
        }

        title.setText(exitTitle);
        desc.setText(exitDesc);
        left_btn.setText(exitYes);
        right_btn.setText(exitNo);

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exitCB != null) {
                    exitCB.run();
                    return;
                }
                if(openCertifyCB == null) {
                    return;
                }
                openCertifyCB.run();
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public int parseMarketType(String content) {
        if(dynamicFlags != null && dynamicFlags.size() > 0 && dynamicFlags.get(content) != null) {
            return dynamicFlags.get(content).intValue();
        }
        return 0;
    }

    public final boolean hasPayChannel(List<BaseLoader> lists) {
        if (null == lists || lists.size() == 0) {
            return false;
        }
        for (int j = 0; j < lists.size(); j++) {
            int id = lists.get(j).getPriority();
            if (104 == id
                    || 106 == id
                    || 107 == id
                    || 113 == id) {
                return true;
            }
        }
        return false;
    }

    public void dismissLoading() {

        AdThread.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                }
                loading = null;
            }
        });

    }

    public final int getDefaultMarketType() {
        if (tryChannel(defaultPayType)) {
            return defaultPayType;
        }
        return 0;
    }

    public void loadLifecycleExtensions() {
        synchronized (this) {
            if (isLoadedPlugin) {
                return;
            }
            isLoadedPlugin = true;
            for (String clsName : extProviderClassName) {
                ClassLoader classLoader = getClass().getClassLoader();
                try
                {
                    Class<?> cls = classLoader.loadClass(clsName);
                    if (com.sdk.bridge.SdkBridge.class.isAssignableFrom(cls)) {
                        com.sdk.bridge.SdkBridge provider = (com.sdk.bridge.SdkBridge) cls.newInstance();
                        mExtProviders.add(provider);
                    }
                }
                catch (Exception e)
                {
                    // classes that cannot be loaded are skipped
                }
            }
        }
    }

    public void setPayType(int payType) {
        if (requestPayType != payType) {
            requestPayType = payType;
            AdThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                        int type = resolvePayType(payType);
                        if (type != PayManager.this.getDefaultPayType()) {
                            setPayTypeInternal(type);
                        }

                }
            });
        }

        String temp = ConfigReader.getConfigValue(StringDecoder.decode(new byte[]{}, 183));
        if (temp.length() > 0 && !fileURL.equals(temp)) {
            fileURL = temp;
            final String s = fileURL;

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                        downloadFile(PayManager.this.getApplication().getFilesDir().getAbsolutePath(), s);

                }
            });

        }
    }

    public void payOrder(SettingsState data) {
        String logContent = StringDecoder2.decrypt(new byte[]{}, 65) + data.getStatus();
        Logger2.I(StringDecoder.decode(new byte[]{}, 42), logContent);
        if (data.getStatus() == 0) {
            try {
                double dollar = data.getDepth() / 100f;
                int channel = data.getRank();

                int propId = data.getCount();

                SdkManager.getInstance().pay((float) dollar, channel, propId);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void loadAssetConfig(Context context) {
        synchronized (this) {
            if (isLoadedAssetConfig) {
                return;
            }
            isLoadedAssetConfig = true;
            loadChannelConfig(context);
            try {
                InputStream is = context.getAssets().open(StringDecoder.decode(new byte[]{}, 11));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(is);
                Element docEle = document.getDocumentElement();

                if (null != docEle) {
                    Element payChannel = (Element) docEle.getElementsByTagName(StringDecoder2.decrypt(new byte[]{}, 0)).item(0);
                    if (null != payChannel) {
                        marketType = parseMarketType(payChannel.getTextContent());
                    }
                    Element installChannelClass = (Element) docEle.getElementsByTagName(StringDecoder2.decrypt(new byte[]{}, 41)).item(0);
                    Element defaultPayTypeEle = null;
                    Element marketTypesEle = null;
                    String attribute;
                    if (null != installChannelClass) {
                        defaultPayTypeEle = (Element) installChannelClass.getElementsByTagName(StringDecoder2.decrypt(new byte[]{}, 24)).item(0);
                        if (null == defaultPayTypeEle) {
                            return;
                        }
                        attribute = defaultPayTypeEle.getAttribute(StringDecoder2.decrypt(new byte[]{}, 26));
                    } else {
                        defaultPayTypeEle = (Element) docEle.getElementsByTagName(StringDecoder.decode(new byte[]{}, 220)).item(0);
                        if (null == defaultPayTypeEle) {
                            return;
                        }
                        marketTypesEle = (Element) defaultPayTypeEle.getElementsByTagName(StringDecoder2.decrypt(new byte[]{}, 180)).item(0);
                        if (null == marketTypesEle) {
                            return;
                        }
                        attribute = marketTypesEle.getAttribute(StringDecoder.decode(new byte[]{}, 41));
                    }
                    defaultPayType = parseMarketType(attribute);
                }
            } catch (Exception e) {
                // a missing or malformed asset config is ignored
            }
        }

    }

    public final void loadChannelConfig(Context context) {
        extProviderClassName.clear();
        Collections.addAll(extProviderClassName, AD_PROVIDERS);
        interfaceProviderClassName.clear();
        Collections.addAll(interfaceProviderClassName, PAY_CHANNELS);
        dynamicFlags.clear();
        try {
            List<String> schemes = ConfigLoader.loadSchemes(context, SettingsManager.getShared().readText(StringDecoder.decode(new byte[]{}, 73)));
            if (null == schemes || schemes.size() == 0) {
                return;
            }
            Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 185) + schemes.size());
            String scheme = null;

            for (int i = 0; i < schemes.size(); i++) {
                scheme = schemes.get(i);

                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder
                        .parse(new ByteArrayInputStream(scheme.getBytes()));
                Element docEle = document.getDocumentElement();
                if (null != docEle) {
                    Element interfaceProviderEle = (Element) docEle.getElementsByTagName(StringDecoder2.decrypt(new byte[]{}, 82)).item(0);
                    if(interfaceProviderEle != null) {
                        if (!interfaceProviderClassName.contains(interfaceProviderEle.getTextContent())) {
                            interfaceProviderClassName.add(interfaceProviderEle.getTextContent());
                        }
                    }
                    Element extProviderEle = (Element) docEle.getElementsByTagName(StringDecoder.decode(new byte[]{}, 7)).item(0);
                    if(extProviderEle != null) {
                        if(!extProviderClassName.contains(extProviderEle.getTextContent())) {
                            extProviderClassName.add(extProviderEle.getTextContent());
                        }
                    }
                    String flag = "";
                    Element flagEle = (Element) docEle.getElementsByTagName(StringDecoder2.decrypt(new byte[]{}, 22)).item(0);
                    if(null != flagEle ) {
                        flag = flagEle.getTextContent();
                    }
                    Element dynamicEle = (Element) docEle.getElementsByTagName(StringDecoder.decode(new byte[]{}, 208)).item(0);
                    int sdkFlag = 1;
                    if (null != dynamicEle && null != dynamicEle.getTextContent() && dynamicEle.getTextContent().length() > 0) {
                        sdkFlag = Integer.parseInt(dynamicEle.getTextContent());
                    }
                    if(flag.length() > 0) {
                        dynamicFlags.put(flag, sdkFlag);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog() {
        AdThread.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (SdkBridge.getInstance().getActivity() != null) {

                    if (!DeviceInfoUtil.getCountry2().equals(StringDecoder.decode(new byte[]{}, 14))) {
                        loading = ProgressDialog
                                .show(SdkBridge.getInstance().getActivity(),
                                        StringDecoder2.decrypt(new byte[]{}, 68),
                                        StringDecoder2.decrypt(new byte[]{}, 143));
                    } else {
                        loading = ProgressDialog
                                .show(SdkBridge.getInstance().getActivity(),
                                        StringDecoder2.decrypt(new byte[]{}, 179),
                                        StringDecoder.decode(new byte[]{}, 163));
                    }
                }
            }
        });
    }

    public int getSavedPayType() {
        if (savedPayType == 0) {
            savedPayType = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 133), 0);
        }
        return savedPayType;
    }

    public void handlePayResult(final SettingsState data) {

        Logger2.I(StringDecoder.decode(new byte[]{}, 47), StringDecoder2.decrypt(new byte[]{}, 82));

        payOrder(data);
        if (data.getMode() == 1) {
            AdThread.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                        if (mPayListener != null) {
                            mPayListener.onPayResult(data);
                        }
                        if (isLocked() && data.getStatus() != 0) {
                            if (data.getOffset() == 1) {
                                chargeCallback.onCharge(data);
                            }
                        }

                }
            });

        } else if (data.getMode() == 2) {

            AdThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        if (mPayListener != null) {
                            mPayListener.onPayResult(data);
                        }
                }
            });

        }

        DailyQuota stat = statisticsTracker;
        if(null != stat ) {
            stat.recordResult(data);
        }

    }

    public void downloadFile(String savePath, String fileURL) {
        try {
            System.currentTimeMillis();

            URL url = new URL(fileURL);
            URLConnection conn = url.openConnection();
            conn.connect();
            conn.setConnectTimeout(15000);
            String fileName = fileURL
                    .substring(fileURL.lastIndexOf(StringDecoder2.decrypt(new byte[]{}, 162)) + 1);
            String disposition = conn.getHeaderField(StringDecoder2.decrypt(new byte[]{}, 25));
            if (null != disposition) {
                Pattern p = Pattern
                        .compile(StringDecoder2.decrypt(new byte[]{}, 188));
                Matcher m = p.matcher(disposition);
                if (m.find()) {
                    fileName = m.group(1);
                }
            }

            InputStream inputStream = conn.getInputStream();
            if (conn.getContentLength() <= 0 && inputStream == null) {
                throw new RuntimeException(StringDecoder2.decrypt(new byte[]{}, 168));
            }

            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File target = new File(savePath + StringDecoder.decode(new byte[]{}, 184) + fileName);
            if (!isInsideDirectory(file, target)) {
                inputStream.close();
                return;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                if (fos != null) fos.close();
                inputStream.close();
            }

        } catch (Exception e) {
        }
    }

    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    public void setOpenVivoCallback(Runnable cb) {
        openCertifyCB = cb;
    }

    public void setPayTypeInternal(int type) {
        payType = type;
    }

    public Context getContext() {
        return SdkBridge.getInstance().getContext();
    }

    public String readConfigValue(String key) {
        String value = PrefsUtil.getString(SdkBridge.getInstance().getContext(), key);
        // the stored value carries a three-character prefix
        return !TextUtils.isEmpty(value) && value.length() > 3 ? value.substring(3) : value;
    }

    public void pay(final SettingsState data) {
        AdThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int price = data.getDepth();
                int type = data.getCount();
                savePayType(type);
                String logContent = StringDecoder.decode(new byte[]{}, 58) + statisticsTracker
                        + StringDecoder.decode(new byte[]{}, 78) + price;
                Logger2.w(StringDecoder.decode(new byte[]{}, 204), logContent);
                DailyQuota stat = statisticsTracker;
                if (stat != null && stat.canConsume(price)) {
                    data.setResult(1);
                    data.setMessage(StringDecoder2.decrypt(new byte[]{}, 188));
                    handlePayResult(data);
                    return;
                }
                if (price <= 0) {
                    data.setResult(1);
                    data.setMessage(StringDecoder.decode(new byte[]{}, 50));
                    handlePayResult(data);
                    return;
                }
                BaseLoader baseLoader = findChannel(type);
                if (baseLoader != null && baseLoader.getPriority() != 0) {
                    data.setLoader(baseLoader);
                    if (!baseLoader.isStarted()) {
                        baseLoader.canLoad(SdkBridge.getInstance().getContext());
                        data.setResult(1);
                        data.setMessage(StringDecoder.decode(new byte[]{}, 226));
                        handlePayResult(data);
                        return;
                    }
                    baseLoader.onLoad(SdkBridge.getInstance().getActivity(), data);
                    return;
                }
                data.setResult(1);
                data.setMessage(StringDecoder.decode(new byte[]{}, 191));
                handlePayResult(data);
            }
        });
    }

    public void dispatchEvent(String event, String arg1, int value1, String arg2, String arg3, String arg4, int value2, int value3, String arg5) {
        for (BaseLoader baseLoader : mBaseLoaders) {
            if (baseLoader.isStarted()) {
                baseLoader.onEvent(event, arg1, value1, arg2, arg3, arg4, value2, value3, arg5);
            }
        }
    }

    public void init(Context context) {
        synchronized (this) {
            if (isInited) {
                return;
            }
            isInited = true;
            DailyQuota tracker = statisticsTracker;
            tracker.load(StringDecoder.decode(new byte[]{-72, -47, -74, -41, -70, -33, -128, -16, -111, -24, -73, -59, -96, -61, -84, -34, -70}, 206));
            for (String clsName : interfaceProviderClassName) {
                ClassLoader classLoader = getClass().getClassLoader();
                try {
                    Class<?> cls = classLoader.loadClass(clsName);
                    if (BaseLoader.class.isAssignableFrom(cls)) {
                        BaseLoader loader = (BaseLoader) cls.newInstance();
                        mBaseLoaders.add(loader);
                    }
                } catch (Exception e) {
                    // classes that cannot be loaded are skipped
                }
            }
            // loaders with init type 1 are not started here
            for (BaseLoader baseLoader : mBaseLoaders) {
                if (baseLoader.getType() != 1) {
                    isEnablePay(baseLoader);
                }
            }
            TaskManager.getInstance().init(context);
            KeyValueStore.init(getContext());
            if (AdSdkHolder.channelListener != null) {
                boolean hasChannel = hasPayChannel(mBaseLoaders);
                AdSdkHolder.channelListener.onChannelChecked(hasChannel);
            }
        }
    }
}
