/*
 * Builds an ad view whose content tree is created in initLayout and then sized in layoutAd from
 * string params held by pendingLoaders. layoutAd picks one of three branches by the template type
 * that initLayout stores in HttpClientBuilder, and the chosen layout params are applied to this
 * view itself. Images or media views are later added to ratioFrameLayout. layoutAd relies on
 * initLayout having run first: it reads HttpClientBuilder and the child views set there, and any
 * exception from a missing one is caught and turns into a false result.
 */
package SoldeNex.Holder.view.template.layouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.widget.RatioFrameLayout;
import com.fy.wdnc.mi.R;

import SoldeNex.Holder.common.runtime.config.AdSettings;
import SoldeNex.Holder.common.runtime.context.ActivityTracker;
import SoldeNex.Holder.common.util.display.DisplayUtils;
import SoldeNex.Holder.common.util.display.OrientationUtils;
import SoldeNex.Holder.common.util.tools.Logger2;
import SoldeNex.Holder.common.util.tools.ScreenMetrics;
import SoldeNex.Holder.common.util.tools.ScreenMetricsProvider;
import SoldeNex.Holder.view.core.AdController;
import SoldeNex.Holder.view.media.MediaViewHelper;
import SoldeNex.Holder.view.template.AdModel;
import SoldeNex.Holder.view.template.base.BaseAdView;
import SoldeNex.Holder.view.template.helper.ActionHelper;
import SoldeNex.encoding.text.codec.impl.AltStringDecoder;
import SoldeNex.encoding.text.codec.impl.StringDecoder;

/**
 * The child view fields are shared by initLayout, layoutAd, bindClickListeners and the content
 * setters; in the plain-frame branch of initLayout, recordFirstUse, closeIcon and infoIcon are
 * never assigned and stay null.
 */
public class AppInfo extends BaseAdView {

    public String placementId = StringDecoder.decode(new byte[]{}, 85);
    /**
     * Set to the template type in initLayout and compared in layoutAd to choose a branch; the
     * fallback branch of layoutAd overwrites it.
     */
    public String HttpClientBuilder;

    public ViewGroup contentView;
    public RelativeLayout recordFirstUse;
    public RatioFrameLayout ratioFrameLayout;
    public ImageView closeIcon;
    public ImageView infoIcon;



    @Override
    public boolean layoutAd() {
        ScreenMetrics filterUtils = ScreenMetricsProvider.of(AdController.getInstance().getApplication());
        // These four parseInt calls sit outside the try block, so a non-numeric value throws
        // NumberFormatException out of layoutAd rather than reaching reportError.
        int adWidth = Integer.parseInt(pendingLoaders.getParam(StringDecoder.decode(new byte[]{}, 47)));
        int adHeight = Integer.parseInt(pendingLoaders.getParam(StringDecoder.decode(new byte[]{}, 18)));
        int leftMargin = Integer.parseInt(pendingLoaders.getParam(StringDecoder.decode(new byte[]{}, 68)));
        int topMargin = Integer.parseInt(pendingLoaders.getParam(AltStringDecoder.decode(new byte[]{}, 102)));
        FrameLayout.LayoutParams rootLayoutParams;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: most ad types get full width with wrapped
        // height, while the two matched types wrap in both directions.
        if (!pendingLoaders.getAdType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 243)) &&
                !pendingLoaders.getAdType().equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 128))) {
            rootLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        } else {
            rootLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        }
        Logger2.debug(placementId, StringDecoder.decode(new byte[]{}, 100) + pendingLoaders.getAdId());
        try {
            // Defaults to empty rather than null, and is lower-cased once, before the exact
            // TextUtils.equals checks below.
            String adLogoType = "";
            if (!TextUtils.isEmpty(pendingLoaders.getLogoType())) {
                adLogoType = pendingLoaders.getLogoType().toLowerCase();
            }
            if (HttpClientBuilder.equals(AltStringDecoder.decode(new byte[]{}, 175))) {
                int padding = DisplayUtils.dpToPx(getContext(), 10f);
                Logger2.debug(StringDecoder.decode(new byte[]{}, 51), AltStringDecoder.decode(new byte[]{}, 5) + pendingLoaders.getAdType());
                // Ad types other than these two fill the parent's height over a parsed background
                // colour; the two matched types wrap their height and are centred instead.
                if (!pendingLoaders.getAdType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 201)) &&
                        !pendingLoaders.getAdType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 84))) {
                    setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 114)));
                    rootLayoutParams.height = -1;
                } else {
                    rootLayoutParams.height = -2;
                    rootLayoutParams.gravity = Gravity.CENTER;
                }
                if (TextUtils.equals(adLogoType, AltStringDecoder.decode(new byte[]{}, 225))) {
                    ViewGroup.LayoutParams layoutParams = recordFirstUse.getLayoutParams();
                    // Makes the container a square whose side is the screen width.
                    layoutParams.height = layoutParams.width = filterUtils.getScreenWidth();
                    recordFirstUse.setLayoutParams(layoutParams);
                }
                String extraInfo = pendingLoaders.getExtraInfo();
                int orientation = ActivityTracker.getInstance().getCurrentActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(adLogoType, AltStringDecoder.decode(new byte[]{}, 185))
                        && extraInfo.contains(AltStringDecoder.decode(new byte[]{}, 120)) && orientation == 2) {
                    ViewGroup.LayoutParams layoutParams = recordFirstUse.getLayoutParams();
                    // Applies only in landscape (orientation 2 is ORIENTATION_LANDSCAPE). With a
                    // screen width of 1080, width becomes 1080*3/4 = 810 and height 810*3/4 = 607
                    // after integer division.
                    layoutParams.height = (layoutParams.width = filterUtils.getScreenWidth() * 3 / 4) * 3 / 4;
                    recordFirstUse.setLayoutParams(layoutParams);
                }
                if (TextUtils.equals(adLogoType, StringDecoder.decode(new byte[]{}, 235)) ||
                        TextUtils.equals(adLogoType, StringDecoder.decode(new byte[]{}, 255)) ||
                        TextUtils.equals(adLogoType, AltStringDecoder.decode(new byte[]{}, 45))) {
                    recordFirstUse.setPadding(padding, padding, padding, padding);
                    recordFirstUse.setBackgroundResource(R.drawable.d9w);
                    // Close style 0 shows only infoIcon; any other value shows the owt view plus
                    // closeIcon. Both icons close the view through bindClickListeners.
                    if (AdSettings.getInstance().getCloseStyle() == 0) {
                        infoIcon.setVisibility(VISIBLE);
                    } else {
                        contentView.findViewById(R.id.owt).setVisibility(VISIBLE);
                        closeIcon.setVisibility(VISIBLE);
                    }
                }
            } else if (HttpClientBuilder.equals(StringDecoder.decode(new byte[]{}, 20))) {
                // Replaces the params built earlier, so this template always gets full width,
                // wrapped height and centring, whatever the ad type.
                rootLayoutParams = new FrameLayout.LayoutParams(-1, -2);
                rootLayoutParams.gravity = Gravity.CENTER;
            } else {
                HttpClientBuilder = AltStringDecoder.decode(new byte[]{}, 22);
                // When the ad would run past the bottom of the screen, only the width shrinks to
                // the space below topMargin and the ad is re-centred horizontally; adHeight is
                // kept. Example: screen 1080x1920, topMargin 1500, adHeight 600 gives 2100 > 1920,
                // so adWidth = 420 and leftMargin = (1080 - 420) / 2 = 330.
                if (topMargin + adHeight > filterUtils.getScreenHeight()) {
                    adWidth = filterUtils.getScreenHeight() - topMargin;
                    leftMargin = (filterUtils.getScreenWidth() - adWidth) / 2;
                } else if (topMargin > filterUtils.getScreenHeight()) {
                    pendingLoaders.reportError(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 64), "", "");
                    return false;

                }
                // For this logo type a width below 240dp is replaced by a 240dp square, converted
                // to pixels for the app context.
                if (TextUtils.equals(adLogoType, AltStringDecoder.decode(new byte[]{}, 174)) &&
                        adWidth < DisplayUtils.dpToPx(ActivityTracker.getInstance().getAppContext(), 240f)) {
                    adHeight = DisplayUtils.dpToPx(ActivityTracker.getInstance().getAppContext(), 240f);
                    adWidth = adHeight;
                }
                rootLayoutParams.width = adWidth;
                rootLayoutParams.height = adHeight;
                rootLayoutParams.topMargin = topMargin;
                rootLayoutParams.leftMargin = leftMargin;
                if (TextUtils.equals(adLogoType, StringDecoder.decode(new byte[]{}, 12))) {
                    FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    // Ties both the root and content height to 90% of the width, truncated by the
                    // int cast: a width of 720 gives 648.
                    rootLayoutParams.height = contentViewLayoutParams.height = (int) (adWidth * 0.9);
                    contentView.setLayoutParams(contentViewLayoutParams);
                }

                // Stores the final, possibly adjusted, size and margins back into pendingLoaders
                // as strings.
                pendingLoaders.setParam(AltStringDecoder.decode(new byte[]{}, 19), "" + adWidth);
                pendingLoaders.setParam(StringDecoder.decode(new byte[]{}, 218), "" + adHeight);
                pendingLoaders.setParam(StringDecoder.decode(new byte[]{}, 120), "" + leftMargin);
                pendingLoaders.setParam(AltStringDecoder.decode(new byte[]{}, 25), "" + topMargin);
                if (TextUtils.equals(adLogoType, StringDecoder.decode(new byte[]{}, 40)) ||
                        TextUtils.equals(adLogoType, StringDecoder.decode(new byte[]{}, 154))) {
                    // This branch pads by 5dp, against 10dp in the first template branch, and
                    // always shows infoIcon regardless of close style.
                    int padding = DisplayUtils.dpToPx(getContext(), 5f);
                    recordFirstUse.setPadding(padding, padding, padding, padding);
                    recordFirstUse.setBackgroundResource(R.drawable.d9w);
                    infoIcon.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams viewContainerParams = ratioFrameLayout.getLayoutParams();
                // In landscape the container gets ratio 1 and orientation 0; in portrait only the
                // width is set. Both cases use MATCH_PARENT width.
                if (!OrientationUtils.isPortrait(ActivityTracker.getInstance().getCurrentActivity())) {
                    viewContainerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    ratioFrameLayout.setRatio(1);
                    ratioFrameLayout.setScreenOrientation(0);
                } else {
                    viewContainerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                }

                ratioFrameLayout.setLayoutParams(viewContainerParams);
            }
            // Reached by every branch that did not return early; the error returns leave this
            // view's layout params untouched.
            this.setLayoutParams(rootLayoutParams);
        } catch (Exception e) {
            // Catches any failure in the block, including null child views or a null
            // HttpClientBuilder, reports it and makes layoutAd return false.
            pendingLoaders.reportError(AltStringDecoder.decode(new byte[]{}, 93), AltStringDecoder.decode(new byte[]{}, 17), "", "");
            Logger2.error(placementId, StringDecoder.decode(new byte[]{}, 17) + pendingLoaders.getAdId() + AltStringDecoder.decode(new byte[]{}, 194), e);
            return false;
        }
        return true;
    }

    public AppInfo(@NonNull Context context, AdModel adModel) {
        super(context, adModel);
    }

    @Override
    public void setImageViewParams(Bitmap imageBitmap) {
        // A new ImageView is created per call, so repeated calls stack images inside
        // ratioFrameLayout.
        ImageView img = new ImageView(this.getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(imageBitmap);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER;
        ratioFrameLayout.addView(img, imgParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The media view is added wrapped and centred before it is passed to
        // MediaViewHelper.attach.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ratioFrameLayout.addView(mediaView, params);
        MediaViewHelper.attach(mediaView);
    }

    @Override
    public String pendingLoaders() {
        // Reads the same template type that initLayout copies into HttpClientBuilder.
        return pendingLoaders.getTemplateType();
    }

    @Override
    public void initLayout() {
        HttpClientBuilder = pendingLoaders.getTemplateType();
        // This template builds a plain white frame holding only a new ratioFrameLayout; every
        // other type inflates the layout resource and looks up all four child views.
        if (TextUtils.equals(HttpClientBuilder, StringDecoder.decode(new byte[]{}, 126))) {
            contentView = new FrameLayout(getContext());
            // 0xFFFFFFFF is opaque white.
            contentView.setBackgroundColor(0xFFFFFFFF);
            ratioFrameLayout = new RatioFrameLayout(getContext());
            contentView.addView(ratioFrameLayout);
        } else {
            // Inflating with a null parent drops the root's XML layout params; the addView call at
            // the end supplies centred wrap-content params instead.
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cmk, null);
            recordFirstUse = contentView.findViewById(R.id.wl6);
            ratioFrameLayout = contentView.findViewById(R.id.zc);
            closeIcon = contentView.findViewById(R.id.il);
            infoIcon = contentView.findViewById(R.id.i55);
        }
        // The helper is bound to contentView with the same click id as ratioFrameLayout in the
        // inflated layout, and is kept in the inherited failCount field.
        ActionHelper actionHelper = new ActionHelper(contentView);
        actionHelper.setClickViewId(R.id.zc);
        failCount = actionHelper;
        // Must follow the view lookups above, since it only wires listeners to icons that were
        // found.
        bindClickListeners();
        // Registers both containers in the inherited views list.
        views.add(recordFirstUse);
        views.add(ratioFrameLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(contentView, params);
    }

    @Override
    public void onShow() {

    }


    /**
     * Both icons close the ad, and each listener is attached only when its icon exists, so the
     * plain-frame template gets neither.
     */
    public final void bindClickListeners() {
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppInfo.this.close();
                }
            });
        }
        if (infoIcon != null) {
            infoIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppInfo.this.close();
                }
            });
        }
        // Consumes clicks so they do not reach the views behind.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
