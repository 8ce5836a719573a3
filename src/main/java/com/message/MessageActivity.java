/*
 * Shows a message from the launching intent in a window pinned to the top of the screen, which
 * lets touches outside it pass through and closes on an outside touch or a tap on a close view.
 * onCreate reads one mode value from AppConfig and uses it both as the requested orientation and
 * to choose the layout. A landscape mode gets a full-width window at y 0 and a smaller,
 * left-aligned text view. Any other mode places the window below the status bar, whose height
 * comes from getStatusBarHeight.
 */
package com.message;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fy.wdnc.mi.R;

import app.protect.strings.codec.decode.StringDecoder;
import app.protect.strings.codec.decode.StringDecoder2;
import app.config.remote.AppConfig;
import app.sdk.core.util.common.Logger2;
import app.quaviren.PrefsUtil;
import app.ui.DisplayUtils;

public class MessageActivity extends Activity{
    public TextView messageView;
    public String titleText;

    /**
     * Returns 0 when the identifier lookup finds nothing (id 0), and falls back to 30 dp only when
     * the lookup or the size read throws.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;

        try {
            int resourceId = getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 183),
                    StringDecoder.decode(new byte[]{}, 232),
                    StringDecoder2.decode(new byte[]{}, 34));
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            statusBarHeight = DisplayUtils.dpToPx(this, 30.0F);
        }

        return statusBarHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        // Used unchanged as an ActivityInfo orientation constant, both for setRequestedOrientation
        // and for the two landscape checks below.
        final int mode = AppConfig.getInstance().getMode();
        // 9.0 及之后需要判断是否为 8.0
        if(targetSdkVersion >= 28
                && Build.VERSION.SDK_INT >= 26
                && Build.VERSION.SDK_INT < 28){
            // On API 26 and 27 with a target of 28 or higher, the orientation request is skipped
            // and only a log line is written.
            Logger2.logInfo(
                    StringDecoder.decode(new byte[]{}, 146),
                    StringDecoder2.decode(new byte[]{}, 168));
        }else{
            setRequestedOrientation(mode);
        }

        // 窗口外的触摸不拦截，但会收到外部触摸事件
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // With this flag, a touch outside the window reaches onTouchEvent as an outside action,
        // which closes the activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window mWindow = getWindow();
        View mDecorView = mWindow.getDecorView();
        int  y = 0;
        mDecorView.setPadding(0, 0, 0, 0);
        // These attributes are applied before super.onCreate and setContentView; gravity TOP makes
        // y an offset from the top of the screen.
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.gravity = Gravity.TOP;

        attributes.horizontalMargin = 0;
        if(mode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.verticalMargin = 0;
        }else {
            // Other modes offset the window by the status bar height, so a 60 px bar gives y 60
            // and the window starts just below the bar.
            y = getStatusBarHeight();
        }
        attributes.y = y;
        mWindow.setAttributes(attributes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ooa);

        findViewById(R.id.ggx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 164));
        messageView = (TextView) findViewById(R.id.q_e);

        if(mode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 49));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            messageView.setGravity(Gravity.LEFT);
            // The new params carry no RelativeLayout rules, so any rules the layout XML gave this
            // view no longer apply.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtils.dpToPx(this, 10.0F);
            params.rightMargin = DisplayUtils.dpToPx(this, 10.0F);
            params.topMargin = DisplayUtils.dpToPx(this, 2.0F);
            messageView.setLayoutParams(params);
        }

        messageView.setText(titleText);
        // Set to true on every creation of the activity, not just the first.
        PrefsUtil.putBoolean(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 117), true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击窗口外部时关闭
        if(4 == event.getAction()) {
            // The literal 4 is MotionEvent.ACTION_OUTSIDE; every other action falls through to the
            // default handling.
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
