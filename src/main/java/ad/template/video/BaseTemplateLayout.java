/*
 * Abstract base for reward-video ad layouts: subclasses supply every screen part through abstract
 * getters, and the base adds shared behaviour on top of them. After inflation, onFinishInflate
 * calls setupViews first and then, on API 21 and later, clips the app-icon flipper to a rounded
 * outline whose radius comes from getAppIconRoundingRadius. The video view is created on the first
 * getVideoView call and placed into the subclass's media container. Screen orientation is only
 * stored here for callers to read back.
 */
package ad.template.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.template.video.VideoTemplateView;
import reward.view.EndPageLayout;
import reward.view.RewardVideoLayout;
import app.util.RoundRectOutlineProvider;
import app.device.util.DeviceUtils;

public abstract class BaseTemplateLayout extends EventRecordRelativeLayout implements RewardVideoLayout {
    public VideoTemplateView videoView;
    public int orientation;

    public BaseTemplateLayout(Context context) {
        super(context);
    }

    public BaseTemplateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseTemplateLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Order matters: setupAppIconOutline below queries getAppIconView, so any view lookup a
        // subclass does in setupViews is finished before the outline is applied.
        setupViews();
        // View outlines are only available from API 21
        if (Build.VERSION.SDK_INT >= 21) {
            setupAppIconOutline();
        }
    }

    /**
     * Does nothing when the subclass returns no icon view; otherwise clipping to the outline
     * rounds the icon's corners with the radius in pixels.
     */
    public void setupAppIconOutline() {
        ViewFlipper appIcon = getAppIconView();
        if (appIcon != null) {
            appIcon.setOutlineProvider(new RoundRectOutlineProvider(getAppIconRoundingRadius()));
            appIcon.setClipToOutline(true);
        }
    }

    public abstract void setupViews();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public VideoTemplateView getVideoView() {
        // Created once and cached in videoView, so later calls return the same instance without
        // touching the container again.
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            FrameLayout container = getImageVideoContainer();
            if (container != null) {
                // The container is cleared so the video view is its only child; with no container
                // the view is still created and returned, just not attached.
                container.removeAllViews();
                // -1, -1 is MATCH_PARENT in both directions and 17 is Gravity.CENTER, so the video
                // fills the container and is centred in it.
                container.addView(videoView, new FrameLayout.LayoutParams(-1, -1, 17));
            }
        }
        return videoView;
    }

    @Override
    public abstract TextView getDownloadView();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The layout serves as its own ad container because it already extends
        // EventRecordRelativeLayout.
        return this;
    }

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public void setScreenOrientation(int nOrientation) {
        // Only stored; nothing in this class re-lays out its children when the value changes.
        orientation = nOrientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted to pixels for the current display density, e.g. roughly 39 px at
        // density 3.0.
        return DeviceUtils.dp2px(getContext(), 13.1f);
    }

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract EndPageLayout getEndPageView();
}
