/*
 * Shows one web page in a WebView and reports outcomes to the launching activity through result
 * codes. onCreate reads the page address and display options from the launching Intent, configures
 * the WebView, and attaches a page client, a chrome client, a download listener and a JavaScript
 * bridge. The page client switches between the loading view and the error layout and sets
 * errorState, which the retry tap on the hint view clears before it reloads the same address.
 * File-picker requests pass through uploadCallback, which onActivityResult answers and clears, and
 * downloads need a confirmation dialog before the address goes to DownloadTaskManager.
 */
package com.braratra;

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

import ad.manager.core.view.DownloadTaskManager;
import app.quaviren.Logger2;
import app.share.payload.ShareItem;
import app.util.codec.StringDecoder;
import app.util.codec.StringDecoder2;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {
  /**
   * Spinner shown while a page loads and hidden when it finishes or fails; it is null-checked on
   * every use because findViewById returns null when the layout lacks the id.
   */
  private View loadingView = null;
  private TextView hintView;
  //web视图
  private WebView webView;
  //错误页面
  private RelativeLayout errorLayout;
  /**
   * Matches onActivityResult to openFileChooser; a RESULT_OK for any other request code is
   * ignored.
   */
  private static final int REQUEST_CODE_FILE_CHOOSER = 36865;
  /**
   * Set in onShowFileChooser and answered, then cleared, in onActivityResult.
   */
  private ValueCallback<Uri[]> uploadCallback;
  /**
   * 1 after a load error, 0 otherwise; only the retry tap resets it, so until then every
   * onPageFinished shows the error layout again.
   */
  private int errorState = 0;
  /**
   * Last percentage (0 to 100) passed to onProgressChanged.
   */
  private int progress;

  /**
   * Builds an intent from a decoded action, category and MIME type and wraps it in a chooser; the
   * pick comes back through onActivityResult under REQUEST_CODE_FILE_CHOOSER.
   */
  private void openFileChooser() {
    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 229));
    intent.addCategory(StringDecoder2.decode(new byte[]{}, 137));
    intent.setType(StringDecoder.decode(new byte[]{}, 153));
    startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 15)), REQUEST_CODE_FILE_CHOOSER);
  }

  /**
   * On RESULT_OK with the chooser code, the page gets a one-element array holding the returned
   * Uri, or null inside the array when no intent came back. On RESULT_CANCELED it gets null. For
   * example, RESULT_OK with request code 1 returns early and leaves uploadCallback set. Any other
   * result code does the same.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    Log.d(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 114) + requestCode + StringDecoder.decode(new byte[]{}, 103));
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode != REQUEST_CODE_FILE_CHOOSER || null == uploadCallback) {
        return;
      }

      Uri result = null == intent ? null : intent.getData();
      uploadCallback.onReceiveValue(new Uri[]{result});
    } else {
      if (resultCode != Activity.RESULT_CANCELED) {
        return;
      }
      if (null == uploadCallback) {
        return;
      }

      uploadCallback.onReceiveValue(null);
    }

    // Reached only after a value was delivered; every early return above skips this clear.
    uploadCallback = null;
  }

  /**
   * Registered under a decoded name in onCreate, so page JavaScript can call these methods.
   */
  public final class JsBridge {
    @JavascriptInterface
    public void goback(){
      WebViewActivity2.this.onBackPressed();
    }
    @JavascriptInterface
    public void jumpTo(String target) {
      Intent backIntent = new Intent();
      backIntent.putExtra(StringDecoder.decode(new byte[]{}, 177), target);
      WebViewActivity2.this.setResult(3,backIntent);
    }

    @JavascriptInterface
    public void giveReward(String reward) {
      Intent backIntent = new Intent();
      backIntent.putExtra(StringDecoder.decode(new byte[]{}, 169), reward);
      WebViewActivity2.this.setResult(2,backIntent);
    }
  }
  @Override
  public void onBackPressed(){
    finish();
  }

  /**
   * Takes a View so that it can serve as a click handler; it closes the screen the same way the
   * back key does.
   */
  public void onCloseButtonClick(View target) {
    this.onBackPressed();
  }

  /**
   * Result code 2 with no extras, followed by an immediate finish.
   */
  public void onFreegetButtonClick(View target){
    this.setResult(2);
    this.finish();
  }

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.getPackageName();
    setContentView(R.layout.k8f);

    //加载中对象
    loadingView = findViewById(R.id.d68);
    //加载失败界面
    errorLayout = findViewById(R.id.ety);
    hintView = findViewById(R.id.u8p);
    errorLayout.setVisibility(View.GONE);
    TextView closeTextView = findViewById(R.id.v6u);
    // Replaces the close label with decoded text unless the device language equals a decoded code.
    if (closeTextView != null && !this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 92))) {
      closeTextView.setText(StringDecoder2.decode(new byte[]{}, 245));
    }

    //初始化webview相关的属性
    webView = findViewById(R.id.t2j);
    WebSettings settings = webView.getSettings();
    // Scripts, DOM storage, content URIs and file URLs are all enabled because the loaded page and
    // the JsBridge depend on script.
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);  //启用DOM存储
    settings.setAllowContentAccess(true);
    settings.setAllowFileAccess(true);
    settings.setAllowFileAccessFromFileURLs(true);

    settings.setUseWideViewPort(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    //适应内容大小
    settings.setLoadWithOverviewMode(true);
    settings.setDisplayZoomControls(false);
    // Mixed-content mode exists only from API 21 and safe browsing only from API 26, hence the
    // version guards.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    if (Build.VERSION.SDK_INT >= 26) {
      settings.setSafeBrowsingEnabled(true);
    }

    //从启动的Intent中取得传过来的url
    Intent intent = getIntent();
    // A null address leads to the toast and finish further down.
    String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 139));

    // Only presence matters: any non-null value removes the close button below.
    String removeButtonExtra = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 35));
    String pageMode = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 107));

    // pageMode also becomes the title text; built-in zoom is turned on only when it equals one of
    // two decoded values.
    if(!TextUtils.isEmpty(pageMode) && (pageMode.equals(StringDecoder.decode(new byte[]{}, 103)) || pageMode.equals(StringDecoder.decode(new byte[]{}, 81)))){
      settings.setBuiltInZoomControls(true);
    }else{
      settings.setBuiltInZoomControls(false);
    }

    // Text zoom changes only in portrait and only for a third decoded pageMode value.
    int orientation = this.getResources().getConfiguration().orientation;
    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
       if (orientation == Configuration.ORIENTATION_PORTRAIT) {
         if(!TextUtils.isEmpty(pageMode) && pageMode.equals(StringDecoder2.decode(new byte[]{}, 209))){
           float scaledDensity = this.getResources().getDisplayMetrics().widthPixels;
           //网页适配手机尺寸基准值
           float baseWidth = 860.0f;
           // The screen width in pixels is divided by 860. For example, 1080 px gives 1.2558,
           // which rounds to 1.26, and 1.26 × 250 sets textZoom to 315. 720 px gives 0.84 and a
           // textZoom of 210.
           float rate = scaledDensity / baseWidth;
           // Rounding to two places before the ×250 step makes the zoom move in steps of 2.5,
           // which the int cast then truncates.
           BigDecimal bigDecimal = new BigDecimal(rate);
           //进行四舍五入操作
           bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);
           //按屏幕宽度比例缩放文字，基准值为250
           settings.setTextZoom((int)(bigDecimal.doubleValue() * 250.0));
         }
        }
    }

    //跳转的页面
    if (url != null) {
      webView.loadUrl(url);
    } else {
      // The toast text is chosen by device language. finish() does not end onCreate, so the
      // listener setup below still runs.
      Toast.makeText(this, this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 212))?StringDecoder.decode(new byte[]{}, 251):StringDecoder2.decode(new byte[]{}, 42), Toast.LENGTH_SHORT).show();
      this.finish();
    }

    Logger2.log(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 70) + url);
    // Retry handler. It captures the launch address, so a null or empty address only hides the
    // error layout and loads nothing.
    hintView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //添加渐显动画
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300).start();
        if (getWebView() != null) {
          getErrorLayout().setVisibility(View.GONE);
          if (!TextUtils.isEmpty(url)) {
            if (loadingView != null) {
              loadingView.setVisibility(View.VISIBLE);
            }
            // Cleared before the reload so that onPageFinished does not bring the error layout
            // back.
            errorState = 0;
            getWebView().loadUrl(url);
          }
        }
      }
    });
    webView.setWebViewClient(new WebViewHandler());
    webView.setWebChromeClient(new WebChromeHandler());
    webView.setDownloadListener(new FileDownloadListener());
    webView.addJavascriptInterface(new JsBridge(),StringDecoder2.decode(new byte[]{}, 176));
    // onReceivedTitle may later replace this text with the page title when no title extra was
    // passed.
    if(pageMode!=null){
      TextView pageTitle = findViewById(R.id.t3r);
      pageTitle.setText(pageMode);
    }
    if(removeButtonExtra!=null){
      // The close button is detached from its parent, and the WebView gets new LayoutParams that
      // replace the XML ones. It then fills the parent below the view with id dvx, with zero
      // margins.
      ImageButton closeButton = findViewById(R.id.fr9);
      if(closeButton!=null){
        ViewGroup bindingView = (ViewGroup) closeButton.getParent();
        if (bindingView != null) {
          bindingView.removeView(closeButton);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.dvx);
        layoutParams.setMargins(0,0,0,0);
        webView.setLayoutParams(layoutParams);
      }

    }
  }

  /**
   * Drives the loading and error views from page lifecycle callbacks and decides which links stay
   * inside the WebView.
   */
  private class WebViewHandler extends WebViewClient {
    /**
     * 网页载入完毕的回调
     */
    @Override
    public void onPageFinished(WebView view, String url) {
      // Also fires for pages loaded after an error, which is why errorState rather than the URL
      // decides whether the error layout shows.
      Log.d(StringDecoder.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 27));
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
      if (getErrorState() == 1) {
        //显示重新加载界面,屏蔽背景
        if (getErrorLayout() != null) {
          getErrorLayout().setVisibility(View.VISIBLE);
        }
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      Log.d(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 5));
      // Each new load hides the error layout; if errorState is still 1, onPageFinished shows it
      // again.
      getErrorLayout().setVisibility(View.GONE);
      if (loadingView != null) {
        loadingView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      Log.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 223) + description);
      errorState = 1;
      //取消动画
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }

      if (view != null) {
        view.loadUrl(StringDecoder2.decode(new byte[]{}, 103));
        getWebView().loadUrl(StringDecoder2.decode(new byte[]{}, 19) + StringDecoder2.decode(new byte[]{}, 37));
      }

      //显示加载失败界面
      if (getErrorLayout() != null) {
        getErrorLayout().setVisibility(View.VISIBLE);
      }
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      // Failures of sub-resources such as images are ignored; only a failed main-frame load
      // switches to the error state.
      if (!request.isForMainFrame()) {
        return;
      }
      Log.d(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 98) + error);
      errorState = 1;
      //取消动画
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
      if (view != null) {
        view.loadUrl(StringDecoder2.decode(new byte[]{}, 216));
        getWebView().loadUrl(StringDecoder.decode(new byte[]{}, 54) + StringDecoder.decode(new byte[]{}, 74));
      }
      if (getErrorLayout() != null) {
        getErrorLayout().setVisibility(View.VISIBLE);
      }
    }

    /**
     * 过滤掉不能识别的url
     *
     * @return 1.FALSE 不拦截 2.true 拦截
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Addresses with either of two decoded prefixes stay in the WebView (false). Any other
      // address is sent to an Intent with a decoded action and returns true. If startActivity
      // throws, for example because no activity handles the URI, the method returns false and the
      // WebView loads the address itself.
      Log.d(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 166));
      getErrorLayout().setVisibility(View.GONE);
      if (url.startsWith(StringDecoder.decode(new byte[]{}, 7)) || url.startsWith(StringDecoder.decode(new byte[]{}, 29))) {
        return false;
      }
      try {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 71), uri);
        startActivity(intent);
        return true;
      } catch (Exception e) {
        return false;
      }
    }
  }

  private class WebChromeHandler extends WebChromeClient {
    /**
     * The dialog title and button text are localised the same way as the close label. onKey
     * returns true for every key, and the dialog cannot be cancelled, so only the button closes
     * it.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      Log.d(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 9) + message);
      AlertDialog.Builder builder = new AlertDialog.Builder(view
              .getContext());
      String title=StringDecoder2.decode(new byte[]{}, 78),okbtn = StringDecoder2.decode(new byte[]{}, 222);
      if (!WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 107))) {
        title=StringDecoder2.decode(new byte[]{}, 162);
        okbtn= StringDecoder2.decode(new byte[]{}, 76);
      }
      builder.setTitle(title).setMessage(message).setPositiveButton(okbtn, null);
      builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          Log.v(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 220) + keyCode + StringDecoder.decode(new byte[]{}, 56) + event);
          return true;
        }
      });
      builder.setCancelable(false);
      AlertDialog dialog = builder.create();
      dialog.show();
      // Confirmed at once, so page script continues without waiting for the user to press the
      // button.
      result.confirm();
      return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
      super.onProgressChanged(webView, progress);
      Log.d(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 39) + progress);
      WebViewActivity2.this.progress = progress;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      Log.d(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 41) + title);

      // 启动参数中没有标题时才使用网页标题
      Intent intent = getIntent();
      String titleExtra = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 201));
      //显示网页标题
      TextView pageTitle = findViewById(R.id.t3r);
      if (titleExtra == null || titleExtra.length() == 0) {
        pageTitle.setText(title);
      }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
      Log.d(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 192));
      uploadCallback = filePathCallback;
      WebViewActivity2.this.openFileChooser();
      return true;
    }
  }

  /**
   * downloadDialog is non-null only while a dialog is open; every button or cancel path sets it
   * back to null so the next download can show a fresh one.
   */
  private class FileDownloadListener implements DownloadListener {
    private Dialog downloadDialog;
    private String pendingUrl;

    //出现下载对话框
    private void showDownloadDialog(String url) {
      // Updated even while a dialog is already open, so confirming downloads the latest address.
      // For example, download A followed by download B before the tap downloads only B.
      pendingUrl = url;
      if(downloadDialog==null) {
        String title = StringDecoder2.decode(new byte[]{}, 199),message=StringDecoder.decode(new byte[]{}, 182),positivebtn=StringDecoder2.decode(new byte[]{}, 226),negativebtn=StringDecoder.decode(new byte[]{}, 231);
        if (!WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 29))) {
          title = StringDecoder2.decode(new byte[]{}, 147);
          message=StringDecoder2.decode(new byte[]{}, 214);
            positivebtn=StringDecoder.decode(new byte[]{}, 195);
          negativebtn=StringDecoder.decode(new byte[]{}, 216);
        }

        this.downloadDialog = new AlertDialog.Builder(WebViewActivity2.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positivebtn, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    startDownload(pendingUrl);
                    downloadDialog=null;
                  }
                })
                .setNegativeButton(negativebtn, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    downloadDialog=null;
                  }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                  @Override
                  public void onCancel(DialogInterface dialogInterface) {
                    downloadDialog=null;
                  }
                }).show();
        // Together with the cancelable default, this lets the back key cancel the dialog while a
        // touch outside it does not.
        downloadDialog.setCanceledOnTouchOutside(false);
      }
    }

    /**
     * Of the ShareItem fields, only content (the URL) and subject (a language-chosen label used as
     * the tag) reach the TaskRequest. The file name is a decoded prefix plus the current
     * milliseconds, so repeated downloads get different names.
     */
    private void startDownload(String url) {
      ShareItem shareItem = new ShareItem();
      shareItem.shareType = 0;
      shareItem.count = 0;
      shareItem.priority = 1;
      shareItem.subject = WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 161))?StringDecoder.decode(new byte[]{}, 48):StringDecoder2.decode(new byte[]{}, 178);
      shareItem.content = url;
      shareItem.sequence = 0;
      DownloadTaskManager downloadTaskManager = DownloadTaskManager.getInstance(WebViewActivity2.this);
      DownloadTaskManager.TaskRequest taskRequest = new DownloadTaskManager.TaskRequest(shareItem.content);
      taskRequest.setTag(shareItem.subject);
      taskRequest.setFileName(StringDecoder2.decode(new byte[]{}, 141) + System.currentTimeMillis());
      downloadTaskManager.startTask(taskRequest);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      showDownloadDialog(url);
    }
  }

  private WebView getWebView() {
    return webView;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      onBackPressed();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private RelativeLayout getErrorLayout() {
    return errorLayout;
  }

  private int getErrorState() {
    return errorState;
  }

}
