/*
 * Shows an agreement consent screen that is configured from the SdkConfig singleton, and passes
 * the user's choice to AgreementManager and to the launcher it holds. onCreate initializes
 * SdkConfig and inflates the layout. It shows only the labels named by the configured pages,
 * builds linked text with createSpannableString, and tags the three buttons 1, 2 and 3 so onClick
 * can dispatch on the tag. The agreement state from ActivityLauncher, with -1 read as 6, decides
 * whether the negative button appears and whether closing first opens a confirmation dialog.
 * Agreeing goes through closeDialog; refusing calls refuse, releases the launcher and finishes.
 */
package com.ralmevio.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.fy.wdnc.mi.R;

import sdk.agreement.AgreementManager;
import sdk.agreement.dialog.PrivacyDialog;
import sdk.core.core.util.util.StringCipher;
import sdk.core.core.util.util.StringDecoder;
import sdk.platform.core.core.bridge.ActivityLauncher;
import sdk.platform.core.core.config.SdkConfig;
import sdk.platform.core.core.util.AdBridge;
import sdk.platform.core.util.support.AdRequest2;
import sdk.platform.core.util.support.Logger2;

public
class AgreementActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The three buttons carry Integer tags set in onCreate (close 1, positive 2, negative 3), and
     * onClick switches on those tags rather than on view ids.
     */
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Gets no tag, so its clicks fall through to the view id check in onClick.
     */
    private ImageView ageAppropriateTips;
    /**
     * Assigned in showCancelDialog; the dialog's own listeners read this field to cancel it.
     */
    private Dialog cancelDialog;
    /**
     * Made INVISIBLE while the confirmation dialog is up and made VISIBLE again when the dialog is
     * dismissed without finishing.
     */
    private View rootView = null;
    /**
     * Copied from SdkConfig in onCreate and reused in onClick to look up the link for the age tip
     * image.
     */
    public int flag = 0;

    /**
     * Read from the launching intent (0 when the extra is absent) and passed to every link opener
     * in the spans.
     */
    public int companyIndex = 0;

    private final String TAG = StringCipher.decode(new byte[] {}, 84);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26–27 with a target SDK of 28 or higher, no orientation is requested and a value
        // is only logged; otherwise the configured orientation is applied.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Logger2.putValue(StringDecoder.decode(new byte[] {}, 139),
                    StringDecoder.decode(new byte[] {}, 106));
        } else {
            this.setRequestedOrientation(SdkConfig.instance().getOrientation());
        }
        // Runs before super.onCreate and before every other SdkConfig read in this method.
        SdkConfig.instance().initSdk(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.s06);

        rootView = findViewById(R.id.ojk);

        // Full width with wrapped height, centered, so the activity sits like a dialog over
        // whatever is behind it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView contentLabel = findViewById(R.id.rmd);
        TextView companyNameLabel = findViewById(R.id.ylc);
        TextView deviceInfo = findViewById(R.id.gkw);
        // All three labels start hidden and the loop reveals each one whose key appears in any
        // page entry, so one entry can reveal several labels.
        contentLabel.setVisibility(View.GONE);
        companyNameLabel.setVisibility(View.GONE);
        deviceInfo.setVisibility(View.GONE);
        // 按配置的页面列表显示对应的说明, 未配置时只显示公司名称
        String[] pages = SdkConfig.instance().getPages();
        if (pages != null && pages.length > 0) {
            for (int i = 0; i < SdkConfig.instance().getPages().length; i++) {
                String page = SdkConfig.instance().getPages()[i];
                if (page.contains(StringCipher.decode(new byte[] {}, 172))) {
                    companyNameLabel.setVisibility(View.VISIBLE);
                    companyNameLabel.setText(getResources().getString(R.string.blz) + getResources().getString(R.string.ndi));
                }
                if (page.contains(StringCipher.decode(new byte[] {}, 119))) {
                    contentLabel.setVisibility(View.VISIBLE);
                    contentLabel.setText(getResources().getString(R.string.l3x) + getResources().getString(R.string.cgd));
                }
                if (page.contains(StringDecoder.decode(new byte[] {}, 26))) {
                    deviceInfo.setVisibility(View.VISIBLE);
                    deviceInfo.setText(getResources().getString(R.string.h0k) + getResources().getString(R.string.rsy));
                }
            }
        } else {
            // A null or empty page list falls back to showing only the company name label.
            companyNameLabel.setVisibility(View.VISIBLE);
            companyNameLabel.setText(getResources().getString(R.string.blz) + getResources().getString(R.string.ndi));
        }

        companyIndex = this.getIntent().getIntExtra(StringDecoder.decode(new byte[] {}, 138), 0);
        TextView textView = findViewById(R.id.zq9);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Uses span layout 0; LinkMovementMethod is what lets the ClickableSpans receive taps.
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.q0m);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.r9e);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.yq0);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.ivk);

        Logger2.putValue(StringDecoder.decode(new byte[] {}, 13),
                StringDecoder.decode(new byte[] {}, 21)
                        + SdkConfig.instance().getFlag());
        // 设置适龄提示图片
        flag = SdkConfig.instance().getFlag();
        // Flags 1 to 3 each select a different drawable; 0 and any other value hide the image.
        switch (flag) {
            case 0:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.wio));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.cc6));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.lh0));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // 是否显示取消按钮
        int nowAgreementFlag = getAgreementFlag();
        // The negative button shows only for states 4, 5 and 6. An unset state (-1) becomes 6, so
        // it shows by default.
        if (nowAgreementFlag == 4 || nowAgreementFlag == 5 || nowAgreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        AdRequest2.init(this);

        AdBridge.log(StringDecoder.decode(new byte[] {}, 23));
    }

    @Override
    public void onClick(View v) {
        // Tagged views are the three buttons and the untagged one is the age tip image. The cast
        // expects the tag to be an Integer.
        if (v.getTag() != null) {
            int tag = (Integer) v.getTag();
            switch (tag) {
                // Close: states 2, 3, 5 and 6 ask for confirmation first, and any other state
                // agrees at once. For example, an unset state becomes 6 and opens the dialog.
                case 1:
                    AdBridge.log(StringCipher.decode(new byte[] {}, 90));
                    int alowedAgreementFlag = getAgreementFlag();
                    if (alowedAgreementFlag == 2 || alowedAgreementFlag == 3 || alowedAgreementFlag == 5 || alowedAgreementFlag == 6) {
                        showCancelDialog(alowedAgreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                // Tag 2 belongs to positiveBtn and takes the refuse path. It records the refusal,
                // releases the launcher when one exists, and finishes.
                case 2:
                    AdBridge.log(StringCipher.decode(new byte[] {}, 63));
                    AgreementManager.getInstance(this).refuse();
                    if (AgreementManager.getInstance(this).launcher != null) {
                        AgreementManager.getInstance(this).launcher.release();
                    }
                    finish();
                    break;
                // Negative: only states 5 and 6 confirm first, and state 4 agrees directly. The
                // button is visible only for 4–6, so other states cannot reach this through the
                // UI.
                case 3:
                    AdBridge.log(StringCipher.decode(new byte[] {}, 227));
                    int cancelAgreementFlag = getAgreementFlag();
                    if (cancelAgreementFlag == 5 || cancelAgreementFlag == 6) {
                        showCancelDialog(cancelAgreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.ivk) {
            // A null or empty link for the current flag makes the tap do nothing.
            String link = SdkConfig.instance().getLink(this, flag);
            if (!TextUtils.isEmpty(link)) {
                // 适龄提示
                SdkConfig.instance().openUrl(this, link);
            }
        }
    }


    /**
     * Records agreement before notifying the launcher, then finishes. Close, negative and the
     * dialog's second button all end here.
     */
    private void closeDialog() {
        AgreementManager.getInstance(this).agree();
        if (AgreementManager.getInstance(this).launcher != null) {
            AgreementManager.getInstance(this).launcher.onAgreed();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK keeps the screen from being left without a choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes are not handled by the activity.
        return false;
    }

    /**
     * Reads the launcher's agreement state; -1 is treated as 6, which confirms on both close and
     * negative.
     */
    private int getAgreementFlag() {
        int alowedAgreementFlag = ActivityLauncher.getInstance().getAgreementState();
        // 处理配置缺省的情况
        if (alowedAgreementFlag == -1) {
            alowedAgreementFlag = 6;
        }
        return alowedAgreementFlag;
    }

    private void showCancelDialog(final int alowedAgreementFlag) {
        AdBridge.log(StringDecoder.decode(new byte[] {}, 60));
        // The confirmation dialog has three actions: refuse and quit, a second button whose effect
        // depends on the state, and a close icon that returns to the agreement screen.
        cancelDialog = createMyDialog(this, "", getString(R.string.cz4),
                getString(R.string.vmc),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdBridge.log(StringDecoder.decode(new byte[] {}, 22));
                        // 点击确定取消授权后需要实现确认退出App
                        cancelDialog.cancel();
                        AgreementManager.getInstance(AgreementActivity.this).refuse();

                        if (AgreementManager.getInstance(AgreementActivity.this).launcher != null) {
                            AgreementManager.getInstance(AgreementActivity.this).launcher.release();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdBridge.log(StringDecoder.decode(new byte[] {}, 21));
                        // States 3 and 6 agree on this button. States 2 and 5 only dismiss the
                        // dialog and show the agreement screen again.
                        if (alowedAgreementFlag == 3 || alowedAgreementFlag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdBridge.log(StringCipher.decode(new byte[] {}, 60));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Back and outside touches cannot dismiss it, so only its three controls can. The root
        // view is hidden after the dialog is shown.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    private Dialog createMyDialog(
            Context context,
            String title,
            String contentText,
            String okBtnText,
            View.OnClickListener okListener,
            View.OnClickListener cancel1Listener,
            View.OnClickListener cancel2Listener) {

        Dialog mDialog = new PrivacyDialog(context, 330.0F, -2.0F, R.layout.x4w, R.style.zzm);
        mDialog.setContentView(R.layout.x4w);

        TextView content = mDialog.findViewById(R.id.fh8);
        Button btn_positive = mDialog.findViewById(R.id.btn_positive);
        Button btn_negative2 = mDialog.findViewById(R.id.btn_negative);
        ImageView mCloseIv = (AppCompatImageView) mDialog.findViewById(R.id.cmu);

        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Uses span layout 1, whose offsets suit the dialog's shorter texts.
        content.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        // The contentText parameter becomes the positive button's label, and okBtnText becomes the
        // negative button's label.
        btn_positive.setText(contentText);
        btn_negative2.setText(okBtnText);
        // A null listener leaves that control with no click handler.
        if (okListener != null) {
            btn_positive.setOnClickListener(okListener);
        }
        if (cancel1Listener != null) {
            btn_negative2.setOnClickListener(cancel1Listener);
        }
        if (cancel2Listener != null) {
            mCloseIv.setOnClickListener(cancel2Listener);
        }

        return mDialog;
    }

    private
    SpannableStringBuilder createSpannableString(int pageFlag) {
        // Whether a title is configured picks between two text resources and decides whether a
        // third, title link exists.
        String pageTitle = SdkConfig.instance().getTitle();
        String text = TextUtils.isEmpty(pageTitle)
                ? getResources().getString(R.string.jle)
                : getResources().getString(R.string.gpk);

        // The offsets are fixed character positions inside the string resources, so editing those
        // texts means updating these numbers. Layout 0 spans 7–13, 14–20 and 21–29 (end
        // exclusive); layout 1 spans 2–6, 7–11 and 12–18. setSpan throws if an end passes the text
        // length.
        int privacyLength = 6;
        int titleLenth = 8;
        int permission1Start = 7;
        int permission2Start = 14;
        int permission3Start = 21;
        if (pageFlag == 1) {
            privacyLength = 4;
            permission1Start = 2;
            permission2Start = 7;
            permission3Start = 12;
            titleLenth = 6;
            text = TextUtils.isEmpty(pageTitle) ? getResources().getString(R.string.h2_) : getResources().getString(R.string.vdk);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);

        // Colour spans cover the same ranges as the clickable spans added below. The third range
        // is coloured only when a title exists.
        if (TextUtils.isEmpty(pageTitle)) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[] {}, 172))), permission1Start, permission1Start + privacyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[] {}, 209))), permission2Start, permission2Start + privacyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringCipher.decode(new byte[] {}, 3))), permission1Start, permission1Start + privacyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[] {}, 170))), permission2Start, permission2Start + privacyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringCipher.decode(new byte[] {}, 214))), permission3Start, permission3Start + titleLenth, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The first link opens the company list at companyIndex.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdBridge.log(StringDecoder.decode(new byte[] {}, 30));
                ActivityLauncher.getInstance().openCompanyList(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling, then overrides the colour and removes the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 146)));
                ds.setUnderlineText(false);
            }
        };

        // The second link opens the company detail at companyIndex, then logs.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityLauncher.getInstance().openCompanyDetail(AgreementActivity.this, companyIndex);
                AdBridge.log(StringDecoder.decode(new byte[] {}, 58));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 246)));
                ds.setUnderlineText(false);
            }
        };

        builder.setSpan(clickableSpan1, permission1Start, permission1Start + privacyLength, 0);
        builder.setSpan(clickableSpan2, permission2Start, permission2Start + privacyLength, 0);

        // The third, title link exists only with a configured title and covers titleLenth
        // characters starting at permission3Start.
        if (!TextUtils.isEmpty(pageTitle)) {
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ActivityLauncher.getInstance().openTitleAgreement(AgreementActivity.this, companyIndex);
                    AdBridge.log(StringCipher.decode(new byte[] {}, 228));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 136)));
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(clickableSpan3, permission3Start, permission3Start + titleLenth, 0);
        }

        return builder;
    }

}
