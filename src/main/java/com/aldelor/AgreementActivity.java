/*
 * Shows a centered consent window whose text links to an agreement, a privacy policy and, when
 * AppConfig holds a non-empty message, a child policy, and records the user's choice. onCreate
 * reads AppConfig to set the orientation, pick which of three notice lines and which age tip image
 * to show, and reads the RemoteConfig flag through getAgreementFlag to decide whether the extra
 * button appears. onClick dispatches on the integer tag stored on each button. One path calls
 * refuse() on EventDbHelper and finishes, another goes through closeDialog, which calls agree()
 * and finishes. For some flag values a confirmation dialog from showCancelDialog comes first, and
 * the back key is consumed so it cannot dismiss the window.
 */
package com.aldelor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.fy.wdnc.mi.R;

import sdk.common.util.text.codec.StringDecoder;
import sdk.common.util.text.codec.StringDecoder2;
import sdk.data.EventDbHelper;
import sdk.data.widget.BannerAdLoader;
import app.auth.RemoteConfig;
import app.config.remote.AppConfig;
import ads.sdk.bridge.StatsReporter;
import app.quaviren.AndroidUtils;
import sdk.platform.core.tools.android.Logger2;
import ui.base.activity.BaseActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden while the confirmation dialog is showing and made visible again when that dialog
     * returns to the main window.
     */
    private View rootView = null;

    private Button closeBtn;
    private Button positiveBtn;
    private Button nagativeBtn;
    /**
     * Holds the display mode copied in onCreate; onClick passes it to resolveLabel for the tip
     * image. The locals named flag in onCreate and onClick shadow it and hold the RemoteConfig
     * flag instead.
     */
    public int flag = 0;
    /**
     * Read from the launching intent with a default of 0 and passed to every RemoteConfig open
     * call made by the link spans.
     */
    public int companyIndex = 0;

    /**
     * 协议窗口：取消时的确认对话框
     */
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;
    private final String TAG = StringDecoder2.decode(new byte[]{}, 93);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the pair targetSdk ≥ 28 with device API 26 or 27 takes the logging branch:
        // targetSdk 30 on API 27 logs, while the same app on API 28 applies the configured
        // orientation.
        int targetSdkVersion = this.getApplicationInfo().targetSdkVersion;
        // Android 8.0/8.1 且 targetSdk >= 28 时不设置屏幕方向
        if (targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 185));
        } else {
            this.setRequestedOrientation(AppConfig.getInstance().getMode());
        }

        AppConfig.getInstance().applyWindowSettings(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gxv);
        rootView = findViewById(R.id.q8h);
        // Full width, content height and centered gravity make the activity appear as a panel in
        // the middle of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView first = findViewById(R.id.ky2);
        TextView two = findViewById(R.id.ory);
        TextView third = findViewById(R.id.wag);
        // All three lines start hidden. Each configured item whose text contains a matching
        // substring reveals its line, one item can reveal several lines, and a repeated match only
        // sets the same text again.
        first.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        third.setVisibility(View.GONE);
        String[] items = AppConfig.getInstance().getItems();
        if (items != null && items.length > 0) {
            for (int i = 0; i < AppConfig.getInstance().getItems().length; i++) {
                String tag = AppConfig.getInstance().getItems()[i];
                if (tag.contains(StringDecoder.decode(new byte[]{}, 215))) {
                    two.setVisibility(View.VISIBLE);
                    two.setText(getResources().getString(R.string.xf2) + getResources().getString(R.string.y5_));
                }
                if (tag.contains(StringDecoder.decode(new byte[]{}, 146))) {
                    first.setVisibility(View.VISIBLE);
                    first.setText(getResources().getString(R.string.u6x) + getResources().getString(R.string.pks));
                }
                if (tag.contains(StringDecoder2.decode(new byte[]{}, 114))) {
                    third.setVisibility(View.VISIBLE);
                    third.setText(getResources().getString(R.string.r3f) + getResources().getString(R.string.qn2));
                }
            }
        } else {
            // With a null or empty item list, only the second line is shown.
            two.setVisibility(View.VISIBLE);
            two.setText(getResources().getString(R.string.xf2) + getResources().getString(R.string.y5_));
        }
        Intent intent = getIntent();
        companyIndex = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 178), 0);
        TextView agreement = findViewById(R.id.bo3);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Index 0 selects the main-window text and offsets in createSpannableString;
        // LinkMovementMethod is what lets the clickable spans receive taps.
        agreement.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.gzx);
        // The tags 1, 2 and 3 are what onClick switches on; the tip image gets no tag, so onClick
        // recognises it by id instead.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.cxq);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.rzj);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.pfj);

        Logger2.log(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 204) + AppConfig.getInstance().getDisplayMode());

        // Modes 1 to 3 each pick one image and any other value hides the tip. The mode is kept in
        // the field for resolveLabel when the image is tapped.
        int mode = AppConfig.getInstance().getDisplayMode();
        flag = mode;
        switch (mode) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.tsy));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.q2s));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.pm_));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // The extra button is shown only for remote flags 4, 5 and 6, and because getAgreementFlag
        // maps -1 to 6, a flag of -1 also shows it.
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        AndroidUtils.setImmersive(this);

        StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 188));
    }

    @NonNull
    private SpannableStringBuilder createSpannableString(int index) {
        int l, l1, l2;
        String name = AppConfig.getInstance().getMessage();
        String content;

        if (TextUtils.isEmpty(name)) {
            content = getResources().getString(R.string.ap5);
        } else {
            content = getResources().getString(R.string.h_t);
        }

        int l3 = 21;
        int l4 = 8;
        if (index == 1) {
            if (TextUtils.isEmpty(name)) {
                content = getResources().getString(R.string.def);
            } else {
                content = getResources().getString(R.string.t3b);
            }
            l = 2;
            l1 = 7;
            l3 = 12;
            l2 = 4;
            l4 = 6;
        } else {
            l = 7;
            l1 = 14;
            l2 = 6;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(content);
        // The colour spans cover the same ranges as the clickable spans below; the third range is
        // coloured only when a message exists.
        if (TextUtils.isEmpty(name)) {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 36))), l, l + l2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 193))), l1, l1 + l2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 175))), l, l + l2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 140))), l1, l1 + l2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 246))), l3, l3 + l4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Each clickable span draws in its own colour without an underline. This one reports an
        // event and then opens the agreement for companyIndex.
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 51));
                RemoteConfig.getInstance().openAgreement(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 233)));
                ds.setUnderlineText(false);
            }
        }, l, l + l2, 0);

        // Opens the privacy policy over the second range, then reports an event.
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                RemoteConfig.getInstance().openPrivacyPolicy(AgreementActivity.this, companyIndex);
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 154));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 19)));
                ds.setUnderlineText(false);
            }
        }, l1, l1 + l2, 0);

        // The child policy link exists only alongside the message-dependent text, matching the
        // third colour span.
        if (!TextUtils.isEmpty(name)) {
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    RemoteConfig.getInstance().openChildPolicy(AgreementActivity.this, companyIndex);
                    StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 157));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 146)));
                    ds.setUnderlineText(false);
                }
            }, l3, l3 + l4, 0);
        }
        return ssb;
    }

    /**
     * Maps a remote flag of -1 to 6 and passes every other value through. It is read again on each
     * call, so onCreate and each click see the current remote value.
     */
    private int getAgreementFlag() {
        int flag = RemoteConfig.getInstance().getFlag();
        if (flag == -1) {
            return 6;
        }
        return flag;
    }

    /**
     * Tagged views dispatch by their tag, and the cast expects the Integer tags set in onCreate.
     * The untagged tip image opens a text dialog only when resolveLabel returns non-empty text.
     * Any other untagged view is ignored.
     */
    @Override
    public void onClick(View v) {
        int type;
        if (v.getTag() != null) {
            type = (int) v.getTag();
        } else if (v.getId() == R.id.pfj) {
            String message = AppConfig.getInstance().resolveLabel(AgreementActivity.this, flag);
            if (!TextUtils.isEmpty(message)) {
                AppConfig.getInstance().showTextDialog(AgreementActivity.this, message);
            }
            return;
        } else {
            return;
        }
        switch (type) {
            // The close button asks for confirmation for flags 2, 3, 5 and 6 and agrees directly
            // otherwise; a remote -1 becomes 6 and therefore asks.
            case 1:
                StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 133));
                int flag = getAgreementFlag();
                if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                    showCancelDialog(flag);
                } else {
                    closeDialog();
                }
                break;
            // Tag 2 records refusal immediately, notifies the domain listener when one is set, and
            // finishes without any confirmation.
            case 2:
                StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 199));
                EventDbHelper.getHelper(AgreementActivity.this).refuse();
                if (EventDbHelper.getHelper(AgreementActivity.this).domain != null) {
                    EventDbHelper.getHelper(AgreementActivity.this).domain.onRefused();
                }
                finish();
                break;
            // Reuses the local declared in case 1, which shares the switch scope. Only flags 5 and
            // 6 ask for confirmation here; every other value agrees directly.
            case 3:
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 160));
                flag = getAgreementFlag();
                if (flag == 5 || flag == 6) {
                    showCancelDialog(flag);
                } else {
                    closeDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself are reported as unhandled.
        return false;
    }

    /**
     * Builds and shows the confirmation dialog. Its first button refuses and finishes, its second
     * agrees for flags 3 and 6 but otherwise returns to the main window, and its close icon always
     * returns. The field is assigned before any listener can run, so the listeners can cancel it
     * through the field.
     */
    private void showCancelDialog(final int argeementFlag) {
        StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 46));
        cancelDialog = createMyDialog(this, "", this.getString(R.string.obq), this.getString(R.string.pcn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 88));
                cancelDialog.cancel();
                EventDbHelper.getHelper(AgreementActivity.this).refuse();
                if (EventDbHelper.getHelper(AgreementActivity.this).domain != null) {
                    EventDbHelper.getHelper(AgreementActivity.this).domain.onRefused();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(StringDecoder2.decode(new byte[]{}, 136));
                if (argeementFlag == 3 || argeementFlag == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 202));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });

        // Neither back nor an outside touch can dismiss it, so one of the three buttons must be
        // used.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main window is hidden once the dialog is up, and every return path sets it visible
        // again.
        rootView.setVisibility(View.INVISIBLE);
    }

    private void closeDialog() {
        // Records agreement, notifies the domain listener through onAgreed when one is set, and
        // ends the activity.
        EventDbHelper.getHelper(AgreementActivity.this).agree();
        if (EventDbHelper.getHelper(AgreementActivity.this).domain != null) {
            EventDbHelper.getHelper(AgreementActivity.this).domain.onAgreed();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so neither window can be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates a 330-wide, content-height dialog whose message view carries the index-1 link text.
     * The message and statement strings become the labels of the two buttons, and a null listener
     * leaves that control without a click handler.
     */
    private Dialog createMyDialog(Context context, String title, String message, String statement, View.OnClickListener positiveListener, View.OnClickListener negativeListener,
                                  View.OnClickListener closeListener) {
        Dialog dialog = new BannerAdLoader(context, 330f, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.w8x, R.style.ro7);
        dialog.setContentView(R.layout.w8x);
        TextView mMessageView = dialog.findViewById(R.id.qwa);
        Button mPositiveView = dialog.findViewById(R.id.s5b);
        Button mNegativeView = dialog.findViewById(R.id.lae);
        ImageView mClose = (AppCompatImageView) dialog.findViewById(R.id.k8n);

        mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        mMessageView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        mPositiveView.setText(message);
        mNegativeView.setText(statement);
        if (positiveListener != null) {
            mPositiveView.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            mNegativeView.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            mClose.setOnClickListener(closeListener);
        }
        return dialog;
    }
}
