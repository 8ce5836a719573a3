/*
 * Builds and lays out a full-screen interstitial ad inside this frame. getIcon inflates a layout
 * picked from the session's sub-type, binds the title, info text, call-to-action and close views,
 * registers their ids with an AdLayoutBuilder and adds the inflated root to this view. applyBitmap
 * or addChildView then fill the aspect-ratio image container with the creative, a border overlay
 * and a footer. The fields layoutType and orientation are set early by inflateLayout and
 * adjustToScreen and steer most later branches, and imageContainer and footerLayout are assigned
 * only in getIcon, so getIcon has to run before the image methods. notifyExposure reveals the
 * hidden overlay and starts an animation, and the static accessors let the anonymous callbacks
 * read instance fields.
 */
package ads.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverel.AspectRatioFrameLayout;
import com.fy.wdnc.mi.R;
import com.vellavan.PulseLoadingView;

import app.ui.DisplayUtils;
import app.image.cache.ImageCache;
import adsdk.ads.common.util.tools.AdLog;
import app.quaviren.SystemDimens;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;
import ads.view.container.AdLayout.AdLayoutBuilder;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import adsdk.protect.strings.codec.impl.StringCipher;
import adsdk.protect.strings.codec.impl.StringDecoder;

public class InterstitialView extends ImageAdView {

    /**
     * Layout resource chosen by inflateLayout from layoutType; several sub-types share one
     * resource.
     */
    public int layoutResId;
    /**
     * Inflated with a null parent, so it carries no layout params of its own until getIcon adds it
     * here with explicit FrameLayout params.
     */
    public View rootView;
    /**
     * Holds the cover image, border, creative view and footer, stacked in the order they are
     * added. Its aspect ratio is rewritten by applyBitmap, addChildView, fillImageContainer and
     * the landscape pre-draw listener.
     */
    public AspectRatioFrameLayout imageContainer;
    /**
     * Built in code rather than inflated and given id zed, the same id passed to setGravity on the
     * builder. It is pinned bottom-right inside imageContainer and filled by populateLayout.
     */
    public LinearLayout footerLayout;
    public TextView titleText;
    public TextView infoText;
    public FrameLayout overlayLayout;
    public TextView actionButton;
    public View closeButton;
    /**
     * The view whose width the landscape pre-draw listener sets; types 10, 12 and 14 also have its
     * top margin cleared.
     */
    public View bodyView;
    /**
     * Pre-draw passes seen by the landscape listener. adjustToScreen resets it to 0 before
     * registering the listener, which removes itself once the count is above 1.
     */
    public int preDrawCount;
    /**
     * Session sub-type, or 3 when inflateLayout does not recognise it. Ranges tested elsewhere:
     * 9–17 get the framed style with 10dp side insets, 10/12/14 hide the ad tag, 15 gets an icon,
     * full height and a slide-in, and 19–23 get a small close button.
     */
    public int layoutType;
    // 0 = landscape, 1 = portrait
    public int orientation;
    /**
     * Parsed from a session extra in getTags and applied only when positive.
     */
    public int marginTop;
    /**
     * Screen size in pixels, written by adjustToScreen; screenHeight is also the start offset of
     * the type 15 slide-in.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Icon bitmap for type 15, written by the image-cache callback through setCachedBitmap.
     */
    public Bitmap memoryBitmap;

    /**
     * Only forwards to the base class; every field below stays at its default until getIcon runs.
     */
    public InterstitialView(Context context, MutableAdContainer data) {
        super(context, data);
    }

    @Override
    public String getAppName() {
        // Returns a fixed decoded constant and reads nothing from the ad data.
        return StringDecoder.decode(new byte[] {}, 179);
    }

    @Override
    public void getIcon() {
        // Must come first: it sets layoutType and rootView, and every lookup and branch below
        // reads them.
        inflateLayout();
        // The ids are registered up front. setHeight and setTop are called again further down once
        // the matching views are found, and setTop is finally called with the action button's id.
        callback = new AdLayoutBuilder(rootView);
        callback.setRight(R.id.x_5);
        callback.setGravity(R.id.zed);
        callback.setBottom(R.id.t0x);
        callback.setHeight(R.id.jac);
        callback.setTop(R.id.urz);

        titleText = rootView.findViewById(R.id.jac);
        closeButton = rootView.findViewById(R.id.ylp);
        overlayLayout = rootView.findViewById(R.id.f3g);
        imageContainer = rootView.findViewById(R.id.x_5);
        infoText = rootView.findViewById(R.id.urz);
        actionButton = rootView.findViewById(R.id.t0x);
        // Some layouts have no plain button under t0x and hold a PulseLoadingView instead. Its
        // label is taken as the button and given the t0x id, so the code below and the builder
        // registration treat both cases alike. Color.parseColor throws IllegalArgumentException if
        // a decoded colour string does not parse.
        if (actionButton == null) {
            PulseLoadingView pulseLoadingView = rootView.findViewById(R.id.g6v);
            actionButton = pulseLoadingView.getLabel();
            actionButton.setId(R.id.t0x);
            pulseLoadingView.setBackdropColor(
                    Color.parseColor(StringCipher.decode(new byte[] {}, 205)));
            pulseLoadingView.setCircleColor(
                    Color.parseColor(StringCipher.decode(new byte[] {}, 74)));
        }
        // Given the zed id so that it matches the setGravity registration made above.
        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setId(R.id.zed);
        View adTagView = rootView.findViewById(R.id.xxj);
        bodyView = rootView.findViewById(R.id.enq);
        // The body and image container are always added to the inherited extraInfo list. The ad
        // tag is added only when present and not hidden, and the action button is added later if
        // it exists.
        extraInfo.add(bodyView);
        extraInfo.add(imageContainer);
        if (adTagView != null) {
            // Types 10, 12 and 14 hide the ad tag and pull the body up to the top. The cast
            // assumes bodyView's parent in those layouts is a RelativeLayout, otherwise it throws
            // ClassCastException.
            if (layoutType == 10 || layoutType == 12 || layoutType == 14) {
                adTagView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutparams =
                        (RelativeLayout.LayoutParams) bodyView.getLayoutParams();
                layoutparams.topMargin = 0;
                bodyView.setLayoutParams(layoutparams);
            } else {
                extraInfo.add(adTagView);
            }
        }
        // Type 15 shows an icon only when the config has an icon URL. The image loads
        // asynchronously, and the callback stores the bitmap in memoryBitmap before setting it on
        // the icon view. Errors are ignored, so the icon view stays visible but empty.
        if (layoutType == 15) {
            String iconUrl = config.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView imageView = rootView.findViewById(R.id.b7o);
                imageView.setVisibility(View.VISIBLE);
                callback.setLeft(R.id.b7o);
                ImageCache.getSharedInstance()
                        .load2(
                                getContext(),
                                iconUrl,
                                new ImageCache.AdImageCallback() {

                                    @Override
                                    public void onLoaded(String s, Bitmap b) {
                                        if (imageView != null) {
                                            setCachedBitmap(InterstitialView.this, b);
                                            imageView.setImageBitmap(getCachedBitmap(InterstitialView.this));
                                        }
                                    }

                                    @Override
                                    public void onError(String s, String s1) {
                                    }
                                });
            }
        }
        // s is the description, s1 the title with a decoded fallback, and s2 the button text with
        // a decoded fallback; each config value is used only when non-empty.
        String s = "";
        String s1 = "";
        String s2;
        if (!TextUtils.isEmpty(config.getDescription())) s = config.getDescription();
        if (!TextUtils.isEmpty(config.getTitle())) s1 = config.getTitle();
        else
            s1 = StringDecoder.decode(new byte[] {}, 131);
        if (!TextUtils.isEmpty(config.getButtonText())) s2 = config.getButtonText();
        else
            s2 = StringDecoder.decode(new byte[] {}, 208);
        if (titleText != null) {
            if (!TextUtils.isEmpty(s1)) titleText.setText(s1);
            callback.setHeight(R.id.jac);
        }
        // Types 3 and 6 show title, decoded separator and description joined in one line. Other
        // types show the description, or the title when the description is empty; for example type
        // 1 with title "A" and an empty description shows "A".
        if (!TextUtils.isEmpty(s) || !TextUtils.isEmpty(s1)) {
            if (layoutType == 3 || layoutType == 6) {
                s =
                        s1
                                + StringCipher.decode(new byte[] {}, 30)
                                + s;
            } else {
                if (TextUtils.isEmpty(s)) s = s1;
            }
            if (infoText != null) {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(s);
                callback.setTop(R.id.urz);
            }
        }
        // The button joins extraInfo, gets its label and is registered with setTop under whichever
        // id it ended up with, t0x in both lookup paths.
        if (actionButton != null) {
            extraInfo.add(actionButton);
            actionButton.setText(s2);
            callback.setTop(actionButton.getId());
        }
        // Order matters here: setupListeners needs closeButton and actionButton bound, and
        // adjustToScreen must set orientation before the portrait branch below reads it.
        setupListeners();
        applyCloseButtonSize();
        // Starts as match-parent width and wrap-content height; in landscape adjustToScreen swaps
        // this to wrap-content width and match-parent height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        adjustToScreen(imageContainer, layoutParams);
        // Type 15 fills the full height and starts just below the status bar; every other type is
        // centred.
        if (layoutType == 15) {
            layoutParams.height = -1;
            layoutParams.topMargin = SystemDimens.getStatusBarHeight(getContext());
        } else {
            layoutParams.gravity = Gravity.CENTER;
            // In portrait, channels equal to one of four decoded names get 10dp side margins. Any
            // exception, such as a null channel, is swallowed and the margins stay at 0.
            if (orientation == 1) {
                try {
                    String site  = session.getChannel().toLowerCase();
                    if (TextUtils.equals(site, StringDecoder.decode(new byte[] {}, 252))
                            || TextUtils.equals(site, StringDecoder.decode(new byte[] {}, 60))
                            || TextUtils.equals(site, StringCipher.decode(new byte[] {}, 125))
                            || TextUtils.equals(site, StringCipher.decode(new byte[] {}, 70))) {
                        layoutParams.rightMargin = layoutParams.leftMargin = DisplayUtils.dp2px(getContext(), 10.0F);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Added with the params computed above; getTags may later move it to top-centre.
        addView(rootView, layoutParams);
    }

    @Override
    public boolean getTags() {
        // Checks the extra under one decoded key for emptiness and then parses the extra read
        // under a second decoded key. A non-numeric value throws NumberFormatException out of this
        // method.
        String offsets = session.getExtra(StringCipher.decode(new byte[] {}, 57));
        if (!TextUtils.isEmpty(offsets))
            marginTop = Integer.parseInt(session.getExtra(StringDecoder.decode(new byte[] {}, 54)));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        // Only when rootView is the sole child and the offset is positive: its existing
        // FrameLayout params are changed in place to top-centre with that top margin. The
        // setLayoutParams call on this view below then requests a layout.
        if (getChildCount() == 1 && marginTop > 0) {
            FrameLayout.LayoutParams margin = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            margin.gravity = Gravity.CENTER_HORIZONTAL;
            margin.topMargin = marginTop;
        }
        // This view itself always fills its parent and centres its content.
        setLayoutParams(lp);
        return true;
    }

    @Override
    public void applyBitmap(Bitmap image) {
        FrameLayout.LayoutParams layoutparams;
        // Builds the view that shows the creative itself, fit-centre and match-parent by default.
        ImageView imageIcon = new ImageView(getContext());
        imageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageIcon.setImageBitmap(image);
        imageIcon.setId(R.id.ef0);
        int realWidth = image.getWidth();
        int realHeight = image.getHeight();
        layoutparams = new FrameLayout.LayoutParams(-1, -1); // match_parent
        layoutparams.gravity = Gravity.CENTER;
        // A small square image, e.g. 100×100, keeps its native pixel size, centred, instead of
        // being scaled up to fill the container.
        if (realWidth == realHeight && (realWidth < 150 || realHeight < 150)) {
            layoutparams.width = realWidth;
            layoutparams.height = realHeight;
        }
        // Types 9–17 keep the container's current ratio, and type 15 also gets 2dp/4dp padding and
        // a background drawable. Other types take the image's own ratio, e.g. 1200×628 gives about
        // 1.91, with 1.6 used when the ratio comes out as 0 (zero width).
        if (layoutType >= 9 && layoutType <= 17) {
            if (layoutType == 15) {
                int padding4Dp = DisplayUtils.dp2px(getContext(), 4.0F);
                int padding2Dp = DisplayUtils.dp2px(getContext(), 2.0F);
                imageIcon.setPadding(padding2Dp, padding4Dp, padding2Dp, padding4Dp);
                imageIcon.setBackgroundResource(R.drawable.f45);
            }
        } else {
            float ratio = (float) realWidth / realHeight;
            if (ratio == 0)
                imageContainer.setAspectRatio(1.6f);
            else imageContainer.setAspectRatio(ratio);
        }
        AdLog.debug(StringDecoder.decode(new byte[] {}, 170), StringDecoder.decode(new byte[] {}, 3)+ layoutType
                + StringDecoder.decode(new byte[] {}, 92)+ imageContainer.getAspectRatio());
        // Except for type 15, an RGB_565 mutable copy is stored on the config and drawn as the
        // background by fillImageContainer; RGB_565 has no alpha channel and uses half the memory
        // of ARGB_8888.
        if (layoutType != 15) {
            Bitmap bitmap = image.copy(Bitmap.Config.RGB_565, true);
            config.setImage(bitmap);
            fillImageContainer(imageContainer, bitmap);
        }
        // Added after any cover and border views, so the creative draws above them; the footer is
        // added last and sits on top at the bottom-right.
        imageContainer.addView(imageIcon, layoutparams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(footerLayout, layoutParams2);
        populateLayout(footerLayout);
    }

    /**
     * Sets close-button size from layoutType: 19 gives 11dp, 20 and 23 give 15dp, 21 gives 20dp
     * and 22 gives 10dp. Any other type keeps the layout's own size. In every case the overlay is
     * hidden at the end and waits for notifyExposure.
     */
    public final void applyCloseButtonSize() {
        int dpValue = 0;
        if (layoutType == 19) {
            dpValue = DisplayUtils.dp2px(getContext(), 11.0F);
            AdLog.debug(
                    StringCipher.decode(new byte[] {}, 115),
                    StringCipher.decode(new byte[] {},
                            124));
        } else if (layoutType == 20 || layoutType == 23) {
            dpValue = DisplayUtils.dp2px(getContext(), 15.0F);
            AdLog.debug(
                    StringDecoder.decode(new byte[] {}, 165),
                    StringCipher.decode(new byte[] {},
                            175));
        } else if (layoutType == 21) {
            dpValue = DisplayUtils.dp2px(getContext(), 20.0F);
            AdLog.debug(
                    StringDecoder.decode(new byte[] {}, 161),
                    StringCipher.decode(new byte[] {},
                            58));
        } else if (layoutType == 22) {
            dpValue = DisplayUtils.dp2px(getContext(), 10.0F);
            AdLog.debug(
                    StringDecoder.decode(new byte[] {}, 0),
                    StringDecoder.decode(new byte[] {},
                            91));
        } else {
            AdLog.debug(
                    StringCipher.decode(new byte[] {}, 82),
                    StringCipher.decode(new byte[] {}, 235));
        }
        // Size is applied before the channel is read, so an exception from a null channel still
        // leaves the new size in place. For one decoded channel name the overlay's LinearLayout
        // params are set to right gravity in place.
        if (dpValue > 0) {
            try {
                ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
                layoutParams.width = dpValue;
                layoutParams.height = dpValue;
                closeButton.setLayoutParams(layoutParams);
                String site = session.getChannel().toLowerCase();
                if (!TextUtils.isEmpty(site) && StringCipher.decode(new byte[] {}, 179).equals(site)) {
                    if (overlayLayout != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) overlayLayout.getLayoutParams();
                        lp.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Kept invisible until notifyExposure shows it, either at once or after the display
        // duration.
        if (overlayLayout != null) overlayLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void addChildView(View view) {
        // Used when the creative is a ready-made view rather than a bitmap. The ratio is fixed at
        // 1.6, the config image (or a URL load) fills the background, then the view and the footer
        // are stacked on top.
        FrameLayout.LayoutParams layoutParams2 =
                new FrameLayout.LayoutParams(-1, -1); // match_parent
        layoutParams2.gravity = Gravity.CENTER;
        imageContainer.setAspectRatio(1.6f);
        AdLog.debug(
                StringDecoder.decode(new byte[] {}, 111),
                StringCipher.decode(new byte[] {}, 70)+ 1.6f);
        fillImageContainer(imageContainer, config.getImage());
        imageContainer.addView(view, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 =
                new FrameLayout.LayoutParams(-2, -2); // wrap_content
        layoutParams3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(footerLayout, layoutParams3);
        populateLayout(footerLayout);
        // Type 15 has the container pushed below a title-bar area and the footer and body
        // re-sized; see adjustForTitleBar.
        if (layoutType == 15) {
            adjustForTitleBar(imageContainer);
        }
    }

    /**
     * Maps the session sub-type to a layout. 9/10 share f5d, 11/12/24/25/26 share o0l, 13/14 share
     * nnv, and 3 and 19–23 share gin. Any other value, including 0 and 16–18, reports an error and
     * falls back to type 3 with gin. Because of that fallback, the 9–17 checks elsewhere only ever
     * see 9–15.
     */
    public final void inflateLayout() {
        layoutType = session.getSubType();
        switch (layoutType) {
            case 1:
                layoutResId = R.layout.sdu;
                break;
            case 5:
                layoutResId = R.layout.d2r;
                break;
            case 2:
                layoutResId = R.layout.vcm;
                break;
            case 8:
                layoutResId = R.layout.qw6;
                break;
            case 3:
                layoutResId = R.layout.gin;
                break;
            case 4:
                layoutResId = R.layout.y0u;
                break;
            case 6:
                layoutResId = R.layout.wk7;
                break;
            case 7:
                layoutResId = R.layout.io3;
                break;
            case 9:
                layoutResId = R.layout.f5d;
                break;
            case 11:
                layoutResId = R.layout.o0l;
                break;
            case 13:
                layoutResId = R.layout.nnv;
                break;
            case 10:
                layoutResId = R.layout.f5d;
                break;
            case 12:
                layoutResId = R.layout.o0l;
                break;
            case 14:
                layoutResId = R.layout.nnv;
                break;
            case 15:
                layoutResId = R.layout.a4j;
                break;
            case 19:
                layoutResId = R.layout.gin;
                break;
            case 20:
                layoutResId = R.layout.gin;
                break;
            case 21:
                layoutResId = R.layout.gin;
                break;
            case 22:
                layoutResId = R.layout.gin;
                break;
            case 23:
                layoutResId = R.layout.gin;
                break;
            case 24:
                layoutResId = R.layout.o0l;
                break;
            case 25:
                layoutResId = R.layout.o0l;
                break;
            case 26:
                layoutResId = R.layout.o0l;
                break;
            default:
                session.reportError(
                        StringDecoder.decode(new byte[] {}, 162),
                        StringCipher.decode(new byte[] {},
                                223));
                layoutType = 3;
                layoutResId = R.layout.gin;
                break;
        }
        // A null parent means the root's XML layout params are not applied; getIcon supplies
        // params when adding it.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        this.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[] {}, 227)));
    }

    /**
     * With a bitmap in landscape, or in portrait for types 9–17, a cover and a border are added.
     * Other portrait types get them only when the image is narrower than about 5:3 or under 150px
     * on a side, and then the ratio is forced to 5:3 with a centre crop. For example 1000×800
     * (1.25) is cropped to 5:3, while 1200×628 (1.91) adds nothing. Without a bitmap, the image
     * loads from the getSubtitle URL or a plain background colour is set.
     */
    public final void fillImageContainer(AspectRatioFrameLayout imageContainer, Bitmap bitmap) {
        if (bitmap != null) {
            float imageWidth = bitmap.getWidth();
            float imageHeight = bitmap.getHeight();
            if (orientation == 1) {
                if (layoutType >= 9 && layoutType <= 17) {
                    ImageView coverView = createImageView(getContext(), bitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                    imageContainer.addView(coverView, params);
                    ImageView borderView = new ImageView(getContext());
                    borderView.setScaleType(ImageView.ScaleType.FIT_XY);
                    borderView.setImageResource(R.drawable.jfa);
                    imageContainer.addView(borderView, new FrameLayout.LayoutParams(-1, -1));
                } else {
                    if (imageWidth / imageHeight < 1.6666666F || imageWidth < 150 || imageHeight < 150) {
                        AdLog.debug(StringDecoder.decode(new byte[] {}, 64),
                                StringDecoder.decode(new byte[] {}, 44)
                                        + 1.6666666F);
                        imageContainer.setAspectRatio(1.6666666F);
                        ImageView coverView = createImageView(getContext(), bitmap);
                        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,
                                -1); // match_parent
                        imageContainer.addView(coverView, params);
                        ImageView borderView = new ImageView(getContext());
                        borderView.setScaleType(ImageView.ScaleType.FIT_XY);
                        borderView.setImageResource(R.drawable.jfa);
                        imageContainer.addView(borderView, new FrameLayout.LayoutParams(-1, -1));
                    }
                }
            } else {
                ImageView coverView = createImageView(getContext(), bitmap);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1); // match_parent
                imageContainer.addView(coverView, params);
                ImageView borderView = new ImageView(getContext());
                borderView.setScaleType(ImageView.ScaleType.FIT_XY);
                borderView.setImageResource(R.drawable.jfa);
                imageContainer.addView(borderView, new FrameLayout.LayoutParams(-1, -1));
            }
        } else {
            // The string from getSubtitle is treated as the image URL; an empty one skips straight
            // to a background colour.
            String imageUrl = getSubtitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The cover and border are added before loading starts, so the layout is complete
                // while the image downloads and the cover only gets its bitmap later.
                final ImageView coverView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1); // match_parent
                imageContainer.addView(coverView, params);
                ImageView borderView = new ImageView(getContext());
                borderView.setScaleType(ImageView.ScaleType.FIT_XY);
                borderView.setImageResource(R.drawable.jfa);
                imageContainer.addView(borderView, new FrameLayout.LayoutParams(-1, -1));
                loadImage(
                        imageUrl,
                        new ImageCache.AdImageCallback() {

                            @Override
                            public void onLoaded(String s, Bitmap b) {
                                // Stops if the session is gone by the time the image arrives,
                                // leaving the empty cover in place.
                                if (getAdOwner(InterstitialView.this) == null) {
                                    AdLog.warn(
                                            StringDecoder.decode(new byte[] {}, 161),
                                            StringCipher.decode(new byte[] {},
                                                    152));
                                    return;
                                }
                                // A null bitmap is treated like a failure and gets a background
                                // colour. On success the bitmap is stored on the ad data and shown
                                // in the cover.
                                if (b == null) {
                                    AdLog.debug(
                                            StringDecoder.decode(new byte[] {}, 41),
                                            StringCipher.decode(new byte[] {},
                                                    121));
                                    imageContainer.setBackgroundColor(
                                            Color.parseColor(StringCipher.decode(new byte[] {}, 166)));
                                } else {
                                    AdLog.debug(
                                            StringCipher.decode(new byte[] {}, 231),
                                            StringCipher.decode(new byte[] {},
                                                    109));
                                    getAdData(InterstitialView.this).setImage(b);
                                    coverView.setImageBitmap(b);
                                }
                            }

                            @Override
                            public void onError(String s, String s1) {
                                // Same session check as on success; on failure the container just
                                // gets a background colour and the cover stays empty.
                                AdRequest tempSession = getHostAd(InterstitialView.this);
                                if (tempSession == null) {
                                    AdLog.warn(
                                            StringCipher.decode(new byte[] {}, 76),
                                            StringDecoder.decode(new byte[] {}, 181));
                                    return;
                                }
                                AdLog.debug(
                                        StringCipher.decode(new byte[] {}, 226),
                                        StringDecoder.decode(new byte[] {}, 73)
                                                + s1);
                                imageContainer.setBackgroundColor(
                                        Color.parseColor(StringDecoder.decode(new byte[] {}, 170)));
                            }
                        });
            } else {
                imageContainer.setBackgroundColor(
                        Color.parseColor(StringCipher.decode(new byte[] {}, 34)));
            }
        }
        // Logged on every path, including when nothing was added.
        AdLog.debug(
                StringDecoder.decode(new byte[] {}, 71),
                StringDecoder.decode(new byte[] {}, 49));
    }

    @Override
    public void notifyExposure(ViewHost host, String viewTag) {
        // The base class runs first; the overlay and animation are set up afterwards.
        super.notifyExposure(host, viewTag);
        final AdRequest request = getHostAd(this);
        // The overlay, which holds the close button, appears after this many milliseconds, or at
        // once when the value is zero or negative. new Handler() binds to the calling thread's
        // Looper, so this must run on a thread that has one.
        int showTime = getDisplayDuration(request);
        if (showTime > 0) {
            new Handler().postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            // Read through the accessor when the delay fires, so it sees the
                            // field's value at that moment.
                            if (getOverlayLayout(InterstitialView.this) != null) getOverlayLayout(InterstitialView.this).setVisibility(View.VISIBLE);
                        }
                    },
                    showTime);
        } else {
            if (overlayLayout != null) overlayLayout.setVisibility(View.VISIBLE);
        }
        // Type 15 slides the body up from screenHeight to 0 over 500ms. Every other type pulses
        // the action button's scale and alpha 1 → 0.8 → 1 without end. Either animator is stored
        // in the inherited animator field.
        if (layoutType == 15) {
            animator =
                    ObjectAnimator.ofFloat(
                            rootView.findViewById(R.id.enq),
                            StringDecoder.decode(new byte[] {}, 9),
                            new float[] {screenHeight, 0f});
            animator.setDuration(500L);
            animator.start();
        } else {
            final ObjectAnimator scaleUpDown =
                    ObjectAnimator.ofFloat(
                            actionButton,
                            StringCipher.decode(new byte[] {}, 64),
                            1f,
                            .8f,
                            1f);
            final ObjectAnimator alphaUpDown =
                    ObjectAnimator.ofFloat(
                            actionButton, StringDecoder.decode(new byte[] {}, 86), 1f, .8f, 1f);
            // AnimatorSet.setDuration overrides each child's duration, so both pulses run 1000ms
            // per cycle and repeat forever until the set is cancelled.
            scaleUpDown.setRepeatCount(ValueAnimator.INFINITE);
            alphaUpDown.setRepeatCount(ValueAnimator.INFINITE);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000L);
            animatorSet.play(scaleUpDown).with(alphaUpDown);
            animator = animatorSet;
            animatorSet.start();
        }
    }

    @Override
    public void onClick() {
        // After the base click handling, types 19–21 grow the close button to 25dp; types 22 and
        // 23 keep their small size. Exceptions, such as a missing close button, are swallowed.
        super.onClick();
        try {
            if (layoutType == 19 || layoutType == 20 || layoutType == 21) {
                int dpValue = DisplayUtils.dp2px(getContext(), 25.0F);
                ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
                layoutParams.width = dpValue;
                layoutParams.height = dpValue;
                closeButton.setLayoutParams(layoutParams);
                AdLog.debug(StringDecoder.decode(new byte[] {}, 27), StringCipher.decode(new byte[] {}, 102));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The close button ends the ad through onAdClosed, and the action button is handed to the
     * inherited registerTextView.
     */
    public final void setupListeners() {
        closeButton.setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View p1) {
                        onAdClosed();
                    }
                });

        registerTextView(actionButton);

        // swallow clicks so they don't reach views behind the ad
        this.setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View p1) {
                    }
                });
    }

    /**
     * Landscape means width strictly greater than height, so a square screen counts as portrait.
     * Landscape makes the container match-parent in height, makes the outer params wrap-content
     * width and match-parent height, lets types 2 and 5 wrap the title bar's width, and registers
     * the pre-draw width fixer.
     */
    public final void adjustToScreen(AspectRatioFrameLayout imageContainer, FrameLayout.LayoutParams layoutParams) {

        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[] {}, 193));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (screenWidth > screenHeight) {
            AdLog.debug(StringDecoder.decode(new byte[] {}, 218), StringCipher.decode(new byte[] {}, 216));
            orientation = 0;
            ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageContainer.setLayoutParams(params);
        } else {
            AdLog.debug(StringCipher.decode(new byte[] {}, 132), StringCipher.decode(new byte[] {}, 184));
            orientation = 1;
        }
        // Passed to the container so it can interpret its aspect ratio for this orientation.
        imageContainer.setOrientation(orientation);
        if (orientation == 0) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            AdLog.debug(StringCipher.decode(new byte[] {}, 157), StringDecoder.decode(new byte[] {}, 16));
            // Reset before the listener is registered; it is the only counter the listener uses to
            // decide when to remove itself.
            preDrawCount = 0;
            if (layoutType == 2 || layoutType == 5) {
                View titleBar = rootView.findViewById(R.id.xt0);
                if (titleBar != null) {
                    ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    titleBar.setLayoutParams(params);
                }
            }
            imageContainer.
                    getViewTreeObserver()
                    .addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            // Counts 0 and 1 pass through, and on count 2 the listener removes
                            // itself but still runs this pass. So exactly three passes adjust
                            // sizes, each after the previous pass's changes have been measured.
                            if (getPreDrawCount(InterstitialView.this) > 1) {
                                imageContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            ViewGroup.LayoutParams params = getBodyView(InterstitialView.this).getLayoutParams();
                            if (params != null) {
                                int contentWidth = 0;
                                int containWidth = 0;
                                int paddingLeft = getBodyView(InterstitialView.this).getPaddingLeft();
                                int paddingRight = getBodyView(InterstitialView.this).getPaddingRight();
                                // Framed types 9–17 add 10dp on each side around the image on top
                                // of the body's padding.
                                if (getLayoutType(InterstitialView.this) >= 9 && getLayoutType(InterstitialView.this) <= 17) {
                                    contentWidth =
                                            paddingLeft
                                                    + imageContainer.getWidth()
                                                    + paddingRight
                                                    + DisplayUtils.dp2px(getContext(), 10.0F) * 2;
                                } else {
                                    contentWidth = paddingLeft + imageContainer.getWidth() + paddingRight;
                                }

                                // The target body width is 90% of the root's height, e.g. a root
                                // 1000px tall gives 900px.
                                containWidth = getRootView(InterstitialView.this).getHeight() * 9 / 10;
                                ViewGroup.LayoutParams imageParams = imageContainer.getLayoutParams();
                                AdLog.debug(
                                        StringCipher.decode(new byte[] {}, 21),
                                        StringCipher.decode(new byte[] {}, 220)
                                                + contentWidth
                                                + StringCipher.decode(new byte[] {}, 246)
                                                + imageContainer.getHeight()
                                                + StringDecoder.decode(new byte[] {}, 201)
                                                + imageContainer.getAspectRatio());
                                AdLog.debug(
                                        StringDecoder.decode(new byte[] {}, 105),
                                        StringDecoder.decode(new byte[] {}, 202)
                                                + contentWidth
                                                + StringCipher.decode(new byte[] {}, 11)
                                                + containWidth);
                                // When too narrow, the image is widened to the target minus
                                // padding (and minus 20dp for framed types), and the ratio becomes
                                // new width over current height. For example target 900, 20px
                                // padding each side, height 500 gives width 860 and ratio 1.72.
                                if (contentWidth < containWidth) {
                                    if (getLayoutType(InterstitialView.this) >= 9
                                            && getLayoutType(InterstitialView.this) <= 17) {
                                        imageParams.width =
                                                containWidth
                                                        - paddingLeft
                                                        - paddingRight
                                                        - DisplayUtils.dp2px(getContext(), 10.0F)
                                                        * 2;
                                    } else {
                                        imageParams.width = containWidth - paddingLeft - paddingRight;
                                    }
                                    AdLog.debug(
                                            StringCipher.decode(new byte[] {}, 140),
                                            StringCipher.decode(new byte[] {}, 249) + imageParams.width);
                                    imageContainer.setAspectRatio(
                                            (float) imageParams.width / imageContainer.getHeight());
                                    imageContainer.setLayoutParams(imageParams);
                                    contentWidth = containWidth;
                                } else {
                                    // Otherwise, if the measured ratio differs from the stored one
                                    // by more than 1 (e.g. 2.8 against 1.6), the width is reset to
                                    // height × stored ratio and the stored ratio is cleared. If no
                                    // ratio is stored, the width becomes height × 1.6 and 1.6 is
                                    // stored.
                                    float ratio = (float) imageContainer.getWidth() / imageContainer.getHeight();
                                    if (imageContainer.getAspectRatio() != 0
                                            && (ratio > imageContainer.getAspectRatio() + 1 || ratio < imageContainer.getAspectRatio() - 1)) {
                                        Log.d(
                                                StringDecoder.decode(new byte[] {}, 241),
                                                StringCipher.decode(new byte[] {}, 26)
                                                        + imageContainer.getAspectRatio());
                                        imageParams.width =
                                                (int) (imageContainer.getHeight() * imageContainer.getAspectRatio());
                                        imageContainer.setAspectRatio(0.0F);
                                        imageContainer.setLayoutParams(imageParams);
                                        if (getLayoutType(InterstitialView.this) >= 9
                                                && getLayoutType(InterstitialView.this) <= 17) {
                                            contentWidth =
                                                    imageParams.width
                                                            + paddingLeft
                                                            + paddingRight
                                                            + DisplayUtils.dp2px(getContext(), 10.0F)
                                                            * 2;
                                        } else {
                                            contentWidth = imageParams.width + paddingLeft + paddingRight;
                                        }
                                    } else if (imageContainer.getAspectRatio() == 0) {
                                        Log.d(
                                                StringDecoder.decode(new byte[] {}, 215),
                                                StringDecoder.decode(new byte[] {}, 134)
                                                        + imageContainer.getAspectRatio());
                                        imageParams.width = (int) (imageContainer.getHeight() * 1.6);
                                        imageContainer.setAspectRatio(1.6f);
                                        imageContainer.setLayoutParams(imageParams);
                                        Log.d(
                                                StringDecoder.decode(new byte[] {}, 121),
                                                StringDecoder.decode(new byte[] {}, 64)
                                                        + imageParams.width
                                                        + StringCipher.decode(new byte[] {}, 98)
                                                        + imageParams.height);
                                        if (getLayoutType(InterstitialView.this) >= 9
                                                && getLayoutType(InterstitialView.this) <= 17) {
                                            contentWidth =
                                                    imageParams.width
                                                            + paddingLeft
                                                            + paddingRight
                                                            + DisplayUtils.dp2px(getContext(), 10.0F)
                                                            * 2;
                                        } else {
                                            contentWidth = imageParams.width + paddingLeft + paddingRight;
                                        }
                                    } else if (imageContainer.getAspectRatio() == 0.0) {
                                        AdLog.info(
                                                StringCipher.decode(new byte[] {}, 31),
                                                StringDecoder.decode(new byte[] {}, 25)
                                                        + imageContainer.getAspectRatio());
                                        imageParams.width = (int) (imageContainer.getHeight() * 1.6);
                                        imageContainer.setAspectRatio(1.6f);
                                        imageContainer.setLayoutParams(imageParams);
                                        AdLog.info(
                                                StringCipher.decode(new byte[] {}, 0),
                                                StringCipher.decode(new byte[] {}, 129)
                                                        + imageParams.width
                                                        + StringCipher.decode(new byte[] {}, 102)
                                                        + imageParams.height);
                                        if (getLayoutType(InterstitialView.this) >= 9
                                                && getLayoutType(InterstitialView.this) <= 17) {
                                            contentWidth =
                                                    imageParams.width
                                                            + paddingLeft
                                                            + paddingRight
                                                            + DisplayUtils.dp2px(getContext(), 10.0F)
                                                            * 2;
                                        } else {
                                            contentWidth = imageParams.width + paddingLeft + paddingRight;
                                        }
                                    } else if (imageContainer.getAspectRatio() == 0.0) {
                                        AdLog.info(
                                                StringCipher.decode(new byte[] {}, 19),
                                                StringCipher.decode(new byte[] {}, 112)
                                                        + imageContainer.getAspectRatio());
                                        imageParams.width = (int) (imageContainer.getHeight() * 1.6);
                                        imageContainer.setAspectRatio(1.6f);
                                        imageContainer.setLayoutParams(imageParams);
                                        AdLog.info(
                                                StringDecoder.decode(new byte[] {}, 38),
                                                StringCipher.decode(new byte[] {}, 227)
                                                        + imageParams.width
                                                        + StringCipher.decode(new byte[] {}, 165)
                                                        + imageParams.height);
                                        if (getLayoutType(InterstitialView.this) >= 9
                                                && getLayoutType(InterstitialView.this) <= 17) {
                                            contentWidth =
                                                    imageParams.width
                                                            + paddingLeft
                                                            + paddingRight
                                                            + DisplayUtils.dp2px(getContext(), 10.0F)
                                                            * 2;
                                        } else {
                                            contentWidth = imageParams.width + paddingLeft + paddingRight;
                                        }
                                    }
                                }
                                // The body takes the computed content width and the full height.
                                // In the widening branch that width equals the 90% target.
                                params.width = contentWidth;
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                getBodyView(InterstitialView.this).setLayoutParams(params);
                            }
                            preDrawCount++;
                            // Returning false cancels this frame's draw, so each adjusted pass is
                            // redrawn with the new params before anything is shown.
                            return false;
                        }
                    });
        }
    }

    /**
     * Type 15 only: 44dp is added to the container's existing top margin. The footer then wraps
     * its height with no weight, and the body fills the height. The casts assume a RelativeLayout
     * parent for the container and LinearLayout parents for footer and body.
     */
    public final void adjustForTitleBar(AspectRatioFrameLayout imageContainer) {
        final RelativeLayout.LayoutParams imageParams =
                (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        imageParams.topMargin += DisplayUtils.dp2px(getContext(), 44.0F);
        imageContainer.setLayoutParams(imageParams);

        RelativeLayout footer = rootView.findViewById(R.id.xr4);
        LinearLayout.LayoutParams footerLp = (LinearLayout.LayoutParams) footer.getLayoutParams();
        footerLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        footerLp.weight = 0;
        footer.setLayoutParams(footerLp);
        RelativeLayout body = rootView.findViewById(R.id.nm0);
        LinearLayout.LayoutParams bodyLp = (LinearLayout.LayoutParams) body.getLayoutParams();
        bodyLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        body.setLayoutParams(bodyLp);
    }

    /**
     * Static accessors used by the anonymous inner classes above to read and write instance state.
     */
    public static int getLayoutType(InterstitialView v) {
        return v.layoutType;
    }

    /**
     * Returns the same session field as getAdOwner.
     */
    public static AdRequest getHostAd(InterstitialView v) {
        return v.session;
    }

    public static AdRequest getAdOwner(InterstitialView v) {
        return v.session;
    }

    /**
     * Post-increment: returns the count before it is raised.
     */
    public static int incrementPreDrawCount(InterstitialView v) {
        return v.preDrawCount++;
    }

    public static int getPreDrawCount(InterstitialView v) {
        return v.preDrawCount;
    }

    public static View getBodyView(InterstitialView v) {
        return v.bodyView;
    }

    /**
     * Stores the bitmap and hands the same reference back.
     */
    public static Bitmap setCachedBitmap(InterstitialView v, Bitmap b) {
        v.memoryBitmap = b;
        return b;
    }

    public static Bitmap getCachedBitmap(InterstitialView v) {
        return v.memoryBitmap;
    }

    public static View getRootView(InterstitialView v) {
        return v.rootView;
    }

    public static MutableAdContainer getAdData(InterstitialView v) {
        return v.config;
    }

    public static FrameLayout getOverlayLayout(InterstitialView v) {
        return v.overlayLayout;
    }
}
