/*
 * Shows one banner ad. bind takes the ad info and host activity, picks a template from the ad,
 * inflates that layout into this frame, and finds and fills the child views. It then loads the
 * ad's local image and makes the banner visible, or reports failure when there is no image path.
 * Clicks on the banner's parts and its close icon go out through BannerViewListener, and click
 * reports carry the touch positions captured in dispatchTouchEvent. Links from the five-elements
 * view open in WebViewActivity, and release stops the flipper, the download view's animation and
 * the touch tracker.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import codec.text.strings.impl.core.StringDecoder;
import codec.text.strings.impl.core.StringDecoder2;
import app.analytics.AdMetrics;
import app.store.AdRecordStore;
import sdk.internal.base.core.common.touch.TouchHelper;
import app.util.ActivityHelper;
import app.util.AppLog;
import app.util.ResourceIdLookup;
import app.util.RoundRectOutlineProvider;
import app.util.ThreadPools;
import app.quaviren.ThreadUtils;
import app.util.ViewUtils;
import app.device.util.DeviceUtils;

public final class BannerAdView2 extends FrameLayout {
    /**
     * Set by bind from the ad info. setImage reads it to choose between the flipper and the single
     * picture, and initViews reads it for five-elements styling.
     */
    public BannerAdTemplateType templateType;
    /**
     * Makes a fresh listener on each call. At click time it reads viewListener and touchInfo, so
     * it sees the listener and touch record current then, not when it was bound.
     */
    private View.OnClickListener getBannerViewClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClick2(v, touchInfo);
                }
            }
        };
    }

    public BannerAdView2(Context context){
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attr){
        this(context, attr, 0);
    }

    /**
     * The stored context is the one bind later inflates the template layout with.
     */
    public BannerAdView2(Context context, AttributeSet attr, int style){
        super(context, attr, style);
        this.context = context;
    }

    /**
     * Each view change is posted to the main thread. TEMPLATE_2 fills the flipper and starts it.
     * Other templates load the image into pictureView alone. Either way the banner ends visible
     * through show().
     */
    private void setImage(String data) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // Clears old pages so that binding again does not stack extra images
                            // in the flipper.
                            flipper.removeAllViews();
                            // Adds two pages of the same image so the flipper has something to
                            // cycle between.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext()).load(data).centerCrop().error(ResourceIdLookup.getDrawableId(StringDecoder.decode(new byte[]{}, 103))).placeholder(ResourceIdLookup.getDrawableId(StringDecoder2.decode(new byte[]{}, 2))).into(imageView);
                                // -1 by -1 is MATCH_PARENT in both directions, so each page fills
                                // the flipper.
                                flipper.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                            }
                            // Outline clipping needs API 21. Older devices keep square corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundRectOutlineProvider(DeviceUtils.dp2px(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // With a 3000 ms interval, the flipper swaps between its two identical
                            // pages every three seconds.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            bindTracker();
                        } else {
                            Glide.with(getContext()).load(data).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        show();
                    }
                });
            }
        });
    }


    /**
     * Tracks touches on the download button. A running tracker is stopped first and then reused.
     * One is created only when none exists, for example after release has nulled it. Nothing
     * happens when the layout has no download view.
     */
    public final void bindTracker() {
        if (downloadView != null) {
            if (tracker != null && tracker.isRunning()) {
                tracker.stop();
            }
            if (tracker == null) {
                tracker = new TouchHelper(false);
            }
            tracker.attach(downloadView);
            tracker.start();
        }
    }

    /**
     * adInfo and activity must be set before initViews, which reads adInfo to fill the texts. The
     * layout comes from the template and from whether the ad uses app elements. A null or empty
     * local image path ends in onLoadFailed instead of show, so the banner is never made visible
     * in that case.
     */
    public void bind(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        templateType = BannerAdTemplateType.typeOf(adInfo);
        contentView = (ViewGroup) ViewUtils.inflateView(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        initViews();

        String imgUrl = adInfo.getImgLocalPath();
        if (!TextUtils.isEmpty(imgUrl)) {
            setImage(imgUrl);
        } else {
            onLoadFailed();
        }
    }

    /**
     * Skips views that are null, that is, ones the inflated template did not yield.
     */
    public final void bindClick(View v, View.OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    /**
     * Does nothing for an empty URL or when the host activity is gone. The ad info is stored under
     * its id, and the same id is passed in the intent. NEW_TASK lets the page start in its own
     * task. Any exception here is caught and logged, so a failed launch never reaches the click
     * callback.
     */
    public final void openUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (ActivityHelper.isActivityGone(activity)) {
                return;
            }
            AdRecordStore.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 57), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 241), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 228));
            activity.startActivity(intent);
            AppLog.infoMessage(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 237));
        } catch (Exception e) {
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 117), e);
        }
    }

    /**
     * Nulling the tracker makes the next bindTracker build a new one rather than restart this one.
     */
    public void release() {
        AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 4));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (tracker != null) {
            tracker.stop();
            tracker = null;
        }
    }

    /**
     * Each view is looked up in the inflated content with a click-area type, except the close
     * icon, which is looked up without one. Every view that comes back null is skipped by
     * bindClick and by the checks below. The close icon reports onClose rather than a click.
     */
    public final void initViews() {
        summaryView = (TextView) ViewUtils.findClickableChild(contentView, ResourceIdLookup.getViewId(StringDecoder2.decode(new byte[]{}, 233)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils.findClickableChild(contentView, ResourceIdLookup.getViewId(StringDecoder2.decode(new byte[]{}, 160)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findClickableChild(contentView, ResourceIdLookup.getViewId(StringDecoder.decode(new byte[]{}, 218)), ClickAreaType.TYPE_BUTTON);
        pictureView = (ImageView) ViewUtils.findClickableChild(contentView, ResourceIdLookup.getViewId(StringDecoder.decode(new byte[]{}, 106)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findClickableChild(contentView, ResourceIdLookup.getViewId(StringDecoder.decode(new byte[]{}, 96)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findClickableChild(contentView, ResourceIdLookup.getViewId(StringDecoder2.decode(new byte[]{}, 253)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findChildView(contentView, ResourceIdLookup.getViewId(StringDecoder.decode(new byte[]{}, 217)));
        forwardView = (ImageView) ViewUtils.findClickableChild(contentView, ResourceIdLookup.getViewId(StringDecoder.decode(new byte[]{}, 228)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findClickableChild(contentView, ResourceIdLookup.getViewId(StringDecoder.decode(new byte[]{}, 111)), ClickAreaType.TYPE_OTHER);
        bindClick(summaryView, getBannerViewClickListener());
        bindClick(downloadView, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        bindClick(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }
        // The text color and the last argument of a come from the template type. The other values
        // come from the ad's app details.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(
                    adInfo.getAppName(),
                    adInfo.getAppDeveloper(),
                    adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(),
                    true,
                    templateType.isFiveElementsHasShadowLayer()
            );
            // Both item callbacks open the given URL the same way.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View child, String url) {
                    openUrl(url);
                }

                @Override
                public void b(View view, String url) {
                    openUrl(url);
                }
            });
        }
    }


    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    /**
     * Only logs and notifies. The view stays in whatever visibility it had.
     */
    public void onLoadFailed() {
        AppLog.errorMessage(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 253));
        if (viewListener != null) {
            viewListener.onFail();
        }
    }

    public void show() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 199));
        // Visibility is set before onShow, so the listener always receives a visible view.
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onShow(this);
        }
    }


    // Records the touch-down and touch-up positions and the view size for click reporting.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A new record on each touch-down keeps values from an earlier gesture out of this one.
        // For a tap down at (40,12) and up at (42,13) on a 320x50 banner, the fields become
        // adWidth 40, adStyle 12, adHeight 42, sourceType 13, showCount 320 and sequence 50.
        // Fields are written before super dispatches the event, so the click this ACTION_UP
        // triggers reads the finished record.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchInfo = new AdMetrics();
            touchInfo.adWidth = (int) event.getX();
            touchInfo.adStyle = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.adHeight = (int) event.getX();
            touchInfo.sourceType = (int) event.getY();
            touchInfo.showCount = getWidth();
            touchInfo.sequence = getHeight();
        }
        return super.dispatchTouchEvent(event);
    }


    public void setViewListener(BannerViewListener listener) {
        viewListener = listener;
    }

    /**
     * Created by bindTracker, and stopped and cleared by release.
     */
    public TouchHelper tracker;

    public BaseAdInfo adInfo;

    public Context context;

    /**
     * Starts with an empty record, so a click without a prior ACTION_DOWN still gets a non-null
     * record.
     */
    public AdMetrics touchInfo = new AdMetrics();

    public MimoTemplateFiveElementsView fiveElementsView;

    public ViewGroup contentView;
    public ViewGroup bannerRoot;
    public ViewFlipper flipper;
    public TextView downloadView;
    public TextView summaryView;
    public TextView adMarkView;
    public ImageView forwardView;
    public ImageView pictureView;
    public ImageView closeView;

    public Activity activity;

    /**
     * Optional. Every callback site checks it for null, so events are dropped when it is unset.
     */
    public BannerViewListener viewListener;

    /**
     * onShow and onFail come from bind's image outcome. onClose comes from the close icon, and
     * onClick2 from the other bound views.
     */
    public interface BannerViewListener {
        void onFail();

        void onShow(BannerAdView2 view);

        void onClose();

        void onClick2(View view, AdMetrics info);
    }
}
