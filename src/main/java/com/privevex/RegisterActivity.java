/*
 * Drives a sign-up screen that collects a phone number, a password with confirmation, a name and
 * an ID card number, checks them locally and submits them through ActivityHolder. setupListeners
 * adds debounced text watchers that post the inherited phoneCheck, passwordCheck or idCardCheck
 * runnables on the shared adViews Handler after three seconds. The ID card watcher also writes its
 * validation result into allowedHosts, which attemptRegister reads as one of its checks. Both
 * buttons need the agreement checkbox ticked, or a dialog that ticks it. A successful registration
 * passes the phone number to storeToDisk and closes the screen.
 */
package com.privevex;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fy.wdnc.mi.R;

import core.app.core.base.ActivityHolder;
import core.app.core.base.EmptyStub;
import core.app.core.base.IdCardValidator;
import core.app.util.util.common.AgreementNavigator;
import core.util.util.common.common.StringDecoder;
import core.util.util.common.common.TextDecoder;

/**
 * adViews, adSlots, allowedHosts, storeToDisk and the three check runnables are declared in
 * EmptyStub; this class only assigns and reads them.
 */
public class RegisterActivity extends EmptyStub {
    public ImageView closeButton;
    public EditText phoneInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public EditText nameInput;
    public EditText idCardInput;
    public ImageView registerButton;
    public TextView agreementText;
    public CheckBox agreementCheckBox;
    public String logTag = TextDecoder.decode(new byte[] {}, 108);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because none of these IDs
        // exist in the view hierarchy until then.
        setContentView(R.layout.jg4);
        closeButton = findViewById(R.id.n5m);
        phoneInput = findViewById(R.id.ek5);
        passwordInput = findViewById(R.id.q2j);
        confirmPasswordInput = findViewById(R.id.ar0);
        nameInput = findViewById(R.id.aue);
        idCardInput = findViewById(R.id.tof);
        registerButton = findViewById(R.id.tv_realname_register);
        agreementText = findViewById(R.id.tv_agreement);
        agreementCheckBox = findViewById(R.id.u6p);
        // Created before setupListeners because every watcher and the registration callback post
        // to adViews. Built in onCreate, it runs its runnables on the UI thread.
        adViews = new Handler();
        setupListeners();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing only that message.
     * For example, an empty phone plus a mismatched password reports just the empty phone.
     * ActivityHolder.register is reached only when every check passes.
     */
    public final void attemptRegister() {
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() == 0) {
            showError(StringDecoder.decode(new byte[] {}, 188));
            return;
        }

        String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showError(StringDecoder.decode(new byte[] {}, 68));
            return;
        }

        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showError(TextDecoder.decode(new byte[] {}, 26));
            return;
        }

        String name = nameInput.getText().toString().trim();
        if (name.length() == 0) {
            showError(StringDecoder.decode(new byte[] {}, 194));
            return;
        }

        String idCard = idCardInput.getText().toString().trim();
        if (idCard.length() == 0) {
            showError(StringDecoder.decode(new byte[] {}, 182));
            return;
        }

        // Apart from being non-empty, the only format check on the phone here is that it contains
        // a fixed substring.
        if (!phone.contains(TextDecoder.decode(new byte[] {}, 242))) {
            showError(StringDecoder.decode(new byte[] {}, 248));
            return;
        }

        // Both values were trimmed above, so "abc " and "abc" count as equal here. The
        // confirm-password watcher compares untrimmed text instead.
        if (!password.equals(confirmPassword)) {
            showError(TextDecoder.decode(new byte[] {}, 11));
            return;
        }

        // Holds the last ID card validation result; anything but the success marker is shown as the error
        if (!allowedHosts.equals(TextDecoder.decode(new byte[] {}, 236))) {
            showError(allowedHosts);
            return;
        }

        // The progress dialog is kept in adSlots so the callback can dismiss it whatever the
        // result code.
        adSlots = ProgressDialog.show(this, "", TextDecoder.decode(new byte[] {}, 188));
        ActivityHolder.get().register(phone, password, name, idCard, new ActivityHolder.ResponseCallback() {
            @Override
            public void onResult(int code, final String message, int extra) {
                // The dialog is dismissed first and the message follows one second later. On
                // success a second one-second delay follows, so the screen closes about two
                // seconds after the callback.
                adSlots.dismiss();
                adViews.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Zero counts as success. Any other code shows a fixed prefix followed by
                        // the callback's message.
                        if (code == 0) {
                            showError(TextDecoder.decode(new byte[] {}, 19));
                            adViews.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // On success only, the phone number goes to storeToDisk just
                                    // before finish.
                                    storeToDisk.store(phone);
                                    finish();
                                }
                            }, 1000L);
                            return;
                        }
                        showError(TextDecoder.decode(new byte[] {}, 137) + message);
                    }
                }, 1000L);
            }
        });
    }

    /**
     * Must run after the views are bound in onCreate. It ends with setupAgreementLinks, so the
     * links are set up in the same pass.
     */
    public final void setupListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(logTag, TextDecoder.decode(new byte[] {}, 223) + s.toString().trim());
                EmptyStub host = RegisterActivity.this;
                // Cancelling the pending phoneCheck first restarts the three-second timer on every
                // edit. Typing five digits one second apart cancels four posts, so only the last
                // edit's check can fire.
                host.adViews.removeCallbacks(host.phoneCheck);
                // Text containing this fixed substring schedules no check at all, and the one
                // cancelled above stays cancelled.
                if (s.toString().trim().contains(TextDecoder.decode(new byte[] {}, 22))) {
                    return;
                }
                EmptyStub timer = RegisterActivity.this;
                timer.adViews.postDelayed(timer.phoneCheck, 3000);
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                EmptyStub host = RegisterActivity.this;
                // Same debounce as the phone field, keyed on passwordCheck.
                host.adViews.removeCallbacks(host.passwordCheck);
                String password = passwordInput.getText().toString();
                // A match with the untrimmed password field cancels the check. Only edits to the
                // confirm field reach this watcher, so changing the first password afterwards
                // schedules nothing.
                if (password.equals(s.toString())) {
                    return;
                }
                EmptyStub timer = RegisterActivity.this;
                timer.adViews.postDelayed(timer.passwordCheck, 3000);
            }
        });
        idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                EmptyStub host = RegisterActivity.this;
                host.adViews.removeCallbacks(host.idCardCheck);
                // The result is stored on every edit, even when no check is scheduled, so
                // attemptRegister sees the result for the latest ID card edit.
                allowedHosts = IdCardValidator.validate(s.toString().trim());
                // A result equal to this decoded value stops here without posting idCardCheck. Any
                // other result posts it after three seconds.
                if (allowedHosts.equals(StringDecoder.decode(new byte[] {}, 108))) {
                    return;
                }
                EmptyStub timer = RegisterActivity.this;
                timer.adViews.postDelayed(timer.idCardCheck, 3000);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the tapped view in from fully transparent over 300 ms as feedback. The
                // animation does not delay the action below.
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[] {0.0f, 1.0f}).setDuration(300).start();
                // With the agreement already ticked, the screen simply closes.
                if (agreementCheckBox.isChecked()) {
                    finish();
                    return;
                }
                // The dialog is non-cancelable, so Back or an outside tap cannot close it. The
                // neutral button only dismisses it, while the positive one ticks the checkbox and
                // then finishes the activity.
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle(StringDecoder.decode(new byte[] {}, 35))
                        .setMessage(TextDecoder.decode(new byte[] {}, 54))
                        .setCancelable(false)
                        .setNeutralButton(TextDecoder.decode(new byte[] {}, 239), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(StringDecoder.decode(new byte[] {}, 134), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agreementCheckBox.setChecked(true);
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[] {0.0f, 1.0f}).setDuration(300).start();
                // Registration runs directly only when the agreement box is ticked.
                if (agreementCheckBox.isChecked()) {
                    attemptRegister();
                    return;
                }
                // Same dialog pattern as the close button, but its positive button calls
                // attemptRegister after ticking the box, so every field check still applies.
                new AlertDialog.Builder(RegisterActivity.this)
                        .setTitle(TextDecoder.decode(new byte[] {}, 174))
                        .setMessage(TextDecoder.decode(new byte[] {}, 64)).setCancelable(false)
                        .setNeutralButton(TextDecoder.decode(new byte[] {}, 123), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(StringDecoder.decode(new byte[] {}, 128), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agreementCheckBox.setChecked(true);
                                dialog.dismiss();
                                attemptRegister();
                            }
                        }).create().show();
            }
        });
        setupAgreementLinks();
    }

    public final void setupAgreementLinks() {
        // Spans are built over the layout's current agreement text. That text must be at least 15
        // characters long, or setSpan throws.
        SpannableStringBuilder link = new SpannableStringBuilder(agreementText.getText().toString());
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementNavigator.getInstance().openAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // -65536 is opaque red (0xFFFF0000). Not calling super skips the default link
                // colour and underline.
                ds.setColor(-65536);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementNavigator.getInstance().openPrivacy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(-65536);
            }
        };
        // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE. The spans cover characters 6–9 and 11–14, leaving
        // character 10 plain. These offsets are fixed and must match the wording of the agreement
        // text.
        link.setSpan(userAgreement, 6, 10, 34);
        link.setSpan(privacySpan, 11, 15, 34);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(link);
    }
}
