/*
 * Keeps a running count for the current month in a SharedPreferences file and, before a new amount
 * is added, checks it against caps chosen by a cached level, showing a centered message dialog
 * when the amount is refused. load must be called first, because resetIfNewMonth, recordResult,
 * addCount and getSavedCount all use prefs, which stays null until then. When AdSdkHolder.service
 * is present, its getLevel value overwrites count in recordResult and canConsume, so the local
 * count stands only when that service is absent or throws. Amounts are compared in whole units and
 * shown divided by 100.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fy.wdnc.mi.R;
import com.pelvizo.ConfigReader;

import app.quaviren.AdThread;
import app.quaviren.DeviceInfo;
import app.quaviren.KeyValueStore;
import app.sdk.base.common.quaviren.Logger2;
import app.sdk.AdSdkHolder;
import app.sdk.base.common.bridge.service.AdService;
import app.config.remote.AppConfig;
import ads.sdk.bridge.SdkBridge;
import app.text.codec.impl.decoder.StringDecoder;
import app.text.codec.impl.decoder.StringDecoderA;

import java.util.Calendar;

/**
 * 按月累计的额度记录，超出限额时弹窗提示
 */
public class DailyQuota {
    /**
     * Null until load runs; every method that reads or writes preferences depends on it.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 marks the level as not yet read; canConsume fills it once from KeyValueStore and reuses
     * it on later calls.
     */
    public int cachedLevel = -1;
    /**
     * Running total for the current month; resetIfNewMonth sets it to 0, and it is replaced by the
     * service level when one is available.
     */
    public int count = 0;

    public int getCount() {
        return count;
    }

    public final void showMessageDialog(String message) {
        // The dialog is built and shown inside the runnable posted through AdThread, not on the
        // caller's thread.
        AdThread.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(SdkBridge.getInstance().getActivity(), R.style.ind);
                dialog.setCancelable(true);
                // Back closes the dialog but touches outside do not, so OK or back are the ways to
                // dismiss it.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                // 设置透明背景，不包含dialog内容部分
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    // 设置window 布局样式
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (params != null) {
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(params);
                }
                LayoutInflater inflater = LayoutInflater.from(SdkBridge.getInstance().getActivity());
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fd1, null);
                TextView tvContent = layout.findViewById(R.id.tv_content);
                TextView btnOK = layout.findViewById(R.id.tv_OK);
                int screenWidth = DeviceInfo.getScreenSize(SdkBridge.getInstance().getActivity()).getWidth();
                // The content is 4/5 of the screen width, e.g. 864 pixels on a 1080-pixel-wide
                // screen, and its height follows the content.
                dialog.setContentView(layout, new LinearLayout.LayoutParams(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(message);
                dialog.show();
            }
        });
    }

    public void load(String quotaPrefs) {
        prefs = PayManager.getInstance().getApplication()
                .getApplicationContext().getSharedPreferences(quotaPrefs, Context.MODE_PRIVATE);
        // Reads the stored count before resetIfNewMonth, which may then zero it.
        count = prefs.getInt(StringDecoderA.decode(new byte[]{}, 25), 0);
        resetIfNewMonth();
    }

    public void resetIfNewMonth() {
        Calendar calNow = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calNow.setTimeInMillis(currentTime);
        int month1 = calNow.get(Calendar.MONTH);

        // When no time is stored, currentTime is the default, so both months match and nothing
        // resets; only the month field is compared.
        calNow.setTimeInMillis(prefs.getLong(StringDecoder.decode(new byte[]{}, 19), currentTime));
        int month2 = calNow.get(Calendar.MONTH);

        if (month1 != month2) {
            // The stored value and the in-memory count are both cleared so they stay in step.
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 59), 0).apply();
            count = 0;
        }
    }

    public void recordResult(SettingsState response) {
        resetIfNewMonth();

        // Only a zero flags value counts: the offset is added and the current time is stored.
        if (response.getFlags() == 0) {
            addCount(response.getOffset());
            prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 218), System.currentTimeMillis()).apply();

            try {
                AdService service = AdSdkHolder.service;
                if (service != null) {
                    service.setResult(response.getOffset());
                    // This reads through AdSdkHolder.service again rather than the local variable;
                    // any Throwable is swallowed, leaving count as addCount set it.
                    count = AdSdkHolder.service.getLevel();
                }
            } catch (Throwable ignore) {
            }
        }
    }

    public int getSavedCount() {
        return prefs.getInt(StringDecoder.decode(new byte[]{}, 55), 0);
    }

    /**
     * Writes two stored values: the new in-memory count, and a separate saved total that grows by
     * add on top of what getSavedCount read.
     */
    public void addCount(int add) {
        count += add;
        prefs.edit().putInt(StringDecoderA.decode(new byte[]{}, 54), getCount()).apply();
        prefs.edit().putInt(StringDecoderA.decode(new byte[]{}, 239), getSavedCount() + add).apply();
    }

    // 返回 true 表示已弹窗提示（超出额度或等级不符）
    public boolean canConsume(int addition) {
        // When the config value is missing or matches the decoded string and isShowClose is false,
        // all checks are skipped and false is returned, so no dialog is shown.
        String distCtrlType = ConfigReader.getConfigValue(StringDecoderA.decode(new byte[]{}, 186));
        if ((distCtrlType == null || distCtrlType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 255)))
                && !AppConfig.getInstance().isShowClose()) {
            return false;
        }

        try {
            AdService service = AdSdkHolder.service;
            if (service != null) {
                count = service.getLevel();
            }
        } catch (Throwable ignore) {
        }

        // The level is read once. The default key and fallback pair is swapped for another pair
        // when KeyValueStore holds a non-empty value under the probe key. Integer.parseInt throws
        // if the stored string is not a number.
        if (cachedLevel == -1) {
            String distZone = StringDecoderA.decode(new byte[]{}, 8);
            String zoneCapital = StringDecoder.decode(new byte[]{}, 159);
            if (!TextUtils.isEmpty(KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 153), ""))) {
                distZone = StringDecoder.decode(new byte[]{}, 65);
                zoneCapital = StringDecoderA.decode(new byte[]{}, 118);
            }
            cachedLevel = Integer.parseInt(KeyValueStore.getString(distZone, zoneCapital));
        }

        String message = StringDecoderA.decode(new byte[]{}, 100) + count + StringDecoderA.decode(new byte[]{}, 173) + cachedLevel;
        Logger2.d(StringDecoderA.decode(new byte[]{}, 172), message);

        // Level bands: below 8 always refuses. 8 to 15 allows up to 5000 per call and 20000 in
        // total. 16 to 17 allows up to 10000 per call and 40000 in total. 18 and above always
        // passes.
        if (cachedLevel < 0) {
            message = StringDecoder.decode(new byte[]{}, 9);
        } else if (cachedLevel < 8) {
            message = StringDecoderA.decode(new byte[]{}, 87);
        } else if (cachedLevel < 16) {
            if (addition > 5000 || count + addition > 20000) {
                // The remaining room is clamped at 0 and shown divided by 100, e.g. a count of
                // 19000 leaves 1000, shown as 10.0.
                int leaveSize = 20000 - count;
                if (leaveSize < 0) {
                    leaveSize = 0;
                }
                message = StringDecoderA.decode(new byte[]{}, 137) + leaveSize / 100.0f + StringDecoder.decode(new byte[]{}, 79);
            } else {
                return false;
            }
        } else if (cachedLevel < 18) {
            if (addition > 10000 || count + addition > 40000) {
                int leaveSize = 40000 - count;
                if (leaveSize < 0) {
                    leaveSize = 0;
                }
                message = StringDecoderA.decode(new byte[]{}, 102) + leaveSize / 100.0f + StringDecoderA.decode(new byte[]{}, 201);
            } else {
                return false;
            }
        } else {
            return false;
        }

        // Every refusing path ends here and returns true after the dialog is posted.
        showMessageDialog(message);
        return true;
    }
}
