/*
 * Abstract reward-ad template layout that leaves its view getters for subclasses to implement,
 * except getHandGuideView, which returns null. Its one concrete behaviour is setScreenOrientation.
 * After the base class handles the orientation, it resizes and re-skins the bottom content panel,
 * resizes the row that holds the five-elements view, and sets the top margin of the volume and
 * skip-countdown buttons. Each view is fetched through the getters on every call, so the subclass
 * decides which views exist, and a getter returning null skips that step.
 */
package ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import reward.view.EndPageLayout;
import app.device.util.DeviceUtils;
import app.util.ResourceIdLookup;
import strings.codec.impl.core.decoder.StringDecoder;

import java.util.Arrays;
import java.util.List;

public abstract class RewardTemplateView extends BaseTemplateLayout {

    public RewardTemplateView(Context context) {
        super(context);
    }

    public RewardTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract EndPageLayout getEndPageView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    /**
     * Reward templates here supply no hand guide, so callers get null.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public void setScreenOrientation(int orientation) {
        // The base handling runs first, so if it also sets these views' layout params, the values
        // written below are the ones that stay.
        super.setScreenOrientation(orientation);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast needs the panel to sit in a RelativeLayout; a panel without params gets a
            // fresh match-parent by wrap-content set, whose width is then overridden below.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Drawable showDrawable = null;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait width is the screen width less a 14.5dp gap on each side; if
                // dp2px(14.5) returns 44 on a 1080-pixel-wide screen, the panel is 1080 - 88 = 992
                // pixels wide.
                params.width = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dp2px(getContext(), 14.5f) * 2;
                params.bottomMargin = DeviceUtils.dp2px(getContext(), 50.9f);
                // The background drawable differs per orientation and is found by resource name
                // through ResourceIdLookup.
                showDrawable = getResources().getDrawable(ResourceIdLookup.getDrawableId(StringDecoder.decode(new byte[]{}, 68)));
            } else {
                // Landscape uses a fixed 436.4dp width rather than tracking the screen width, and
                // a smaller bottom gap.
                params.width = DeviceUtils.dp2px(getContext(), 436.4f);
                params.bottomMargin = DeviceUtils.dp2px(getContext(), 16.7f);
                showDrawable = getResources().getDrawable(ResourceIdLookup.getDrawableId(StringDecoder.decode(new byte[]{}, 172)));
            }
            bottomContentView.setLayoutParams(params);
            bottomContentView.setBackground(showDrawable);
        }
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // The sizing goes on the five-elements view's parent, not the view itself; that parent
            // must exist and, like the panel, carry RelativeLayout params.
            ViewGroup bottomContentRootView = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContentRootView.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait gives the row a taller height and 14.5dp side margins, matching the gap
                // used for the panel width above.
                params.height = DeviceUtils.dp2px(getContext(), 41.45f);
                params.leftMargin = DeviceUtils.dp2px(getContext(), 14.5f);
                params.rightMargin = DeviceUtils.dp2px(getContext(), 14.5f);
            } else {
                params.height = DeviceUtils.dp2px(getContext(), 29.1f);
                params.leftMargin = DeviceUtils.dp2px(getContext(), 21.8f);
                params.rightMargin = DeviceUtils.dp2px(getContext(), 21.8f);
            }
            bottomContentRootView.setLayoutParams(params);
        }
        // Arrays.asList accepts null entries and the loop skips them, so a template without a
        // volume or skip button passes through unchanged.
        List<View> viewList = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (View view : viewList) {
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                // A button with no params gets match-parent width here, since only the top margin
                // is set below.
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Anything other than portrait, including an undefined orientation, takes the
                // landscape value; the same rule holds for the two branches above.
                params.topMargin = DeviceUtils.dp2px(getContext(), 29.8f);
            } else {
                params.topMargin = DeviceUtils.dp2px(getContext(), 21.8f);
            }
            view.setLayoutParams(params);
        }
    }
}
