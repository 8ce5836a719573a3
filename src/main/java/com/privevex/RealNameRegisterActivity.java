/*
 * A registration screen that collects phone, password, confirmation, verification code and ID
 * number, checks them locally, and sends them through RequestClient. Text watchers debounce
 * warning tasks inherited from MessageActivity. The ID watcher also stores the validator's verdict
 * in the shared message field, which submitRegistration checks later. Both buttons require the
 * agreement box to be ticked and otherwise offer a dialog that ticks it. onCreate must bind every
 * view and create handler before setupListeners, since all listeners and callbacks use them.
 */
package com.privevex;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import sdk.base.core.util.strings.StringDecoder;
import sdk.base.core.util.strings.TextDecoder;
import app.dialog.exit.IdCardValidator;
import app.dialog.exit.MessageActivity;
import app.dialog.exit.RequestClient;
import sdk.platform.framework.ui.agreement.AgreementManager;

/**
 * 实名注册页
 */
public class RealNameRegisterActivity extends MessageActivity {
    public ImageView closeButton;

    public EditText phoneEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public EditText verifyCodeEdit;
    public EditText idNumberEdit;

    public ImageView registerButton;

    public TextView agreementText;
    public CheckBox agreeCheckBox;

    /**
     * Tag for the Log.i call in the phone watcher.
     */
    public String logTag = TextDecoder.decode(new byte[]{}, 19);

    /**
     * Validates in a fixed order and stops at the first failure with a single toast. The order is
     * the five empty-field checks, then the phone substring check, then password equality, then
     * the ID verdict the ID watcher keeps in message. Each field is trimmed first, so input made
     * only of spaces counts as empty.
     */
    public final void submitRegistration() {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            showToast(TextDecoder.decode(new byte[]{}, 48));
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 195));
            return;
        }
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 218));
            return;
        }
        String validCode = verifyCodeEdit.getText().toString().trim();
        if (validCode.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 223));
            return;
        }
        String idNumber = idNumberEdit.getText().toString().trim();
        if (idNumber.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 129));
            return;
        }
        if (!phone.contains(StringDecoder.decode(new byte[]{}, 92))) {
            showToast(TextDecoder.decode(new byte[]{}, 105));
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast(StringDecoder.decode(new byte[]{}, 54));
            return;
        }
        // message holds the result of the last IdCardValidator call. Any value other than the
        // accepted string is shown as the toast text itself.
        if (!message.equals(TextDecoder.decode(new byte[]{}, 20))) {
            showToast(message);
            return;
        }

        // The dialog stays up until onResult and is kept in the inherited progressDialog field so
        // the callback can dismiss it.
        progressDialog = ProgressDialog.show(this, "", StringDecoder.decode(new byte[]{}, 222));
        RequestClient.getInstance().requestWithToken(phone, password, validCode, idNumber, new RequestClient.ResponseListener() {
            @Override
            public void onResult(final int code, final String message, int expirationTime) {
                progressDialog.dismiss();

                // Results are shown one second after the response. On success the screen closes
                // one second after the toast, about two seconds in all.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            showToast(StringDecoder.decode(new byte[]{}, 78));

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Hands the phone number to the inherited callback before
                                    // finishing, so the receiver gets the registered number.
                                    callback.onMessage(phone);
                                    finish();
                                }
                            }, 1000);
                        } else {
                            // Here message is the onResult parameter, which hides the field, so
                            // the server's text is appended rather than the ID verdict.
                            showToast(TextDecoder.decode(new byte[]{}, 170) + message);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Wires the three text watchers and both buttons, then builds the agreement links. onCreate
     * calls it once, after all views are bound.
     */
    public final void setupListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(logTag, TextDecoder.decode(new byte[]{}, 0) + editable.toString().trim());
                // Removing the pending task first makes this a debounce. Each edit pushes
                // firstToastTask back, so it runs only after three seconds without change while
                // the substring is still absent.
                handler.removeCallbacks(firstToastTask);
                if (!editable.toString().trim().contains(TextDecoder.decode(new byte[]{}, 67))) {
                    handler.postDelayed(firstToastTask, 3000);
                }
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(secondToastTask);
                // Compares the raw texts, while submitRegistration compares trimmed ones. For
                // example, password "abc" with confirmation "abc " schedules secondToastTask here
                // yet passes the equality check on submit.
                if (!passwordEdit.getText().toString().equals(editable.toString())) {
                    handler.postDelayed(secondToastTask, 3000);
                }
            }
        });

        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(currentMessageTask);
                // Updates the shared message on every edit, so submitRegistration always sees the
                // verdict for the latest ID text.
                message = IdCardValidator.validateIdNumber(editable.toString().trim());
                if (!message.equals(StringDecoder.decode(new byte[]{}, 182))) {
                    handler.postDelayed(currentMessageTask, 3000);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An alpha animation from 0 to 1 over 300 ms gives click feedback and runs before
                // the agreement check.
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1).setDuration(300).start();

                // Closing also needs the agreement. The non-cancelable dialog either dismisses and
                // keeps the screen open, or ticks the box and then finishes.
                if (!agreeCheckBox.isChecked()) {
                    new AlertDialog.Builder(RealNameRegisterActivity.this).setTitle(StringDecoder.decode(new byte[]{}, 19)).setMessage(TextDecoder.decode(new byte[]{}, 74)).setCancelable(false).setNeutralButton(StringDecoder.decode(new byte[]{}, 11), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(StringDecoder.decode(new byte[]{}, 182), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            agreeCheckBox.setChecked(true);
                            dialog.dismiss();

                            finish();
                        }
                    }).create().show();
                } else {
                    finish();
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1).setDuration(300).start();

                // Same gate as the close button, but the positive choice ticks the box and
                // submits, so validation still runs after consent.
                if (!agreeCheckBox.isChecked()) {
                    new AlertDialog.Builder(RealNameRegisterActivity.this).setTitle(TextDecoder.decode(new byte[]{}, 206)).setMessage(TextDecoder.decode(new byte[]{}, 153)).setCancelable(false).setNeutralButton(TextDecoder.decode(new byte[]{}, 186), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(TextDecoder.decode(new byte[]{}, 190), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            agreeCheckBox.setChecked(true);
                            dialog.dismiss();

                            submitRegistration();
                        }
                    }).create().show();
                } else {
                    submitRegistration();
                }
            }
        });

        // Building the agreement spans here means onCreate needs only the one setupListeners call.
        setupAgreementText();
    }

    /**
     * Turns two fixed character ranges of the agreement text into links that open the privacy
     * policy and the user agreement through AgreementManager.
     */
    public final void setupAgreementText() {
        final String text = agreementText.getText().toString();

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ClickableSpan privacyAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AgreementManager.getInstance().showPrivacyPolicy();
            }

            // Overrides without calling super, so the link is drawn red without ClickableSpan's
            // default link color and underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };
        ClickableSpan serviceAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AgreementManager.getInstance().showUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };
        // Offsets index the layout's text: the privacy link covers characters 6 to 9 and the
        // service link 11 to 14, leaving index 10 plain. A text shorter than 15 characters makes
        // setSpan throw IndexOutOfBoundsException. EXCLUSIVE_INCLUSIVE lets text inserted at a
        // span's end join that span.
        builder.setSpan(privacyAgreement, 6, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(serviceAgreement, 11, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.egu);

        closeButton = findViewById(R.id.eto);

        phoneEdit = findViewById(R.id.f09);
        passwordEdit = findViewById(R.id.yzp);
        confirmPasswordEdit = findViewById(R.id.xj_);
        verifyCodeEdit = findViewById(R.id.fs0);
        idNumberEdit = findViewById(R.id.p7a);

        registerButton = findViewById(R.id.tv_realname_register);

        agreementText = findViewById(R.id.tv_agreement);
        agreeCheckBox = findViewById(R.id.lrb);

        // Created on the UI thread, so it posts to the main looper. It must exist before
        // setupListeners, because the watchers and callbacks post through it.
        handler = new Handler();

        setupListeners();
    }
}
