/*
 * Hosts one web page in a WebView whose URL, header text and display options come from the
 * launching Intent, and reports page actions back to the caller through activity results. onCreate
 * configures the settings, loads the URL and installs three handlers. PageClient tracks loading
 * and failures through the shared errorState, loadingView and errorLayout. ChromeClient handles
 * progress, alerts, titles and file picking, and DownloadHandler turns download requests into a
 * confirmation dialog and a queued task. Page script can call JsBridge to close the activity or
 * set result codes 2 and 3, and the file chooser round trip depends on openFileChooser and
 * onActivityResult sharing filePathCallback and request code 0x9001.
 */
package com.ixlaren;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.wdnc.mi.R;

import java.math.BigDecimal;

import sdk.common.util.text.codec.StringDecoder;
import sdk.common.util.text.codec.StringUtil;
import sdk.lib.core.model.record.ActionHelper;
import sdk.lib.core.support.download.AdRequest3;
import sdk.lib.core.support.download.AdRequest3.AdRequest;
import sdk.lib.core.support.log.Logger2;

public class WebViewActivity extends Activity {
    public WebView webView = null;
    public RelativeLayout errorLayout;
    /**
     * Set to 1 by either onReceivedError and reset to 0 only by the retry button; while it is 1,
     * onPageFinished shows the error layout again.
     */
    public int errorState = 0;
    /**
     * Latest value from onProgressChanged, in the WebView's 0 to 100 range.
     */
    public int progress;
    public TextView retryText;
    public View loadingView = null;
    /**
     * Callback from the page's file input, held from onShowFileChooser until onActivityResult
     * answers it once and clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.z75);

        loadingView = findViewById(R.id.jsg);
        errorLayout = findViewById(R.id.fn4);
        retryText = findViewById(R.id.bdb);
        // The error layout stays hidden until a main-frame load fails.
        errorLayout.setVisibility(View.GONE);

        TextView titleText = findViewById(R.id.sg4);
        // The header text is replaced with a decoded string whenever the device language differs
        // from a decoded language code.
        if (titleText != null && !getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringUtil.decode(new byte[]{}, 195))) {
            titleText.setText(StringUtil.decode(new byte[]{}, 213));
        }

        webView = findViewById(R.id.r90);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        // Three extras drive the page: url is loaded, scene changes the layout, and sign picks
        // zoom behaviour and fills the header.
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 74));
        String scene = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 227));
        String sign = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 215));

        // Built-in zoom is turned on only when sign matches one of two decoded values; a null or
        // empty sign leaves it off.
        if (!TextUtils.isEmpty(sign) && (sign.equals(StringUtil.decode(new byte[]{}, 209)) || sign.equals(StringDecoder.decode(new byte[]{}, 160)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, a third decoded sign value scales text to the screen width measured
            // against an 860-pixel reference.
            if (!TextUtils.isEmpty(sign) && sign.equals(StringUtil.decode(new byte[]{}, 17))) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float deviceWidth = dm.widthPixels;
                float originWidth = 860.0f;
                // The ratio is rounded to two decimals before scaling by 250; for example, a
                // 1080-pixel-wide screen gives 1080 / 860 = 1.2558, rounded to 1.26, then 1.26 ×
                // 250 = 315 percent text zoom.
                int zoomDensity = (int) (new BigDecimal(deviceWidth / originWidth).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 250);
                webSettings.setTextZoom(zoomDensity);
            }
        }

        // With no url the user sees a toast in one of two languages and the activity finishes, but
        // finish() does not return from onCreate, so the remaining setup still runs.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 244)) ? StringDecoder.decode(new byte[]{}, 82) : StringDecoder.decode(new byte[]{}, 14), Toast.LENGTH_SHORT).show();
            finish();
        }
        Logger2.write(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 18) + url);

        // Retry fades the button in, hides the error layout, shows the spinner, clears errorState
        // and reloads the original url captured from the Intent; with an empty url it only hides
        // the error layout.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                alpha.setDuration(300).start();
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // These handlers share this activity's fields, so they must be set before any user action.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());

        // Exposes JsBridge to page script under a decoded object name; only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(new JsBridge(), StringUtil.decode(new byte[]{}, 111));

        // The sign extra is also shown as header text; onReceivedTitle can overwrite it later.
        if (sign != null) {
            TextView cmTitle = findViewById(R.id.zps);
            cmTitle.setText(sign);
        }

        // When scene is present the back button is removed and the WebView is stretched to fill
        // its parent below the crk view with no margins; nothing changes if the button is not
        // found.
        if (scene != null) {
            ImageButton backBtn = findViewById(R.id.wuc);
            if (backBtn != null) {
                ViewGroup parent = (ViewGroup) backBtn.getParent();
                if (parent != null) {
                    parent.removeView(backBtn);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.crk);
                lp.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the activity instead of stepping back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows the spinner while a page loads and swaps in the error layout when the main frame
     * fails.
     */
    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringUtil.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 7));
            errorLayout.setVisibility(View.GONE);
            // URLs starting with either decoded prefix load inside the WebView; any other URL is
            // handed to an external activity through an Intent with a decoded action, and if that
            // throws, returning false lets the WebView try it.
            if (!url.startsWith(StringDecoder.decode(new byte[]{}, 222)) && !url.startsWith(StringDecoder.decode(new byte[]{}, 210))) {
                try {
                    Uri uri = android.net.Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 153), uri);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringUtil.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 249));
            // A new load hides any earlier error layout; the error handlers load a replacement
            // page, which passes through here, so onPageFinished restores the layout while
            // errorState is 1.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringUtil.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 228));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (errorState == 1 && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failedUrl) {
            Log.d(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 134) + description);
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 124));
                webView.loadUrl(StringUtil.decode(new byte[]{}, 102) + StringUtil.decode(new byte[]{}, 169));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of sub-resources such as images are ignored so a partly broken page stays
            // visible; only a main-frame failure triggers the error layout.
            if (!request.isForMainFrame()) {
                return;
            }
            Log.d(StringUtil.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 83) + error);
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringUtil.decode(new byte[]{}, 156));
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 80) + StringDecoder.decode(new byte[]{}, 21));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 27) + newProgress);
            // Recorded only; loading visibility is driven by onPageStarted and onPageFinished.
            progress = newProgress;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 185), StringUtil.decode(new byte[]{}, 167));
            WebViewActivity.this.filePathCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(StringUtil.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 199) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringUtil.decode(new byte[]{}, 185);
            String confirmStr = StringUtil.decode(new byte[]{}, 1);
            // Title and button text come from one decoded pair for a matching device language and
            // another pair otherwise.
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringUtil.decode(new byte[]{}, 153))) {
                title = StringDecoder.decode(new byte[]{}, 223);
                confirmStr = StringUtil.decode(new byte[]{}, 133);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(confirmStr, null);
            // Every key, back included, is consumed and setCancelable(false) is set, so only the
            // positive button closes the dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v(StringDecoder.decode(new byte[]{}, 115), StringUtil.decode(new byte[]{}, 88) + keyCode + StringUtil.decode(new byte[]{}, 152) + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dlgAlert = builder.create();
            dlgAlert.show();
            // The alert is confirmed right away, so page script continues without waiting for the
            // user to dismiss the dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringUtil.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 136) + title);
            String custom = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 109));
            TextView cmTitle = findViewById(R.id.zps);
            // The page title fills the header unless the Intent carries a non-empty value under a
            // decoded custom-title key.
            if (custom == null || custom.length() == 0) {
                cmTitle.setText(title);
            }
        }
    }

    /**
     * Confirms each download with the user and then queues it; downloadUrl and dialog are shared
     * between the request and the dialog buttons.
     */
    public class DownloadHandler implements DownloadListener {
        public String downloadUrl;
        public Dialog dialog;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            startDownload(url);
        }

        /**
         * 构建下载请求并加入下载队列
         *
         * @param url 下载链接地址
         */
        public final void showDownloadDialog(String url) {
            ActionHelper record = new ActionHelper();
            record.pendingLoaders = 0;
            record.instance = 0;
            record.failCount = 1;
            // Of the fields set here, the shown code reads only url and action, which become the
            // task's source and title; the title text depends on device language.
            record.action = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringUtil.decode(new byte[]{}, 191)) ? StringDecoder.decode(new byte[]{}, 170) : StringDecoder.decode(new byte[]{}, 192);
            record.url = url;
            record.mode = 0;
            AdRequest3 downloader = AdRequest3.getContext(WebViewActivity.this);
            AdRequest task = new AdRequest(record.url);
            task.setTitle(record.action);
            // Appending the current time in milliseconds makes this value differ between calls.
            task.setUrl(StringUtil.decode(new byte[]{}, 254) + System.currentTimeMillis());
            downloader.enqueue(task);
        }

        public final void startDownload(String url) {
            downloadUrl = url;
            // Only one dialog is shown at a time; a second request while it is open only replaces
            // downloadUrl, so confirming downloads the most recent URL.
            if (dialog == null) {
                String title = StringUtil.decode(new byte[]{}, 2);
                String message = StringDecoder.decode(new byte[]{}, 21);
                String positiveText = StringDecoder.decode(new byte[]{}, 76);
                String negativeText = StringDecoder.decode(new byte[]{}, 147);
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringUtil.decode(new byte[]{}, 231))) {
                    title = StringDecoder.decode(new byte[]{}, 177);
                    message = StringDecoder.decode(new byte[]{}, 73);
                    positiveText = StringUtil.decode(new byte[]{}, 186);
                    negativeText = StringDecoder.decode(new byte[]{}, 115);
                }
                dialog = new AlertDialog.Builder(WebViewActivity.this).setTitle(title).setMessage(message)
                        .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                showDownloadDialog(downloadUrl);
                                // Every way the dialog can close (confirm, decline, cancel) clears
                                // this field so the next download can prompt again.
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .show();
                // Touching outside does not dismiss it; back still cancels it through the cancel
                // listener.
                dialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    public final class JsBridge {
        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String url) {
            Intent intent = new Intent();
            intent.putExtra(StringUtil.decode(new byte[]{}, 220), url);
            // Sets result code 3 with the URL as an extra but does not finish; a later setResult
            // before finishing replaces it.
            setResult(3, intent);
        }

        @JavascriptInterface
        public void giveReward(String type) {
            Intent intent = new Intent();
            intent.putExtra(StringUtil.decode(new byte[]{}, 198), type);
            // Result code 2 with the reward type as an extra; onFreegetButtonClick sets the same
            // code without extras and closes the activity.
            setResult(2, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String log = StringUtil.decode(new byte[]{}, 70);
        String msg = StringUtil.decode(new byte[]{}, 138) + requestCode + StringUtil.decode(new byte[]{}, 52);
        Log.d(log, msg);
        // On success only request 36865 (0x9001, the code used by openFileChooser) is answered,
        // with a one-element array whose entry may be null if no data came back.
        if (resultCode == RESULT_OK) {
            if (requestCode != 36865 || filePathCallback == null) return;
            Uri uri = null;
            if (intent != null) {
                uri = intent.getData();
            }
            Uri[] results = new Uri[]{uri};
            filePathCallback.onReceiveValue(results);
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback == null) {
                return;
            }
            // Cancellation answers with null so the page's file input is released.
            filePathCallback.onReceiveValue(null);
        } else {
            // Any other result code leaves the callback pending.
            return;
        }
        // Reached only after the callback was answered, so it is never answered twice.
        filePathCallback = null;
    }

    public final void openFileChooser() {
        // Builds an Intent from a decoded action, category and MIME type and wraps it in a system
        // chooser; the result comes back to onActivityResult with 0x9001.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 173));
        intent.addCategory(StringDecoder.decode(new byte[]{}, 117));
        intent.setType(StringUtil.decode(new byte[]{}, 202));
        Intent chooserIntent = Intent.createChooser(intent, StringUtil.decode(new byte[]{}, 117));
        startActivityForResult(chooserIntent, 0x9001);
    }

    public void onFreegetButtonClick(View v) {
        setResult(2);
        finish();
    }
}
