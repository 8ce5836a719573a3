/*
 * Shows a form for name and ID number, whose submit button runs SendCodeAction to send them for
 * checking. Static accessors let helper classes in this package read the log tag and banner view
 * and change canProceed. showRetryDialog lets them put up a dialog that cannot be cancelled, whose
 * retry button queries the URL again through CacheHelper, with SmsResponseHandler taking each
 * reply. showMessage can be called from any thread.
 */
package com.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fy.wdnc.mi.R;

import app.dialog.exit.worker.TimeFormatter;
import http.CacheHelper;
import http.RequestBuilder;

/** Real-name login screen: name and ID number are checked by the server, then the result is stored. */
public class RealNameLoginActivity extends Activity {
    private String logTag = RealNameLoginActivity.class.getSimpleName();
    /**
     * While false, SendCodeAction ignores taps on the submit button.
     */
    boolean canProceed = true;
    private View bannerContainer;
    private AlertDialog retryDialog;
    public ProgressDialog progressDialog;
    public EditText nameEdit;
    public EditText idCardEdit;

    public static String getLogTag(RealNameLoginActivity activity) {
        return activity.logTag;
    }

    public static void setCanProceed(RealNameLoginActivity activity, boolean canProceed) {
        activity.canProceed = canProceed;
    }

    public static View getBannerContainer(RealNameLoginActivity activity) {
        return activity.bannerContainer;
    }

    public static void showRetryDialog(RealNameLoginActivity activity, Context context, String url, int seconds) {
        // The dialog text is TimeFormatter's rendering of the seconds.
        showRetryDialogWithMessage(activity, context, TimeFormatter.formatSeconds(seconds), url, seconds);
    }

    public static void showRetryDialogWithMessage(final RealNameLoginActivity activity, Context context, String message, final String url, int seconds) {
        // Any earlier retry dialog is dismissed first, so at most one shows at a time.
        if (activity.retryDialog != null) {
            activity.retryDialog.dismiss();
        }
        // Not cancelable: the only way out is the retry button, which starts a new query for the
        // same URL.
        activity.retryDialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.realname_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.queryStatus(url);
                    }
                }).show();
    }

    private void queryStatus(String url) {
        RequestBuilder.ReplyClient request = new RequestBuilder.ReplyClient();
        request.setKey(url);
        // The reply handler is given this activity and the same URL.
        new CacheHelper().newCall(request.getRequest()).enqueue(new SmsResponseHandler(this, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realname_login);
        bannerContainer = findViewById(R.id.realname_container);
        nameEdit = findViewById(R.id.realname_name);
        idCardEdit = findViewById(R.id.realname_id_card);
        findViewById(R.id.realname_submit).setOnClickListener(new SendCodeAction(this));
    }

    public void showMessage(final String message) {
        // Toasts are shown on the UI thread; runOnUiThread posts the call there when it comes from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RealNameLoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
