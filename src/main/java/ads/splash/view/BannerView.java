/*
 * Builds and sizes an ad view whose layout depends on a hint string read from the session. getIcon
 * picks one of two view trees: a bare white FrameLayout holding only an aspect-ratio frame, or an
 * inflated layout with a container, icons and a close button. It adds the chosen tree, centred, to
 * this view. getTags then reads integer extras for width, height, left offset and top, picks
 * layout params by type and lowercased style, writes the adjusted geometry back to the session,
 * and returns false on failure. getTags, applyBitmap and addChildView use fields that getIcon
 * assigns, so getIcon has to run first.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fy.wdnc.mi.R;
import com.ralverel.AspectRatioFrameLayout;

import ad.mediation.base.adapter.AdContainerRegistry;
import app.net.cache.WidthHelper;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;
import ads.sdk.bridge.SdkBridge;
import app.config.remote.AppConfig;
import app.quaviren.DeviceInfo;
import sdk.core.common.tools.device.Logger2;
import app.quaviren.ScreenSize;
import app.ui.DisplayUtils;
import app.ui.SplashManager;
import sdk.lib.text.codec.strings.StringDecoder;
import sdk.lib.text.codec.strings.StringDecoder2;

public class BannerView extends ImageAdView {

    /**
     * Log tag used for every message from this view; tagOf exposes it to the anonymous listeners.
     */
    public String tag = StringDecoder.decode(new byte[]{}, 209);
    public RelativeLayout container;
    public AspectRatioFrameLayout aspectLayout;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView touchIcon;
    public ImageView closeIcon;
    public ImageView badgeIcon;
    public ViewGroup rootView;
    /**
     * Set only by getTags, when the style matches and the requested close size is positive;
     * onClick checks it before enlarging the close icon.
     */
    public boolean hasBadge = false;
    /**
     * Copied from the session hint in getIcon; the fallback branch of getTags overwrites it, which
     * changes what onClick later compares against.
     */
    public String type;

    public BannerView(Context context, MutableAdContainer config) {
        super(context, config);
    }

    public static String tagOf(BannerView view) {
        return view.tag;
    }

    @Override
    public String getAppName() {
        return session.getHint();
    }

    @Override
    public void getIcon() {
        // The hint chooses the view tree here and is compared again in getTags and onClick through
        // this field.
        type = session.getHint();
        FrameLayout.LayoutParams params;
        if (TextUtils.equals(type, StringDecoder2.decode(new byte[]{}, 188))) {
            // In the bare branch no layout is inflated, so container and every icon field stay
            // null.
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            aspectLayout = new AspectRatioFrameLayout(getContext());
            rootView.addView(aspectLayout);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so the layout's own root params are not applied;
            // addView below supplies centred wrap-content params instead.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.v46,
                    null);
            container = (RelativeLayout) rootView.findViewById(R.id.enq);
            aspectLayout = (AspectRatioFrameLayout) rootView.findViewById(R.id.x_5);
            leftIcon = (ImageView) rootView.findViewById(R.id.ylp);
            rightIcon = (ImageView) rootView.findViewById(R.id.ki5);
            touchIcon = (ImageView) rootView.findViewById(R.id.ywj);
            badgeIcon = (ImageView) rootView.findViewById(R.id.d0j);
            closeIcon = (ImageView) rootView.findViewById(R.id.w40);
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The builder gets the root view and the aspect frame's id and is stored in the inherited
        // callback field.
        AdLayout.AdLayoutBuilder i = new AdLayout.AdLayoutBuilder(rootView);
        i.setRight(R.id.x_5);
        callback = i;
        // Listeners are bound right after the icon lookups; in the bare branch the null checks
        // inside skip every icon.
        bindClickListeners();

        // In the bare branch container is null, so this adds a null entry to extraInfo.
        extraInfo.add(container);
        extraInfo.add(aspectLayout);

        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public boolean getTags() {
        ScreenSize i;
        // The application's screen size supplies the bounds used to clamp the requested geometry.
        i = DeviceInfo.getScreenSize(SdkBridge.getHolder().getApplication());
        // These parses sit outside the try block, so a missing or non-numeric extra throws to the
        // caller instead of being reported.
        int width = Integer.parseInt(session.getExtra(
                StringDecoder2.decode(new byte[]{}, 109)));
        int height = Integer.parseInt(session.getExtra(
                StringDecoder.decode(new byte[]{}, 166)));
        // t ends up as the left margin and top as the top margin of this view's params.
        int t = Integer.parseInt(
                session.getExtra(StringDecoder2.decode(new byte[]{}, 211)));
        int top = Integer.parseInt(
                session.getExtra(StringDecoder2.decode(new byte[]{}, 0)));
        // Default params are full width and wrap height; the first type branch overrides the
        // height and the second replaces the params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Logger2.debug(tag, StringDecoder.decode(new byte[]{}, 94) + session.getSubtitle());
        try {
            // The style is lowercased once, so each later comparison ignores case; a null or empty
            // style becomes an empty string.
            String feature =
                    !TextUtils.isEmpty(session.getStyle())
                            ? session.getStyle().toLowerCase() : "";// to lower case
            // This branch fills the height and styles the inflated container, so it uses container
            // and the icon fields directly.
            if (type.equals(StringDecoder2.decode(new byte[]{}, 82))) {
                int padding = DisplayUtils.dpToPx(getContext(), 10);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setBackgroundColor(Color.parseColor(
                        StringDecoder.decode(new byte[]{}, 167)));

                if (TextUtils.equals(feature, StringDecoder.decode(new byte[]{}, 77))) {
                    ViewGroup.LayoutParams lparams2 = container.getLayoutParams();
                    // Makes the container square from the screen height, e.g. a 1920-pixel-tall
                    // screen gives a 1920 by 1920 container.
                    lparams2.height = lparams2.width = i.getHeight();
                    container.setLayoutParams(lparams2);
                }

                // These three styles share a framed container with 10 dp padding; the config mode
                // then shows either the right icon, or the left icon plus one other view.
                if (TextUtils.equals(feature, StringDecoder.decode(new byte[]{}, 105))
                        ||
                        TextUtils.equals(feature, StringDecoder.decode(new byte[]{}, 11))
                        ||
                        TextUtils.equals(feature, StringDecoder.decode(new byte[]{}, 155))) {
                    container.setPadding(padding, padding, padding, padding);
                    container.setBackgroundResource(R.drawable.lvv);
                    if (AppConfig.getInstance().getMode() == 0) {
                        rightIcon.setVisibility(VISIBLE);
                    } else {
                        rootView.findViewById(R.id.ai0).setVisibility(VISIBLE);
                        leftIcon.setVisibility(VISIBLE);
                    }
                }

                if (TextUtils.equals(feature, StringDecoder2.decode(new byte[]{}, 86))) {
                    int closeSize = session.getInt(StringDecoder2.decode(new byte[]{}, 181));
                    Logger2.info(tag,
                            StringDecoder.decode(new byte[]{}, 93) + closeSize);
                    // A zero or negative size leaves the badge, touch and close icons hidden and
                    // hasBadge false.
                    if (closeSize > 0) {
                        hasBadge = true;
                        touchIcon.setVisibility(VISIBLE);
                        badgeIcon.setVisibility(View.VISIBLE);
                        closeIcon.setVisibility(View.VISIBLE);
                        // Keep the close button between 10 and 20 dp
                        if (closeSize >= 20) {
                            closeSize = 20;
                        }
                        if (closeSize < 10) {
                            closeSize = 10;
                        }
                        // For example, 25 becomes 20 and 4 becomes 10; at 10 resizeCloseIcon also
                        // moves the icon.
                        resizeCloseIcon(closeSize);
                    }
                }
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 66))) {
                // The session geometry parsed above is not used in this branch; the view is just
                // centred at full width and wrap height.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                // In the fallback branch type is reassigned, and the requested box is clamped to
                // the screen and applied as size and margins.
                type = StringDecoder2.decode(new byte[]{}, 210);
                // A box that runs past the bottom is cut to the space below top and centred
                // horizontally; e.g. on a 1080x1920 screen, width 600, top 1500 and height 600
                // give height 420 and left offset 240.
                if (top + height > i.getHeight()) {
                    height = i.getHeight() - top;
                    t = (i.getWidth() - width) / 2;
                } else if (top > i.getHeight()) {
                    session.reportError(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 124), "", "");
                    return false;
                }

                // For this style a width under 240 dp turns the view into a 240 dp square,
                // replacing both requested sides.
                if (TextUtils.equals(feature, StringDecoder2.decode(new byte[]{}, 74)) && width < DisplayUtils.dpToPx(SdkBridge.getHolder().getContext(), 240F)) {
                    width = height = DisplayUtils.dpToPx(SdkBridge.getHolder().getContext(), 240F);
                }

                params.width = width;
                params.height = height;
                params.topMargin = top;
                params.leftMargin = t;

                // Both this view's and the root's height become 90 percent of the width,
                // truncated, e.g. width 500 gives 450; the cast holds because getIcon added the
                // root to a FrameLayout.
                if (TextUtils.equals(feature, StringDecoder.decode(new byte[]{}, 85))) {
                    FrameLayout.LayoutParams lparams2 = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    params.height = lparams2.height = (int) (width * 0.9);
                    rootView.setLayoutParams(lparams2);
                }

                // Writing the values back means later readers of the session see the clamped
                // geometry, not the requested one.
                session.setExtra(StringDecoder.decode(new byte[]{}, 154), width + "");
                session.setExtra(StringDecoder2.decode(new byte[]{}, 51), height + "");
                session.setExtra(StringDecoder2.decode(new byte[]{}, 73), t + "");
                session.setExtra(StringDecoder2.decode(new byte[]{}, 58), top + "");

                // These two styles get the framed container with a smaller 5 dp padding and the
                // right icon.
                if (TextUtils.equals(feature, StringDecoder.decode(new byte[]{}, 30)) || TextUtils.equals(feature, StringDecoder2.decode(new byte[]{}, 44))) {
                    int padding = DisplayUtils.dpToPx(getContext(), 5);
                    container.setPadding(padding, padding, padding, padding);
                    container.setBackgroundResource(R.drawable.lvv);
                    rightIcon.setVisibility(VISIBLE);
                }

                ViewGroup.LayoutParams lparams = aspectLayout.getLayoutParams();
                // Width is full in both cases; only when the top activity fails
                // SplashManager.isValid does the aspect frame also get ratio 1 and orientation 0.
                if (!SplashManager.isValid(SdkBridge.getHolder().getTopActivity())) {
                    lparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    aspectLayout.setAspectRatio(1f);
                    aspectLayout.setOrientation(0);
                } else {
                    lparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                aspectLayout.setLayoutParams(lparams);
            }

            // Reached only when no exception was thrown; it applies the params that the chosen
            // branch built.
            setLayoutParams(params);
            return true;

        } catch (Exception e) {
            // Any exception in the try, such as a null view or a colour string that will not
            // parse, is reported and logged, and the method then returns false.
            session.reportError(StringDecoder2.decode(new byte[]{}, 211),
                    StringDecoder2.decode(new byte[]{}, 79), "", "");
            Logger2.error(tag, StringDecoder2.decode(new byte[]{}, 26) + session.getSubtitle() + StringDecoder.decode(new byte[]{}, 20), e);
        }

        return false;
    }

    /**
     * Converts the dp value to pixels for both sides of the close icon; at 10 dp or less it first
     * swaps in new params with 22-pixel left and top margins.
     */
    public final void resizeCloseIcon(float engFrom) {
        if (engFrom <= 10) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(closeIcon.getLayoutParams());
            lp.setMargins(22, 22, 0, 0);
            closeIcon.setLayoutParams(lp);
        }
        // The current params are changed in place, which is why requestLayout follows.
        closeIcon.getLayoutParams().width = DisplayUtils.dpToPx(SdkBridge.getHolder().getApplication(), engFrom);
        closeIcon.getLayoutParams().height = DisplayUtils.dpToPx(SdkBridge.getHolder().getApplication(), engFrom);
        closeIcon.requestLayout();
    }

    /**
     * The left, right and close icons all lead to onAdClosed; the close icon logs first.
     */
    public final void bindClickListeners() {
        if (leftIcon != null) {
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClosed();
                }
            });
        }

        if (rightIcon != null) {
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClosed();
                }
            });
        }

        if (touchIcon != null) {
            // Returning true consumes every touch on this icon, so it only logs and never produces
            // a click.
            touchIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger2.info(tagOf(BannerView.this), StringDecoder.decode(new byte[]{}, 245));
                    return true;
                }
            });
        }

        if (closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info(tagOf(BannerView.this), StringDecoder2.decode(new byte[]{}, 81));
                    onAdClosed();
                }
            });
        }

        // The empty listener makes this view clickable without acting on the click.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        FrameLayout.LayoutParams params;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        aspectLayout.addView(imageView, params);
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        aspectLayout.addView(view, lp);
        // After the child is centred in the aspect frame, WidthHelper.attachWidthListener is
        // attached to it.
        WidthHelper.attachWidthListener(view);
    }

    @Override
    public void onClick() {
        String feature = !TextUtils.isEmpty(session.getStyle())
                ? session.getStyle().toLowerCase() : "";
        if (TextUtils.equals(feature, StringDecoder2.decode(new byte[]{}, 6)) && hasBadge) {
            if (StringDecoder2.decode(new byte[]{}, 237).equals(type)) {
                Logger2.info(tag, StringDecoder2.decode(new byte[]{}, 67));
                resizeCloseIcon(20);
            }
        }
    }
}
