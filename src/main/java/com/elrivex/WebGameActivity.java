/*
 * Hosts a web game in a full-screen WebView and connects the page to native exit, more-games and
 * download features. onCreate configures the WebView, loads the URL from the launching Intent and
 * starts a poll; the WebView is revealed either when the polled script returns the expected value
 * or when the page calls startGame on the JS bridge. Back presses and the page's exitGame call
 * take the same route: the AdBridge exit screen if it is supported, otherwise a confirmation
 * dialog. Load errors offer a reload of startUrl or exit, and downloads need a user confirmation
 * before they reach DownloadTaskManager. The back, error and exitGame dialogs all share the single
 * dialog field.
 */
package com.elrivex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fy.wdnc.mi.R;

import sdk.base.util.text.crypt.StringDecoder;
import sdk.base.util.text.crypt.StringDecoder2;
import app.sdk.bridge.AdBridge;
import app.share.payload.ShareItem;
import ad.manager.core.view.DownloadTaskManager;
import sdk.platform.service.tools.log.Logger;

import java.math.BigDecimal;

/**
 * This is the actual Activity class.  It manages the calls between your WebView and your native environment.
 */
public class WebGameActivity extends Activity {
    /**
     * This is the WebView that we'll be accessing.
     */
    public WebView webView;

    /**
     * Shown in onCreate while the page loads, and hidden by showWebView once the page reports that
     * it is ready.
     */
    public ImageView loadingView;

    /**
     * The URL loaded into the WebView.
     */
    public String startUrl = "";

    /**
     * The dialog currently used for exit confirmation or load errors.
     */
    public AlertDialog dialog = null;

    /**
     * When the back button is pressed, either the platform exit flow is opened or a dialog
     * asks the user to confirm exiting.
     */
    @Override
    public void onBackPressed() {
        // The AdBridge exit screen takes priority; the local confirmation dialog is built only
        // when AdBridge reports no exit support.
        if (AdBridge.getInstance().isSupportExit()) {
            AdBridge.getInstance().openExitGame();
        } else {
            dialog = new AlertDialog.Builder(WebGameActivity.this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 110))
                    .setMessage(StringDecoder.decode(new byte[]{}, 11))
                    .setIcon(R.drawable.ipl)
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 179), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // execute software exiting action.
                            AdBridge.getInstance().applicationExit();
                        }
                    })
                    .setNegativeButton(StringDecoder2.decode(new byte[]{}, 169), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // close the exiting confirm dialog.
                            WebGameActivity.this.dialog.dismiss();
                        }
                    })
                    .create();
            // Touches outside, the back key and cancel are all disabled, so only the two buttons
            // can close this dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }


    /**
     * Evaluates a script in the page every 300 ms until it returns the expected value,
     * then shows the WebView.
     */
    @SuppressLint("HandlerLeak")
    public Handler pollHandler = new Handler() {
        // Runs on the thread that created the Handler, the main thread here since the field is set
        // while the Activity is constructed, so evaluateJavascript is called from the UI thread as
        // WebView requires.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Clears any other queued poll so that only one evaluation chain is active even if
                // message 1 was sent more than once.
                pollHandler.removeMessages(1);
                webView.evaluateJavascript(StringDecoder2.decode(new byte[]{}, 170), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 48) + value);
                        // The callback value is the script result encoded as JSON text, so the
                        // comparison is against that encoded form; any other result schedules a
                        // new check after 300 ms, and polling repeats until a match.
                        if (!value.equals(StringDecoder2.decode(new byte[]{}, 132))) {
                            pollHandler.sendEmptyMessageDelayed(1, 300);
                        } else {
                            showWebView();
                            // After a match, stray queued polls are dropped so the reveal does not
                            // trigger further evaluations.
                            pollHandler.removeMessages(1);
                        }
                    }
                });

            }
        }
    };

    /**
     * Called from the poll callback and from JsBridge.startGame; either caller may reveal the page
     * first, and a second call only repeats the same visibility changes.
     */
    public void showWebView() {
        if (webView != null) {
            // Posting to the view moves the visibility changes onto the UI thread, which is
            // required because JsBridge calls this method from the WebView's JavaScript thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Divides value1 by value2 with the given scale, rounding half up.
     */
    public double divideScaled(double value1, double value2, int count) {
        // Double.toString gives the shortest decimal form of each value, so BigDecimal divides the
        // written digits rather than the exact binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        // count is the number of decimal places in the result; for example, 1536 / 2048 = 0.75
        // rounds half up at scale 1 to 0.8. A zero value2 makes BigDecimal.divide throw
        // ArithmeticException.
        return b1.divide(b2, count, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * This is the main Activity method that loads and populates the WebView with some initial settings
     * and loads the URL passed in the intent.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h6f);

        // Get the WebView that we'll be using.
        webView = (WebView) this.findViewById(R.id.j_t);
        loadingView = (ImageView) findViewById(R.id.kjm);
        loadingView.setVisibility(View.VISIBLE);

        // Set the Settings object for the WebView
        WebSettings settings = webView.getSettings();

        // Enable Javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // setMixedContentMode exists only from API 21 and setSafeBrowsingEnabled only from API 26,
        // so each call is guarded to avoid a missing-method failure on older devices.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }

        // Set our supplied WebViewClient.
        webView.setWebViewClient(new ViewClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());

        // Add the JS bridge.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 97));

        // Get the intent data.
        Intent intent = getIntent();
        // The Intent extra replaces the empty default, and both error dialogs reload this same
        // value when the user retries.
        startUrl = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 236));

        // Load the URL that was supplied.
        Logger.log(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 129) + startUrl);
        webView.loadUrl(startUrl);
        // The first readiness check runs 1 s after loading starts; pollHandler then repeats it
        // every 300 ms until it matches.
        pollHandler.sendEmptyMessageDelayed(1, 1000);

        // layoutInDisplayCutoutMode is available from API 28 (P); older versions fall back to the
        // plain fullscreen window flag below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On elongated screens, lay the content out into the display cutout.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            // Computes the short side divided by the long side to one decimal. For 1080x2340,
            // 0.4615 rounds to 0.5, which is below 0.8, so the cutout mode is applied. For
            // 1536x2048, 0.75 rounds up to 0.8, so the layout is left unchanged.
            double d = w < h ? divideScaled(w, h, 1) : divideScaled(h, w, 1);
            if (d < 0.8) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Immersive sticky mode needs API 19 (KITKAT). The bars can be swiped in briefly and then
        // hide again, and the LAYOUT flags keep the content sized as if the bars were absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    /**
     * This is our main WebViewClient that will handle most of our overrides and business rules.
     */
    public class ViewClient extends WebViewClient {
        /**
         * Only logs; the page is revealed by the poll or the JS bridge, not by this callback.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 138),
                    StringDecoder.decode(new byte[]{}, 173));
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            Log.d(StringDecoder.decode(new byte[]{}, 212),
                    StringDecoder.decode(new byte[]{}, 137));
        }

        /**
         * Shows a dialog offering to reload the page or exit when the page's own request fails.
         */
        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of subresources such as images or scripts are ignored, so the error dialog
            // only appears when the top-level page itself fails.
            if (!request.isForMainFrame()) {
                return;
            }
            Log.d(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 212) + error);
            // Replaces the shared dialog field; the Retry button reloads startUrl and then
            // dismisses the dialog through that field.
            dialog = new AlertDialog.Builder(WebGameActivity.this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 141))
                    .setMessage(StringDecoder.decode(new byte[]{}, 79))
                    .setIcon(R.drawable.ipl)
                    .setPositiveButton(StringDecoder2.decode(new byte[]{}, 241), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            webView.loadUrl(startUrl);
                            WebGameActivity.this.dialog.dismiss();
                        }
                    })
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 147), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AdBridge.getInstance().applicationExit();
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 116));
            // Returning true tells WebView the app has handled the navigation, so link-driven page
            // changes never load in this WebView; loads started here with loadUrl do not go
            // through this callback.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder2.decode(new byte[]{}, 167),
                    StringDecoder.decode(new byte[]{}, 18) + description);
            dialog = new AlertDialog.Builder(WebGameActivity.this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 116))
                    .setMessage(StringDecoder2.decode(new byte[]{}, 103))
                    .setIcon(R.drawable.ipl)
                    .setPositiveButton(StringDecoder2.decode(new byte[]{}, 106), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            webView.loadUrl(startUrl);
                            WebGameActivity.this.dialog.dismiss();
                        }
                    })
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 191), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AdBridge.getInstance().applicationExit();
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /**
     * Logs page progress and title, takes over file-chooser requests and replaces JavaScript
     * alert() with a native dialog.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 74));
            // Returning true tells WebView the app has taken charge of the chooser request.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder2.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 50) + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 240) + title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(StringDecoder.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 159) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder2.decode(new byte[]{}, 72);
            String ok = StringDecoder.decode(new byte[]{}, 61);
            // The default title and button text are swapped for a second set when the device
            // language differs from the decoded language code.
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 59))) {
                title = StringDecoder.decode(new byte[]{}, 149);
                ok = StringDecoder.decode(new byte[]{}, 0);
            }
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(ok, null);
            android.content.DialogInterface.OnKeyListener keyListener = new android.content.DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 111) + keyCode + StringDecoder.decode(new byte[]{}, 204) + event);
                    // Consumes every key, including back, so the alert can only be closed with its
                    // OK button.
                    return true;
                }
            };
            builder.setOnKeyListener(keyListener);
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
            // Confirms at once so that the page's alert() call returns right after the dialog
            // appears instead of waiting for the user to press OK.
            result.confirm();
            return true;
        }
    }


    /**
     * Turns WebView download requests into a confirmation dialog and, after the user accepts, into
     * a DownloadTaskManager task.
     */
    public class DownloadHandler implements DownloadListener {


        /**
         * Overwritten on each request, even while a confirmation is open, so the OK button always
         * downloads the most recently requested URL.
         */
        public String pendingUrl;

        /**
         * Non-null only while a confirmation is showing; each of OK, cancel and back-key cancel
         * resets it to null so that the next request can open a new dialog.
         */
        public Dialog progressDialog;

        @Override
        public void onDownloadStart(final String s, final String s1, final String s2, String s3, long l) {
            // Only the URL is used; the user agent, content disposition, MIME type and length
            // arguments are ignored.
            confirmDownload(s);
        }

        public final void confirmDownload(final String url) {
            this.pendingUrl = url;

            // A second request while the dialog is open creates no new dialog; it only updates
            // pendingUrl.
            if (progressDialog == null) {
                String title = StringDecoder2.decode(new byte[]{}, 109);
                String message = StringDecoder2.decode(new byte[]{}, 51);
                String okText = StringDecoder2.decode(new byte[]{}, 29);
                String cancelText = StringDecoder2.decode(new byte[]{}, 40);

                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 159))) {
                    title = StringDecoder.decode(new byte[]{}, 223);
                    message = StringDecoder2.decode(new byte[]{}, 254);
                    okText = StringDecoder.decode(new byte[]{}, 180);
                    cancelText = StringDecoder.decode(new byte[]{}, 82);
                }
                progressDialog = new AlertDialog.Builder(WebGameActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(
                                okText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        startDownloadTask(DownloadHandler.this, pendingUrl);
                                        progressDialog = null;
                                    }

                                }).setNegativeButton(cancelText,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        progressDialog = null;
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        progressDialog = null;
                                    }
                                }).show();
                // Applied after show(); the back key can still cancel the dialog, which goes
                // through the cancel listener and clears progressDialog.
                progressDialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Delegates to download on the handler it is given, which here is always the handler that
         * opened the dialog.
         */
        public void startDownloadTask(DownloadHandler f, String url) {
            f.download(url);
        }

        public final void download(String url) {
            ShareItem shareItem = new ShareItem();
            shareItem.shareType = 0;
            shareItem.count = 0;
            shareItem.priority = 1;
            // The task tag is chosen by device language, with one of two decoded subjects.
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 154))) {
                shareItem.subject = StringDecoder2.decode(new byte[]{}, 77);
            } else {
                shareItem.subject = StringDecoder2.decode(new byte[]{}, 91);
            }
            // The URL travels through the ShareItem's content field and becomes the task request's
            // source.
            shareItem.content = url;
            shareItem.sequence = 0;
            DownloadTaskManager dm = DownloadTaskManager.getInstance(WebGameActivity.this);
            DownloadTaskManager.TaskRequest tkReq = new DownloadTaskManager.TaskRequest(shareItem.content);
            tkReq.setTag(shareItem.subject);
            // Appending the current time in milliseconds gives each download its own file name
            // unless two tasks start in the same millisecond.
            tkReq.setFileName(StringDecoder.decode(new byte[]{}, 210) + System.currentTimeMillis());
            dm.startTask(tkReq);
        }


    }

    /**
     * Registered in onCreate under a decoded name; WebView calls these methods on its own
     * JavaScript thread, not the UI thread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void startGame() {
            Logger.log(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 63));
            // Gives the page a direct way to reveal itself before the poll detects readiness.
            showWebView();
        }

        @JavascriptInterface
        public void exitGame() {
            Logger.log(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 250));
            // Dialogs must be built on the UI thread, so the exit logic is posted there. It
            // mirrors onBackPressed and likewise replaces the shared dialog field.
            runOnUiThread(new Runnable() { @Override public void run() {
            if (AdBridge.getInstance().isSupportExit()) {
                AdBridge.getInstance().openExitGame();
            } else {
                dialog = new AlertDialog.Builder(WebGameActivity.this)
                        .setTitle(StringDecoder2.decode(new byte[]{}, 243))
                        .setMessage(StringDecoder.decode(new byte[]{}, 137))
                        .setIcon(R.drawable.ipl)
                        .setPositiveButton(StringDecoder2.decode(new byte[]{}, 212), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AdBridge.getInstance().applicationExit();
                            }
                        })
                        .setNegativeButton(StringDecoder2.decode(new byte[]{}, 72), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses whatever the shared field currently holds, as in the
                                // back-press dialog.
                                WebGameActivity.this.dialog.dismiss();
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
            }});
        }

        @JavascriptInterface
        public void moreGame() {
            Logger.log(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 198));
            // Unlike exitGame, this call is made directly from the JavaScript thread without
            // switching to the UI thread.
            AdBridge.getInstance().openMoreGame();
        }
    }


}
