/*
 * Builds a native ad card in one of two forms. One is an inflated layout with a title, a
 * description, a media area and a pulsing action button. The other is a bare frame that holds a
 * supplied ad view and a close icon. getIcon must run first: it reads the session subtype into
 * layoutType, builds the matching layout and binds listeners. getTags then sizes the card from
 * that same layoutType, and drawCanvas uses its result to choose between bindItem and a direct
 * attach followed by notifyExposure. Media comes in through applyBitmap or addChildView, each of
 * which layers a background under the content in mediaContainer; onAdClosed recycles the
 * background bitmap.
 */
package ads.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fy.wdnc.mi.R;
import com.ralverel.AspectRatioFrameLayout;

import ads.common.internal.text.codec.StringDecoder;
import ads.common.internal.text.codec.StringDecoder2;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;
import app.ui.DisplayUtils;
import app.image.cache.ImageCache;
import ads.mediation.util.core.log.Logger2;

public class NativeAdCard extends ImageAdView {
    /**
     * Holds the bitmap drawn behind the media. It is either a copy made in applyBitmap or the
     * result of an async load in applyBackground, and onAdClosed recycles it.
     */
    public Bitmap backgroundBitmap;
    public LinearLayout bottomLayout;
    /**
     * Pixel height set by getTags from the dp value picked for layoutType.
     */
    public int cardHeight;
    public ViewGroup contentContainer;
    /**
     * Session subtype read in getIcon. Values 9, 10 and 11 select initSimpleLayout; every other
     * value selects inflateLayout.
     */
    public int layoutType;
    public ImageView closeButton;
    public AspectRatioFrameLayout mediaContainer;
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionButton;

    public NativeAdCard(Context context, MutableAdContainer container) {
        super(context, container);
        StringDecoder2.decode(new byte[0], 211);
    }

    /**
     * Inflates the full card layout, fills the text views from config, and records view ids in an
     * AdLayout builder kept as callback. drawCanvas builds a layout from that builder for the
     * non-bindItem path. Needs config and session to be set, and layoutType to be assigned before
     * the call.
     */
    public final void inflateLayout() {
        this.contentContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sk5, null);
        addView(this.contentContainer, new FrameLayout.LayoutParams(-1, -1));
        this.titleView = (TextView) findViewById(R.id.c0_);
        this.descriptionView = (TextView) findViewById(R.id.zo1);
        this.closeButton = (ImageView) findViewById(R.id.k5);
        this.bottomLayout = (LinearLayout) findViewById(R.id.zed);
        this.mediaContainer = (AspectRatioFrameLayout) findViewById(R.id.x_5);
        View backgroundView = findViewById(R.id.kb3);
        AdLayout.AdLayoutBuilder builder = new AdLayout.AdLayoutBuilder(this.contentContainer);
        builder.setRight(R.id.x_5);
        builder.setGravity(R.id.zed);
        this.callback = builder;
        String buttonText = StringDecoder2.decode(new byte[0], 116);
        // The button label falls back to the StringDecoder text unless config supplies a non-empty
        // link URL.
        if (!TextUtils.isEmpty(this.config.getLinkUrl())) {
            buttonText = this.config.getLinkUrl();
        }
        if (!TextUtils.isEmpty(this.config.getSubtitle())) {
            this.titleView.setVisibility(0);
            this.titleView.setText(this.config.getSubtitle());
        } else {
            this.titleView.setVisibility(8);
        }
        if (!TextUtils.isEmpty(this.config.getTitle())) {
            this.descriptionView.setVisibility(0);
            this.descriptionView.setText(this.config.getTitle());
        } else {
            this.descriptionView.setVisibility(8);
        }
        // With no subtitle, the title view stays visible and shows fixed StringDecoder text
        // instead of being hidden.
        if (TextUtils.isEmpty(this.config.getSubtitle())) {
            this.titleView.setVisibility(0);
            this.titleView.setText(StringDecoder.decode(new byte[0], 169));
        }
        ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
        // Type 4 uses its own action button view and a MATCH_PARENT (-1) background width. All
        // other inflated types use the other button id and WRAP_CONTENT (-2).
        if (this.layoutType == 4) {
            this.actionButton = (TextView) findViewById(R.id.x36);
            this.callback.setBottom(R.id.x36);
            params.width = -1;
        } else {
            this.actionButton = (TextView) findViewById(R.id.t0x);
            this.callback.setBottom(R.id.t0x);
            params.width = -2;
        }
        this.actionButton.setVisibility(0);
        this.actionButton.setText(buttonText);
        backgroundView.setLayoutParams(params);
        String position = this.session.getFlavor();
        // When the session flavor equals the decoded text, the close button gets rule 11
        // (ALIGN_PARENT_RIGHT) so it sits at the right edge of its RelativeLayout parent.
        if (!TextUtils.isEmpty(position) && StringDecoder.decode(new byte[0], 158).equals(position)) {
            ((RelativeLayout.LayoutParams) this.closeButton.getLayoutParams()).addRule(11, this.closeButton.getId());
        }
    }

    /**
     * Builds the minimal card used for subtypes 9 to 11: an empty frame, the config's ad view if
     * there is one, and an 18 dp close icon. No title, description or action button is created, so
     * those fields stay null on this path.
     */
    public final void initSimpleLayout() {
        this.contentContainer = new FrameLayout(getContext());
        addView(this.contentContainer, new FrameLayout.LayoutParams(-1, -1));
        AdLayout.AdLayoutBuilder builder = new AdLayout.AdLayoutBuilder(this.contentContainer);
        builder.setRight(R.id.x_5);
        this.callback = builder;
        int size = DisplayUtils.dp(getContext(), 18.0f);
        if (this.config.getAdView() != null) {
            View adView = this.config.getAdView();
            try {
                // A View can have only one parent, so the ad view is detached from any earlier
                // parent before it is added here. Otherwise addView would throw.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            FrameLayout adViewContainer = new FrameLayout(getContext());
            adViewContainer.setId(R.id.x_5);
            // The holder is a 2 dp square at top-left (gravity 51 = TOP|LEFT), offset by half the
            // close icon size. At density 3, size is 54 px, so both margins are 27 px.
            int mediaSize = DisplayUtils.dp(getContext(), 2.0f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mediaSize, mediaSize);
            lp.gravity = 51;
            lp.topMargin = size / 2;
            lp.leftMargin = size / 2;
            adViewContainer.addView(adView);
            this.contentContainer.addView(adViewContainer, lp);
        }
        this.closeButton = new ImageView(getContext());
        this.closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(size, size);
        lp2.gravity = 51;
        this.contentContainer.addView(this.closeButton, lp2);
    }

    /**
     * Must run after a layout method, because closeButton and actionButton are assigned there. On
     * the simple layout actionButton is null and is not registered.
     */
    public final void bindListeners() {
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeAdCard.this.onAdClosed();
                }
            });
        }
        // Swallows clicks on the card itself
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (this.actionButton != null) {
            registerTextView(this.actionButton);
        }
    }

    @Override
    public void getIcon() {
        // Entry point for building the card. The subtype fixes which layout is built and later
        // which height getTags applies.
        this.layoutType = this.session.getSubType();
        if (this.layoutType == 9 || this.layoutType == 10 || this.layoutType == 11) {
            initSimpleLayout();
        } else {
            inflateLayout();
        }
        // The card adds itself to the inherited extraInfo list before its listeners are bound.
        this.extraInfo.add(this);
        bindListeners();
    }

    @Override
    public boolean getTags() {
        boolean multiLine = false;
        int height = 100;
        switch (this.layoutType) {
            case 1:
                this.descriptionView.setLines(2);
                height = 80;
                multiLine = true;
                break;
            case 2:
                this.descriptionView.setLines(2);
                multiLine = true;
                break;
            case 3:
                this.descriptionView.setLines(3);
                height = 120;
                multiLine = true;
                break;
            case 4:
                this.descriptionView.setLines(3);
                height = 150;
                multiLine = true;
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:
                // Any unlisted type gets a 50 dp single-line card. This touches titleView, which
                // only inflateLayout creates.
                height = 50;
                this.titleView.setLines(1);
                this.descriptionView.setLines(1);
                multiLine = true;
                break;
        }
        this.cardHeight = DisplayUtils.dp(getContext(), height);
        // MATCH_PARENT width, height in pixels from the dp conversion above.
        setLayoutParams(new FrameLayout.LayoutParams(-1, this.cardHeight));
        return multiLine;
    }

    @Override
    public void onAdClosed() {
        // The parent close logic runs first. The bitmap is then recycled at most once and the
        // field cleared, so a repeated close does nothing further.
        super.onAdClosed();
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
    }

    /**
     * Both accessors return session. The loader callbacks use them to tell whether the card still
     * has its ad data.
     */
    public static AdRequest getAdDataOrNull(NativeAdCard card) {
        return card.session;
    }

    public static AdRequest getAdData(NativeAdCard card) {
        return card.session;
    }

    public static Bitmap getBackgroundBitmap(NativeAdCard card) {
        return card.backgroundBitmap;
    }

    /**
     * Stores and returns the bitmap, so a callback can assign the field and use it in one step.
     */
    public static Bitmap setBackgroundBitmap(NativeAdCard card, Bitmap bitmap) {
        card.backgroundBitmap = bitmap;
        return bitmap;
    }

    @Override
    public String getAppName() {
        return StringDecoder.decode(new byte[0], 184);
    }

    /**
     * Adds a background image plus a FIT_XY overlay drawable to the container. With a bitmap both
     * are added at once. Without one, a blank image view and the overlay are added first, so the
     * stacking order is set before loadImage fills the image view asynchronously under the
     * subtitle key. If that key is empty, only a solid color is set.
     */
    public final void applyBackground(final AspectRatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            Logger2.debug(StringDecoder.decode(new byte[0], 46), StringDecoder2.decode(new byte[0], 110));
            bitmap.getWidth();
            bitmap.getHeight();
            final ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView overlayView = new ImageView(getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayView.setImageResource(R.drawable.jfa);
            container.addView(overlayView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            final String key = getSubtitle();
            if (!TextUtils.isEmpty(key)) {
                Logger2.debug(StringDecoder2.decode(new byte[0], 4), StringDecoder.decode(new byte[0], 87));
                final ImageView imageView2 = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                lp.gravity = 17;
                container.addView(imageView2, lp);
                ImageView overlayView2 = new ImageView(getContext());
                overlayView2.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayView2.setImageResource(R.drawable.jfa);
                container.addView(overlayView2, new FrameLayout.LayoutParams(-1, -1));
                loadImage(key, new ImageCache.AdImageCallback() {
                    @Override
                    public void onLoaded(String link, Bitmap bitmap2) {
                        // A null session means the card no longer has ad data, so the result is
                        // dropped without touching views.
                        if (NativeAdCard.getAdData(NativeAdCard.this) == null) {
                            Logger2.error(StringDecoder.decode(new byte[0], 109), StringDecoder.decode(new byte[0], 11));
                            return;
                        }
                        // A load that yields no bitmap falls back to a solid container color.
                        if (bitmap2 == null) {
                            Logger2.info(StringDecoder.decode(new byte[0], 166), StringDecoder2.decode(new byte[0], 68));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 120)));
                            return;
                        }
                        Logger2.info(StringDecoder.decode(new byte[0], 198), StringDecoder2.decode(new byte[0], 92));
                        // Stored in the field so onAdClosed will recycle the loaded bitmap.
                        NativeAdCard.setBackgroundBitmap(NativeAdCard.this, bitmap2);
                        imageView2.setImageBitmap(NativeAdCard.getBackgroundBitmap(NativeAdCard.this));
                    }

                    @Override
                    public void onError(String link, String error) {
                        if (NativeAdCard.getAdDataOrNull(NativeAdCard.this) == null) {
                            Logger2.error(StringDecoder.decode(new byte[0], 34), StringDecoder.decode(new byte[0], 229));
                            return;
                        }
                        Logger2.info(StringDecoder2.decode(new byte[0], 201), StringDecoder.decode(new byte[0], 190) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[0], 152)));
                    }
                });
            } else {
                Logger2.debug(StringDecoder2.decode(new byte[0], 83), StringDecoder.decode(new byte[0], 34));
                container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[0], 23)));
            }
        }
        Logger2.info(StringDecoder2.decode(new byte[0], 237), StringDecoder.decode(new byte[0], 13));
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ef0);
        float aspect = (float) bitmap.getWidth() / bitmap.getHeight();
        this.mediaContainer.setAspectRatio(aspect);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = 17;
        // The copy is a separate bitmap, so recycling it in onAdClosed does not affect the bitmap
        // passed in.
        this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        applyBackground(this.mediaContainer, this.backgroundBitmap);
        this.mediaContainer.addView(imageView, lp);
        int count = this.mediaContainer.getChildCount();
        Logger2.debug(StringDecoder2.decode(new byte[0], 221), StringDecoder2.decode(new byte[0], 42) + count);
        // Fills the bottom bar once the media is in place.
        populateLayout(this.bottomLayout);
    }

    @Override
    public void drawCanvas(ViewHost container) {
        if (getParent() != null) {
            Logger2.error(StringDecoder.decode(new byte[0], 44), StringDecoder.decode(new byte[0], 136) + this);
            this.session.reportError(StringDecoder2.decode(new byte[0], 173), StringDecoder.decode(new byte[0], 117), "", "");
        } else if (getTags()) {
            bindItem(container);
        } else {
            this.closed = true;
            if (this.callback != null) {
                attachView(this.callback.build());
            }
            notifyExposure(container, getAppName());
        }
    }

    @Override
    public void addChildView(View view) {
        this.mediaContainer.setAspectRatio(1.6f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.rightMargin = DisplayUtils.dp(getContext(), 4.0f);
        lp.gravity = 17;
        applyBackground(this.mediaContainer, this.config.getIcon());
        this.mediaContainer.addView(view, lp);
        populateLayout(this.bottomLayout);
    }

    @Override
    public void notifyExposure(ViewHost container, String source) {
        super.notifyExposure(container, source);
        if (this.actionButton == null) {
            return;
        }
        // Endlessly repeating animation on the action button
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(this.actionButton, StringDecoder2.decode(new byte[0], 28), 1.0f, 0.8f, 1.0f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(this.actionButton, StringDecoder.decode(new byte[0], 13), 1.0f, 0.8f, 1.0f);
        firstAnimator.setRepeatCount(-1);
        secondAnimator.setRepeatCount(-1);
        animatorSet.setDuration(1000L);
        animatorSet.play(firstAnimator).with(secondAnimator);
        this.animator = animatorSet;
        this.animator.start();
    }
}
