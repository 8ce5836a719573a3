/*
 * Abstract end-page root for a reward ad: an EventRecordRelativeLayout that acts as its own ad
 * container and leaves its child views to abstract getters, which subclasses bind in setupViews.
 * Once inflated, it binds the views and, on API 21 and later, clips the app icon to a rounded
 * rectangle. setScreenOrientation keeps the orientation for getOrientation and reshapes the video
 * background to fill the height in landscape or the width otherwise.
 */
package ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import reward.view.EndPageLayout;
import app.device.util.DeviceUtils;
import app.util.RoundRectOutlineProvider;

public abstract class RewardVideoContainerView extends EventRecordRelativeLayout implements EndPageLayout {
    /**
     * Holds the last value passed to setScreenOrientation; it stays 0
     * (Configuration.ORIENTATION_UNDEFINED) until that first call.
     */
    public int orientation;

    public RewardVideoContainerView(Context context) {
        super(context);
    }

    public RewardVideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardVideoContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setupViews();

    @Override
    public int getAppIconRoundingRadius() {
        // Corner radius for the app icon outline, 15.3dp converted to pixels on each call.
        return DeviceUtils.dp2px(getContext(), 15.3f);
    }

    /**
     * onFinishInflate calls this only on API 21 and later, the level that outline providers and
     * outline clipping need.
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            ViewOutlineProvider appIconViewOutlineProvider = new RoundRectOutlineProvider(getAppIconRoundingRadius());
            appIconView.setOutlineProvider(appIconViewOutlineProvider);
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The end page itself is the ad container.
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before the outline step, so getAppIconView is asked for the icon only
        // after the subclass has set up its views.
        setupViews();
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            applyAppIconOutline();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            // The background must already have layout params, since they are changed in place
            // without a null check.
            ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
            // Only landscape gets the tall shape; portrait and undefined orientations both take
            // the wide one.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(layoutParams);
        }
    }
}
