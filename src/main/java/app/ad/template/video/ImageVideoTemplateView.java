/*
 * Abstract template layout that shows either an image or a video in one shared container, kept at
 * a 16:9 or 9:16 shape. Subclasses bind views in setupViews and supply the ad container's portrait
 * and landscape widths. After inflation, on API 21 and later, the ad container and app icon are
 * clipped to rounded rectangles. setScreenOrientation records the orientation, sets the container
 * width and reshapes the video background, while every measure pass recomputes the media
 * container's height from its width. getImageView and getVideoView create their view on first use
 * and clear the container before adding it, so the container holds one media child at a time.
 */
package app.ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.template.view.TemplateLayout;
import app.device.util.DeviceUtils;
import app.util.ResourceIdLookup;
import app.util.RoundRectOutlineProvider;
import strings.codec.impl.core.decoder.StringDecoder2;

public abstract class ImageVideoTemplateView extends RelativeLayout implements TemplateLayout {

    /**
     * Read by getVideoView when it first builds the video view; later orientation changes are not
     * pushed to a video view that already exists.
     */
    public int screenOrientation;
    /**
     * Cached children created lazily by getVideoView and getImageView; once set they are reused,
     * never rebuilt.
     */
    public VideoTemplateView videoView;
    public ImageView imageView;

    public ImageVideoTemplateView(Context context) {
        super(context);
    }

    public ImageVideoTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageVideoTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setupViews();

    /**
     * Defaults to a landscape video, which takes the 16:9 branch in adjustImageVideoSize; a
     * subclass overrides it for 9:16 content.
     */
    public boolean isPortraitVideo() {
        return false;
    }

    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();

    // 竖版视频按 9:16，否则按 16:9 调整容器高度
    public void adjustImageVideoSize(){
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The width comes from the last measure, so the height tracks it: 1000 pixels gives
        // 1000*9/16 = 562 for landscape (integer division drops the .5) and 1000*16/9 = 1777 for
        // portrait; an unmeasured width of 0 gives a height of 0.
        int width = imageVideoContainer.getMeasuredWidth();
        boolean isPortraitVideo = isPortraitVideo();
        layoutParams.width = width;
        layoutParams.height = isPortraitVideo ? width * 16 / 9 : width * 9 / 16;
        // Setting params from inside onMeasure requests a new layout, which is how the new height
        // reaches the screen.
        imageVideoContainer.setLayoutParams(layoutParams);
    }

    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            ViewOutlineProvider appIconViewOutlineProvider = new RoundRectOutlineProvider(getAppIconRoundingRadius());
            appIconView.setOutlineProvider(appIconViewOutlineProvider);
            appIconView.setClipToOutline(true);
        }
    }

    public void applyAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // The whole ad container gets 6.54dp rounded corners, tighter than the 13.1dp used for
            // the app icon.
            ViewOutlineProvider adContainerViewOutlineProvider = new RoundRectOutlineProvider(DeviceUtils.dp2px(getContext(), 6.54f));
            adContainer.setOutlineProvider(adContainerViewOutlineProvider);
            adContainer.setClipToOutline(true);
        }
    }

    @Override
    public ViewGroup get() {
        // The template's root view is this layout itself.
        return this;
    }

    @Override
    public int getAppIconRoundingRadius() {
        return DeviceUtils.dp2px(getContext(),13.1f);
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract android.widget.ProgressBar getVideoProgressView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract android.widget.FrameLayout getImageVideoContainer();

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is tagged with the picture click-area type, under a view id looked up by
            // resource name, marking it as a picture click.
            imageView.setTag(ResourceIdLookup.getViewId(StringDecoder2.decode(new byte[]{}, 21)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing first keeps a single media child, so creating the image drops a video view
            // placed earlier, and the reverse.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // The new video view takes the orientation stored at this moment.
            videoView.applyScreenOrientation(getScreenOrientation());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // setupViews runs before the outline steps, so the getters they call see the subclass's
        // bound views.
        setupViews();
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
        ViewGroup adContainer = getAdContainer();
        // Without a container the orientation is still stored, but the background below is left
        // unchanged as well.
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The width choice tests for portrait while the background below tests for landscape, so
        // an undefined orientation gets the landscape width but the portrait-shaped background.
        layoutParams.width = (screenOrientation == Configuration.ORIENTATION_PORTRAIT ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth());
        adContainer.setLayoutParams(layoutParams);

        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            // The background must already have layout params; they are changed in place without a
            // null check.
            ViewGroup.LayoutParams layoutParams1 = videoBackgroundView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(layoutParams1);
        }


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first, so the media container has a measured width for
        // adjustImageVideoSize to read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustImageVideoSize();
    }
}
