/*
 * Builds an ad banner from a BaseAdInfo. setAdInfo inflates into this frame the layout chosen from
 * the ad's template type, findViews finds and wires its child views, and the ad's local image is
 * decoded off the main thread. When the bitmap is ready, the main thread either puts it into a
 * single picture view or fills a flipper with two copies and binds the summary, button and logo
 * extras, then shows the banner. Clicks are sent to BannerViewListener together with the touch
 * data captured in dispatchTouchEvent, while the close view reports onButtonDelayed instead. Every
 * callback is skipped while no listener is set, so setViewListener belongs before setAdInfo.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.ResourceIdLookup;
import app.util.AppLog;
import app.quaviren.ThreadUtils;
import app.util.ThreadPools;
import app.util.AppContext;
import app.util.ViewUtils;
import app.util.ViewDimensionResolver;
import app.analytics.AdMetrics;
import app.net.util.ImageUtils;

import codec.strings.core.internal.shared.StringDecoder;
import codec.strings.core.internal.shared.TextDecoder;

/**
 * Banner ad view that inflates the layout for the ad's template type and binds the ad content
 * and click handling to it.
 */
public final class BannerAdView extends FrameLayout {

    /**
     * Callbacks the host receives; every call site checks for a null listener first, so leaving it
     * unset only silences them.
     */
    public interface BannerViewListener {
        void onBannerShown(BannerAdView banner);

        void onButtonDelayed();

        void onLoadFailed();

        /**
         * Receives the clicked child view and the AdMetrics of the gesture that produced the
         * click.
         */
        void onBannerClick(android.view.View clickedView, AdMetrics tracker);
    }

    public BannerViewListener viewListener;
    public Context context;
    public BaseAdInfo adInfo;
    public ViewGroup contentRoot;
    public ViewGroup bannerRoot;
    public TextView admarkView;
    public ImageView closeView;
    public ImageView forwardView;
    /**
     * Layout resource id resolved from the template type; it is 0 until setAdInfo runs, and the
     * is...Layout checks compare against it.
     */
    public int layoutType;
    public TextView buttonView;
    public ViewFlipper flipper;
    public TextView summaryView;
    public ImageView logoView;
    public ImageView pictureView;
    /**
     * Replaced on every ACTION_DOWN, so each gesture reports its own metrics object.
     */
    public AdMetrics touchInfo = new AdMetrics();

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutType = 0;
        this.context = context;
    }

    /**
     * Inflates and binds views, so it belongs on the main thread; an empty local image path fails
     * at once, otherwise the banner appears only after the asynchronous decode in setImage.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        layoutType = ViewDimensionResolver.getLayoutIdForKey(adInfo.getTemplateType());
        // Inflates with this view passed as parent; findViews reads contentRoot, so it must be set
        // before that call.
        contentRoot = (ViewGroup) ViewUtils.inflateView(context, layoutType, this);
        findViews();
        String imagePath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imagePath)) {
            handleMissingImage();
        } else {
            setImage(imagePath);
        }
    }

    /**
     * Shared failure path for an empty image path and for a file that decodes to null; it logs,
     * then notifies onLoadFailed.
     */
    public void handleMissingImage() {
        AppLog.errorMessage(TextDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 156));
        if (viewListener != null) {
            viewListener.onLoadFailed();
        }
    }

    /**
     * Reached only after the bitmap is bound; 0 is View.VISIBLE.
     */
    public void showBanner() {
        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 36));
        setVisibility(0);
        if (viewListener != null) {
            viewListener.onBannerShown(this);
        }
    }

    /**
     * Stops the flipper's cycling and cancels any button animation started in animateLogo; both
     * views stay null in picture layouts, hence the checks.
     */
    public void stopAnimations() {
        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 146), TextDecoder.decode(new byte[]{}, 188));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    public void setViewListener(BannerViewListener listener) {
        viewListener = listener;
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    // Records touch coordinates and view size, passed along with click callbacks.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The values are written before super dispatches, so children handling ACTION_UP, and the
        // click that follows it, see completed metrics; on down, adWidth and adStyle take the
        // touch X and Y.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchInfo = new AdMetrics();
            touchInfo.adWidth = (int) event.getX();
            touchInfo.adStyle = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On up, adHeight and sourceType take the release X and Y, and showCount and sequence
            // take this view's current width and height.
            touchInfo.adHeight = (int) event.getX();
            touchInfo.sourceType = (int) event.getY();
            touchInfo.showCount = getWidth();
            touchInfo.sequence = getHeight();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each call builds a fresh listener; it reads touchInfo when clicked rather than when created,
     * so it always forwards the latest gesture.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onBannerClick(view, touchInfo);
                }
            }
        };
    }

    /**
     * Ignores null views so layouts lacking some of the looked-up views can still be wired.
     */
    public final void setClickListener(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Decoding a file can be slow, so it runs on the shared scheduled executor; the view updates
     * are then posted back to the main thread, where views must be touched.
     */
    private void setImage(final String imagePath) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, ImageUtils.getDecodeOptions());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or unreadable file makes BitmapFactory return null, which
                        // takes the failure path instead of showing the banner.
                        if (bitmap == null) {
                            handleMissingImage();
                            return;
                        }
                        if (isPictureLayout()) {
                            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 73),
                                    StringDecoder.decode(new byte[]{}, 201));
                            pictureView.setImageBitmap(bitmap);
                            admarkView.setText(adInfo.getAdMark());
                        } else {
                            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 121),
                                    StringDecoder.decode(new byte[]{}, 188));
                            // Cleared first so binding again does not pile up children.
                            flipper.removeAllViews();
                            // Two children holding the same bitmap give the flipper views to
                            // alternate between.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = (ImageView) ViewUtils.inflateWithType(context,
                                    ResourceIdLookup.getLayoutId(TextDecoder.decode(new byte[]{}, 85)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(imageView);
                            }
                            // Flips every 3000 ms.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            admarkView.setText(adInfo.getAdMark());
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three checks the layout or template itself, so calling
                            // all of them does nothing harmful when one does not apply.
                            showBannerButton();
                            showDelayedButton();
                            animateLogo();
                        }
                        showBanner();
                    }
                });
            }
        });
    }

    /**
     * The three layout checks each compare layoutType with a layout id looked up by name at call
     * time.
     */
    public final boolean isPictureLayout() {
        return layoutType == ResourceIdLookup.getLayoutId(StringDecoder.decode(new byte[]{}, 160));
    }

    public final boolean isBannerButtonLayout() {
        return layoutType == ResourceIdLookup.getLayoutId(TextDecoder.decode(new byte[]{}, 33));
    }

    public final boolean isDelayedButtonLayout() {
        return layoutType == ResourceIdLookup.getLayoutId(StringDecoder.decode(new byte[]{}, 221));
    }

    /**
     * Unlike the layout checks, this compares the raw template type string, so it needs a non-null
     * template type.
     */
    public final boolean shouldAnimateButton() {
        return adInfo.getTemplateType().equals(TextDecoder.decode(new byte[]{}, 188));
    }

    /**
     * Needs contentRoot already inflated. Picture layouts wire only the picture view; other
     * layouts look up the summary, flipper, button and logo and load the logo drawable through
     * Glide. Both branches then wire the root, ad mark and forward views to the banner click
     * listener.
     */
    public final void findViews() {
        View clickTarget;
        if (isPictureLayout()) {
            pictureView = (ImageView) ViewUtils.findClickableChild(contentRoot,
                    ResourceIdLookup.getId(TextDecoder.decode(new byte[]{}, 238)), ClickAreaType.TYPE_PICTURE);
            clickTarget = pictureView;
        } else {
            summaryView = (TextView) ViewUtils.findClickableChild(contentRoot,
                    ResourceIdLookup.getId(TextDecoder.decode(new byte[]{}, 179)), ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper) ViewUtils.findChildView(contentRoot,
                    ResourceIdLookup.getId(StringDecoder.decode(new byte[]{}, 37)));
            buttonView = (TextView) ViewUtils.findClickableChild(contentRoot,
                    ResourceIdLookup.getId(TextDecoder.decode(new byte[]{}, 13)), ClickAreaType.TYPE_BUTTON);
            logoView = (ImageView) ViewUtils.findChildView(contentRoot,
                    ResourceIdLookup.getId(StringDecoder.decode(new byte[]{}, 127)));
            Glide.with(context).load(Integer.valueOf(ResourceIdLookup.getDrawableId(TextDecoder.decode(new byte[]{}, 145)))).into(logoView);
            // clickTarget is reused: the summary is wired here and the button by the shared call
            // after the branch.
            clickTarget = summaryView;
            setClickListener(clickTarget, getBannerViewClickListener());
            clickTarget = buttonView;
        }
        setClickListener(clickTarget, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils.findClickableChild(contentRoot,
                ResourceIdLookup.getId(StringDecoder.decode(new byte[]{}, 168)), ClickAreaType.TYPE_OTHER);
        admarkView = (TextView) ViewUtils.findClickableChild(contentRoot,
                ResourceIdLookup.getId(TextDecoder.decode(new byte[]{}, 10)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findChildView(contentRoot,
                ResourceIdLookup.getId(StringDecoder.decode(new byte[]{}, 22)));
        forwardView = (ImageView) ViewUtils.findClickableChild(contentRoot,
                ResourceIdLookup.getId(TextDecoder.decode(new byte[]{}, 138)), ClickAreaType.TYPE_FORWARD);
        setClickListener(bannerRoot, getBannerViewClickListener());
        setClickListener(admarkView, getBannerViewClickListener());
        setClickListener(forwardView, getBannerViewClickListener());
        // The close view reports onButtonDelayed rather than a banner click and passes no touch
        // metrics.
        setClickListener(closeView, new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onButtonDelayed();
                }
            }
        });
    }

    /**
     * Looks up its own button id, which need not be the view held in buttonView; if the layout has
     * no such view, nothing is bound.
     */
    public final void bindBannerButton() {
        TextView button = (TextView) ViewUtils.findClickableChild(contentRoot,
                ResourceIdLookup.getId(StringDecoder.decode(new byte[]{}, 93)), ClickAreaType.TYPE_BUTTON);
        if (button != null) {
            button.setText(adInfo.getBannerText());
            button.setOnClickListener(getBannerViewClickListener());
            // Runs after setText so the width fit applies to the ad's banner text.
            ViewUtils.fitTextWidth(button);
        }
    }

    public final void showBannerButton() {
        if (isBannerButtonLayout()) {
            bindBannerButton();
        }
    }

    /**
     * After binding, waits 1000 ms on the main handler before restyling buttonView; -1 is the
     * colour int for opaque white.
     */
    public final void showDelayedButton() {
        if (isDelayedButtonLayout()) {
            bindBannerButton();
            AppContext.getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    buttonView.setTextColor(-1);
                    buttonView.setBackgroundResource(ResourceIdLookup.getDrawableId(StringDecoder.decode(new byte[]{}, 154)));
                }
            }, 1000L);
        }
    }

    /**
     * 8 is View.GONE, so the logo leaves the layout while the button runs the animation looked up
     * by name.
     */
    public final void animateLogo() {
        if (shouldAnimateButton()) {
            logoView.setVisibility(8);
            buttonView.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), ResourceIdLookup.getAnimId(StringDecoder.decode(new byte[]{}, 184))));
        }
    }
}
