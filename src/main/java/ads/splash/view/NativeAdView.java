/*
 * Builds and sizes a native ad view. It inflates one of seven layouts chosen by the session's
 * sub-type, fills the title, body, call-to-action, logo and media area from the ad config, and
 * adds the inflated tree to itself, centred. getIcon must run first: it picks the layout, reads
 * the screen size and looks up the child views that getTags, applyBitmap, addChildView and
 * notifyExposure use later. getTags reads width and margins from session extras, fits them to the
 * screen, resizes per layout type and writes the final values back to the session. notifyExposure
 * reveals the cover view, whose click closes the ad, either at once or after a delay.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fy.wdnc.mi.R;
import com.ralverel.AspectRatioFrameLayout;

import ads.core.text.crypto.strings.StringDecoder;
import ads.core.text.crypto.strings.StringDecryptor;
import ad.mediation.base.adapter.ViewHost;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;
import app.ui.DisplayUtils;
import app.image.cache.ImageCache;
import ads.sdk.util.common.log.Logger2;

/**
 * Uses session, config, callback, extraInfo and loaded without declaring them, so they are
 * inherited from ImageAdView.
 */
public class NativeAdView extends ImageAdView {

    public TextView titleView;
    public TextView bodyView;
    public AspectRatioFrameLayout mediaContainer;
    public TextView ctaView;
    public ViewGroup rootView;
    public ImageView coverView;
    /**
     * Set by attachLayoutRes from the session sub-type, with values outside 0 to 6 reset to 0;
     * getTags branches on it.
     */
    public int layoutType;
    /**
     * Pixel width read from session extras in getTags. The ad starts square, but layout 1 becomes
     * the full screen and layout 3 becomes three quarters as tall as it is wide.
     */
    public int adWidth;
    public int topMargin;
    public int adLeftMargin;
    public int adHeight;
    /**
     * Filled in getIcon from the default display; getTags clamps the ad against these, so getIcon
     * must have run first.
     */
    public int screenWidth;
    public int screenHeight;
    public int layoutRes;
    public ImageView logoView;
    public LinearLayout container;
    /**
     * The media bitmap this view owns, either the copy made in applyBitmap or the one loaded by
     * URL; onAdClosed recycles and clears it.
     */
    public Bitmap bitmap;
    /**
     * Icon bitmap shown in the logo view once loaded; it is not recycled on close.
     */
    public Bitmap fallbackBitmap;

    public NativeAdView(Context ctx, MutableAdContainer model) {
        super(ctx, model);
    }

    @Override
    public String getAppName() {
        // Returns a fixed decoded string; nothing from the ad session or config is used.
        return StringDecoder.decode(new byte[]{}, 95);
    }

    /**
     * Builds the ad's view tree: chooses the layout, records the screen size, inflates the layout
     * and binds text, logo and media, then adds the tree to this view.
     */
    @Override
    public void getIcon() {
        // Must come first because the inflate below uses layoutRes.
        attachLayoutRes();

        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecryptor.decode(new byte[]{}, 161));
        DisplayMetrics metric = new DisplayMetrics();
        // Pixel size of the default display; getTags uses it as the bound for the ad's size and
        // position.
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;

        // Inflated with no parent, so its layout params come from the addView call at the end.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        // Used below without a null check, so each of the seven layouts is expected to contain
        // this id.
        coverView = rootView.findViewById(R.id.ylp);

        mediaContainer = (AspectRatioFrameLayout) rootView.findViewById(R.id.x_5);
        bodyView = (TextView) rootView.findViewById(R.id.urz);
        ctaView = (TextView) rootView.findViewById(R.id.t0x);
        logoView = (ImageView) rootView.findViewById(R.id.b7o);
        titleView = (TextView) rootView.findViewById(R.id.jac);
        container = (LinearLayout) rootView.findViewById(R.id.zed);
        View frameLayout = rootView.findViewById(R.id.enq);

        // The builder is given the id of each role view (media, container, logo, title, body,
        // call-to-action) as that view is found; optional views are registered only when present.
        callback = new AdLayout.AdLayoutBuilder(rootView);
        callback.setRight(R.id.x_5);
        callback.setGravity(R.id.zed);
        if (logoView != null) {
            callback.setLeft(logoView.getId());
        }
        mediaContainer.setOrientation(LinearLayout.VERTICAL);
        // The call-to-action joins extraInfo later, and only when the layout has one.
        extraInfo.add(frameLayout);
        extraInfo.add(mediaContainer);

        // The icon is fetched only when there is a logo view and a non-empty URL; on error nothing
        // happens, so the layout's default image stays.
        if (logoView != null && !TextUtils.isEmpty(config.getIconUrl())) {
            loadImage(config.getIconUrl(), new ImageCache.AdImageCallback() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    // The load can finish after the session is cleared; it then logs and returns
                    // without touching any view.
                    if (session == null) {
                        Logger2.logDebug(StringDecryptor.decode(new byte[]{}, 102),
                                StringDecoder.decode(new byte[]{}, 113));
                        return;
                    }
                    fallbackBitmap = bitmap;
                    logoView.setImageBitmap(fallbackBitmap);
                }

                @Override
                public void onError(String url, String msg) {
                }
            });
        }

        // Title and call-to-action fall back to fixed decoded strings, while an empty description
        // becomes an empty body.
        String title = !TextUtils.isEmpty(config.getTitle()) ? config.getTitle() : StringDecoder.decode(new byte[]{}, 229);
        String body = !TextUtils.isEmpty(config.getDescription()) ? config.getDescription() : "";
        String cta = !TextUtils.isEmpty(config.getButtonText()) ? config.getButtonText() : StringDecoder.decode(new byte[]{}, 23);

        if (titleView != null) {
            titleView.setText(title);
            callback.setHeight(titleView.getId());
        }

        if (!TextUtils.isEmpty(body) || !TextUtils.isEmpty(title)) {
            // The body view shows the description, or the title when the description is empty;
            // when both are empty it keeps its layout visibility.
            String content = !TextUtils.isEmpty(body) ? body : title;
            if (bodyView != null) {
                bodyView.setVisibility(VISIBLE);
                bodyView.setText(content);
                callback.setTop(bodyView.getId());
            }
        }

        if (ctaView != null) {
            extraInfo.add(ctaView);
            ctaView.setText(cta);
            callback.setBottom(R.id.t0x);
        }

        // INVISIBLE keeps the cover's space in the layout; notifyExposure makes it visible.
        coverView.setVisibility(INVISIBLE);
        bindClickListeners();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }


    /**
     * The root listener has an empty body, so taps handled by this view itself do nothing. Only
     * the cover closes the ad, and the call-to-action is passed to registerTextView.
     */
    public final void bindClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });

        if (ctaView != null) {
            registerTextView(ctaView);
        }
    }

    @Override
    public boolean getTags() {
        try {
            Logger2.logInfo(StringDecryptor.decode(new byte[]{}, 111),
                    StringDecoder.decode(new byte[]{}, 180) + session.getAdId());
            adWidth = Integer.parseInt(session.getExtra(StringDecoder.decode(new byte[]{}, 108)));
            adLeftMargin = Integer.parseInt(session.getExtra(StringDecryptor.decode(new byte[]{}, 133)));
            topMargin = Integer.parseInt(session.getExtra(StringDecoder.decode(new byte[]{}, 47)));
            // Shrink the ad so it fits below the top margin, centred horizontally
            if (adWidth + topMargin > screenHeight) {
                // Example with a 1080x1920 screen, topMargin 1000 and adWidth 1000: 2000 > 1920,
                // so adWidth becomes 920 and adLeftMargin becomes (1080 - 920) / 2 = 80.
                adWidth = screenHeight - topMargin;
                adLeftMargin = (screenWidth - adWidth) / 2;
            } else if (topMargin > screenHeight) {
                // When this branch is taken, loaded is cleared and false is returned before any
                // layout params change.
                session.reportError(StringDecryptor.decode(new byte[]{}, 247), StringDecryptor.decode(new byte[]{}, 185),
                        "", "");
                loaded = false;
                return false;
            }
            // Square by default; the layout-type branches below may replace the size.
            adHeight = adWidth;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
            params.topMargin = topMargin;
            params.leftMargin = adLeftMargin;

            // Layouts 4 to 6 size the call-to-action from the ad size. For layout 4 with adWidth
            // 700: width = 3 * 700 / 7 = 300 and height = 300 * 4 / 9 = 133. Layout 5 keeps the
            // layout's width and uses adHeight / 6 for height.
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams bodyParams = ctaView.getLayoutParams();
                int width = bodyParams.width;
                int height = bodyParams.height;
                switch (layoutType) {
                    case 5:
                        height = adHeight / 6;
                        break;
                    case 6:
                        try {
                            // Layout 6 first pushes the media down by adHeight / 20, then falls
                            // through to the layout 4 sizing. A failing cast is caught and
                            // printed, so the sizing still runs.
                            RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                            mediaParams.topMargin = adHeight / 20;
                            mediaContainer.setLayoutParams(mediaParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // falls through
                    case 4:
                        width = 3 * adWidth / 7;
                        height = width * 4 / 9;
                        break;
                }
                // The computed height can only shrink the call-to-action, never make it taller
                // than the layout set it.
                if (bodyParams.height > height) {
                    bodyParams.height = height;
                }
                bodyParams.width = width;

                // One size drives three views: the call-to-action is capped at 18, the body uses
                // it as is, and the title gets 5 more. setTextSize(float) takes scaled-pixel
                // units.
                float textSize = DisplayUtils.dpToPx(getContext(), bodyParams.height * 2 / 5);
                ctaView.setTextSize(textSize > 18 ? 18 : textSize);
                ctaView.setLayoutParams(bodyParams);

                bodyView.setTextSize(textSize);

                // This local shadows the titleView field but finds the same id.
                TextView titleView = (TextView) rootView.findViewById(R.id.jac);
                if (titleView != null) {
                    titleView.setTextSize(textSize + 5);
                }
            } else if (layoutType == 1) {
                // Layout 1 fills the parent. The fields are reset as well, so the screen size and
                // zero margins are what get written back to the session.
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                adWidth = screenWidth;
                adHeight = screenHeight;
                adLeftMargin = 0;
                topMargin = 0;

                mediaContainer.setAspectRatio(16.0f / 9);

            } else if (layoutType != 2 && layoutType != 3) {
                // Layout 0, the default, scales against a 720-pixel reference width. With adWidth
                // 1080: title 30 * 1080 / 720 = 45 px, body 49 px, logo 1080 * 54 / 720 = 81 px
                // square.
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * adWidth / 720);
                }
                if (bodyView != null) {
                    bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * adWidth / 720);
                }
                if (logoView != null) {
                    ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
                    layoutParams.height = layoutParams.width = adWidth * 18 * 3 / 720;
                    logoView.setLayoutParams(layoutParams);
                }
                if (ctaView != null) {
                    ViewGroup.LayoutParams bodyParams = ctaView.getLayoutParams();
                    bodyParams.width = adWidth / 2;
                    // Example with adWidth 1080: 1080 * 110 / 598 = 198 px high by 540 px wide.
                    // The text size is dpToPx of the unrounded height, times 4 / 10.
                    bodyParams.height = adWidth * 110 / 598;
                    float textSize = DisplayUtils.dpToPx(getContext(), adWidth * 110.0F / 598.0F);
                    textSize *= 4;
                    textSize /= 10f;
                    ctaView.setTextSize(textSize);
                    ctaView.setLayoutParams(bodyParams);
                }
                ImageView borderImageView = rootView.findViewById(R.id.l6z);
                // Glide animates the border drawable into the view with id l6z, which these
                // layouts must contain.
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderImageView);
            } else if (layoutType == 3) {
                // Layout 3 is three quarters as tall as it is wide: adWidth 800 gives a height of
                // 600, and adHeight is updated so that value is written back. Layout 2 matches no
                // branch and keeps the square size and the layout's own text sizes.
                params.height = adHeight = params.width * 3 / 4;
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * adWidth / 720);
                }
                if (bodyView != null) {
                    bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * adWidth / 720);
                }

                if (ctaView != null) {
                    ViewGroup.LayoutParams bodyParams = ctaView.getLayoutParams();
                    bodyParams.width = adWidth / 2;
                    bodyParams.height = adWidth * 110 / 598;
                    float textSize = DisplayUtils.dpToPx(getContext(), adWidth * 110.0F / 598.0F);
                    textSize *= 4;
                    textSize /= 10f;
                    ctaView.setTextSize(textSize);
                    ctaView.setLayoutParams(bodyParams);
                }
                ImageView borderImageView = rootView.findViewById(R.id.l6z);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderImageView);
            }

            // The margins set above place this view inside its parent.
            setLayoutParams(params);

            // Writes back the size and margins as finally adjusted, not as read, so the session
            // holds what is on screen.
            session.setExtra(StringDecryptor.decode(new byte[]{}, 43), "" + adWidth);
            session.setExtra(StringDecryptor.decode(new byte[]{}, 7), "" + adHeight);
            session
                    .setExtra(StringDecoder.decode(new byte[]{}, 161), "" + adLeftMargin);
            session.setExtra(StringDecoder.decode(new byte[]{}, 32), "" + topMargin);
            return true;
        } catch (Exception e) {
            // Reports the failure to the session and logs it with the ad id, then falls through to
            // return false.
            session.reportError(StringDecryptor.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 149), "",
                    "");
            Logger2.logError(StringDecoder.decode(new byte[]{}, 162),
                    StringDecoder.decode(new byte[]{}, 85) + session.getAdId() + StringDecryptor.decode(new byte[]{}, 221), e);
        }
        return false;
    }

    @Override
    public void onAdClosed() {
        Logger2.logDebug(StringDecryptor.decode(new byte[]{}, 12),
                StringDecryptor.decode(new byte[]{}, 81) + session.getAdId());
        super.onAdClosed();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Adds a fit-centre view of the given bitmap above a centre-cropped copy drawn by
        // fillMediaContainer, so the full image shows over a filled background.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ef0);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Small images keep their own size instead of being stretched
        if (width < 150 || height < 150) {
            // A 120x300 bitmap keeps its own 120x300 size, centred, instead of filling the
            // container.
            params.width = width;
            params.height = height;
        }

        Logger2.logInfo(StringDecryptor.decode(new byte[]{}, 79),
                StringDecoder.decode(new byte[]{}, 78) + layoutType + StringDecoder.decode(new byte[]{}, 230)
                        + mediaContainer.getAspectRatio());
        // The RGB_565 copy drops alpha and uses half the memory of ARGB_8888. This copy, not the
        // argument, is the one recycled in onAdClosed.
        this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMediaContainer(mediaContainer, this.bitmap);
        // Added after fillMediaContainer so it sits on top of the cropped copy and the frame
        // overlay.
        mediaContainer.addView(imageView, params);
        populateLayout(container);

    }

    @Override
    public void addChildView(View child) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        fillMediaContainer(mediaContainer, config.getImage());
        mediaContainer.addView(child, params);
        populateLayout(container);
    }

    /**
     * With a bitmap, stacks a centre-cropped image under a stretched jfa overlay. Without one,
     * does the same with an image view loaded from getSubtitle's URL. When that URL is empty, or
     * loading fails or yields null, a decoded background colour is set instead.
     */
    public final void fillMediaContainer(AspectRatioFrameLayout mediaContainer, Bitmap bitmap) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView messageImageView = new ImageView(getContext());
            messageImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            messageImageView.setImageResource(R.drawable.jfa);
            mediaContainer.addView(messageImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String mediaURL = getSubtitle();

            if (!TextUtils.isEmpty(mediaURL)) {
                // The empty image view is added before loading starts, so it stays under the
                // overlay whenever the load finishes.
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imgParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                imgParams.gravity = Gravity.CENTER;
                mediaContainer.addView(imageView, imgParams);


                ImageView messageImageView = new ImageView(getContext());
                messageImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                messageImageView.setImageResource(R.drawable.jfa);
                mediaContainer.addView(messageImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(mediaURL, new ImageCache.AdImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (session == null) {
                            Logger2.logDebug(StringDecryptor.decode(new byte[]{}, 201),
                                    StringDecryptor.decode(new byte[]{}, 164));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 194),
                                    StringDecryptor.decode(new byte[]{}, 192));
                            mediaContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 79)));
                        } else {
                            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 200),
                                    StringDecoder.decode(new byte[]{}, 254));
                            // Stored in the field so onAdClosed recycles the loaded bitmap too.
                            NativeAdView.this.bitmap = bitmap;
                            imageView.setImageBitmap(NativeAdView.this.bitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String msg) {
                        if (session == null) {
                            Logger2.logDebug(StringDecryptor.decode(new byte[]{}, 27),
                                    StringDecoder.decode(new byte[]{}, 233));
                            return;
                        }
                        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 26),
                                StringDecryptor.decode(new byte[]{}, 113) + msg);
                        mediaContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 21)));
                    }
                });
            } else {
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 124)));
            }
        }
        Logger2.logInfo(StringDecryptor.decode(new byte[]{}, 236),
                StringDecoder.decode(new byte[]{}, 78));
    }


    /**
     * Maps the sub-type to a layout resource. Any value outside 0 to 6 uses layout 0 and also
     * resets layoutType, so getTags takes the layout 0 branch.
     */
    public final void attachLayoutRes() {
        layoutType = session.getSubType();
        switch (layoutType) {
            case 0:
                layoutRes = R.layout.r2u;
                break;
            case 1:
                layoutRes = R.layout.tet;
                break;
            case 2:
                layoutRes = R.layout.iu2;
                break;
            case 3:
                layoutRes = R.layout.x7e;
                break;
            case 4:
                layoutRes = R.layout.a2z;
                break;
            case 5:
                layoutRes = R.layout.tq_;
                break;
            case 6:
                layoutRes = R.layout.voy;
                break;
            default:
                layoutType = 0;
                layoutRes = R.layout.r2u;
        }
    }

    @Override
    public void notifyExposure(ViewHost host, String bundleId) {
        super.notifyExposure(host, bundleId);

        int displayDuration = getDisplayDuration(session);
        if (displayDuration > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    coverView.setVisibility(VISIBLE);
                }
            }, displayDuration);
        } else {
            coverView.setVisibility(VISIBLE);
        }
    }
}
