/*
 * Builds a splash-style ad view: it inflates one of two layouts depending on the remote config
 * mode, fills the title, description, call-to-action label and host app details, then places
 * either a loaded bitmap or a custom view in an aspect-ratio frame with a button bar in its
 * bottom-right corner. A four-second countdown timer shows the remaining seconds and closes the ad
 * when it finishes. The timer starts only when exposure is reported and is cancelled on close.
 * Tapping the countdown text also closes the ad. getIcon must run before applyBitmap, addChildView
 * or notifyExposure, because it creates the root view, frame, button bar and timer that those
 * methods use.
 */
package ads.splash.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fy.wdnc.mi.R;
import com.ralverel.AspectRatioFrameLayout;
import com.vellavan.PulseLoadingView;

import ads.sdk.common.util.log.Logger2;
import app.config.remote.AppConfig;
import app.image.cache.ImageCache;
import app.ui.overlay.ImageAdView;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import ads.support.text.codec.impl.StringDecoder;
import ads.support.text.codec.impl.TextDecoder;

public class SplashAdView extends ImageAdView {
    /**
     * Created in getIcon, started in notifyExposure and cancelled in onAdClosed; it is null until
     * getIcon runs, which is why both users check it first.
     */
    public CountDownTimer countDownTimer;
    /**
     * Stays hidden until a tick has fewer than four whole seconds left; its click handler closes
     * the ad.
     */
    public TextView countdownText;
    public ViewGroup rootView;
    /**
     * Holds the ad media (a bitmap view or a custom view) with the button bar stacked above it;
     * its orientation follows the config mode.
     */
    public AspectRatioFrameLayout adFrame;
    /**
     * Built in code rather than inflated, and given an id so the layout builder can refer to it.
     */
    public LinearLayout buttonBar;

    public SplashAdView(Context context, MutableAdContainer mutableAdContainer) {
        super(context, mutableAdContainer);
    }

    @Override
    public String getAppName() {
        return StringDecoder.decode(new byte[]{}, 89);
    }

    /**
     * The countdown click goes through this class's onAdClosed, so the timer is cancelled before
     * the superclass closes the ad; the call-to-action label is then registered through
     * registerTextView.
     */
    public final void bindClickListeners(final PulseLoadingView pulseLoadingView) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });

        registerTextView(pulseLoadingView.getLabel());
    }

    @Override
    public void getIcon() {
        // Read once and used twice: mode 0 picks the first layout and a horizontal frame, and any
        // other value picks the second layout and a vertical frame.
        final int mode = AppConfig.getInstance().getMode();
        if (mode == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.oa2, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ylh, null);

        }
        TextView tvText = rootView.findViewById(R.id.jac);
        countdownText = rootView.findViewById(R.id.ylp);
        adFrame = rootView.findViewById(R.id.x_5);
        TextView appText = rootView.findViewById(R.id.urz);
        PulseLoadingView tryToView = rootView.findViewById(R.id.g6v);
        // The label gets its own id here so that setBottom below can refer to it.
        tryToView.getLabel().setId(R.id.t0x);

        buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setId(R.id.zed);
        // The builder records which view id fills each slot (label, description, title, frame,
        // button bar) and is kept in the inherited callback field.
        final AdLayout.AdLayoutBuilder builder = new AdLayout.AdLayoutBuilder(rootView);
        builder.setBottom(R.id.t0x);
        builder.setHeight(R.id.jac);
        builder.setTop(R.id.urz);
        builder.setRight(R.id.x_5);
        builder.setGravity(R.id.zed);
        callback = builder;
        if (mode == 0) {
            adFrame.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            adFrame.setOrientation(LinearLayout.VERTICAL);
        }
        // Runs for 4000 ms in total and ticks every 100 ms.
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long time) {
                long l = time / 1000;

                // Show the remaining whole seconds once fewer than four are left
                if (countdownText != null) {
                    if (l < 4) {
                        countdownText.setVisibility(VISIBLE);
                        // The shown number is l + 1, so the text counts 4, 3, 2, 1 instead of 3
                        // down to 0; for example, 2950 ms left gives l = 2 and shows 3.
                        final String text = StringDecoder.decode(new byte[]{}, 21) + (l + 1) + StringDecoder.decode(new byte[]{}, 131);
                        countdownText.setText(text);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closing through the override also cancels the timer, which has no effect once
                // the timer has finished.
                onAdClosed();
            }
        };
        View divider = rootView.findViewById(R.id.enq);
        divider.setBackgroundColor(Color.WHITE);
        divider.setPadding(0, 0, 0, 0);
        // The cast requires the divider's parent in both layouts to be a FrameLayout; any other
        // parent type throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) divider.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        divider.setLayoutParams(params);
        // extraInfo collects the divider, the frame and the call-to-action view in that order.
        extraInfo.add(divider);

        // Without a config, the view returns before the texts, app info and click listeners are
        // set and before rootView is added to this view, so nothing is displayed.
        if (config == null) {
            return;
        }
        if (tryToView != null) {
            int backgroundColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 207));
            tryToView.setBackdropColor(backgroundColor);
            int circleColor = Color.parseColor(TextDecoder.decode(new byte[]{}, 203));
            tryToView.setCircleColor(circleColor);
        }

        // An empty title stays empty, while an empty subtitle or link falls back to a built-in
        // default text.
        final String title = !TextUtils.isEmpty(config.getTitle()) ? config.getTitle() : "";
        final String description = !TextUtils.isEmpty(config.getSubtitle()) ? config.getSubtitle() : TextDecoder.decode(new byte[]{}, 168);

        final String ctaText = !TextUtils.isEmpty(config.getLinkUrl()) ? config.getLinkUrl() : StringDecoder.decode(new byte[]{}, 174);
        if (tvText != null) {
            if (!TextUtils.isEmpty(description)) {
                tvText.setText(description);
            }
        }
        // The title takes priority here, so with an empty title the description appears both in
        // tvText and in appText.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(description)) {
            String text = !TextUtils.isEmpty(title) ? title : description;
            appText.setVisibility(VISIBLE);
            appText.setText(text);
        }
        extraInfo.add(adFrame);
        extraInfo.add(tryToView);
        tryToView.getLabel().setText(ctaText);

        fillAppInfo();
        bindClickListeners(tryToView);

        // The filled layout is added last and fills this view completely.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(rootView, params1);
    }

    @Override
    public boolean getTags() {
        // Makes this view fill its parent, centred, and always reports true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void onAdClosed() {
        // Cancelling first stops a running timer from firing onFinish later and closing the ad a
        // second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onAdClosed();
    }

    /**
     * Reads the host app's own package entry for the name, version and icon; a
     * NameNotFoundException is only printed, leaving the three views as inflated.
     */
    public final void fillAppInfo() {
        final TextView appName = rootView.findViewById(R.id.dcm);
        final TextView appVersion = rootView.findViewById(R.id.ls1);
        ImageView logo = rootView.findViewById(R.id.xem);

        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            appVersion.setText(packageInfo.versionName);
            Drawable appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
            logo.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyBitmap(final Bitmap bitmap) {
        // With no bitmap, a session whose id is not -1 has one extra cleared, and any other
        // session reports LOAD_FAILED; loaded becomes false and nothing is added to the frame.
        if (bitmap == null) {
            Logger2.logError(TextDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 203));
            if (session.getId() != -1) {
                session.setExtra(TextDecoder.decode(new byte[]{}, 161), "");
            } else {
                AdRequest.reportEvent(session.getExtra(StringDecoder.decode(new byte[]{}, 235)), AdRequest.AdEventType.LOAD_FAILED, session.getAdId());
            }
            loaded = false;
            return;
        }
        ImageView bitmapView = new ImageView(getContext());
        bitmapView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bitmapView.setImageBitmap(bitmap);

        bitmapView.setId(R.id.ef0);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER;
        // Small images keep their own size instead of filling the frame
        if (width < 150 || height < 150) {
            // For example, a 100×300 image has a width under 150, so it is shown at 100×300
            // instead of stretched to the frame.
            params1.width = width;
            params1.height = height;
        }
        // Only landscape images change the frame ratio: 1280×720 gives 1.78, while portrait and
        // square images keep the current ratio.
        if (width > height) {
            float ratio = width * 1.0f / height;
            adFrame.setAspectRatio(ratio);
        }
        adFrame.addView(bitmapView, params1);
        // Added after the image so it is drawn on top of it, pinned to the bottom-right corner.
        final FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parameters.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adFrame.addView(buttonBar, parameters);
        populateLayout(buttonBar);
    }

    /**
     * Stacks a full-size image view and then a FIT_XY overlay drawable in the frame. With a
     * bitmap, the image is shown at once. Without one, getSubtitle supplies a URL: an empty URL
     * adds nothing, and otherwise the image view starts empty and is filled when loading
     * completes.
     */
    public final void addBackground(AspectRatioFrameLayout adFrame, Bitmap bitmap) {
        if (bitmap != null) {
            final ImageView coverView = createImageView(getContext(), bitmap);
            adFrame.addView(coverView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            cover.setImageResource(R.drawable.jfa);
            adFrame.addView(cover, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            String coverUrl = getSubtitle();
            if (!TextUtils.isEmpty(coverUrl)) {
                final ImageView coverView = createImageView(getContext(), null);
                adFrame.addView(coverView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageView cover = new ImageView(getContext());
                cover.setScaleType(ImageView.ScaleType.FIT_XY);
                cover.setImageResource(R.drawable.jfa);
                adFrame.addView(cover, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(coverUrl, new ImageCache.AdImageCallback() {
                    @Override
                    public void onLoaded(String imagePath, Bitmap bitmap) {
                        // A null session means the ad is no longer active, so the loaded image is
                        // dropped.
                        if (getAdCallback(SplashAdView.this) == null) {
                            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 74), TextDecoder.decode(new byte[]{}, 187));
                            return;
                        }

                        if (bitmap == null) {
                            Logger2.logError(TextDecoder.decode(new byte[]{}, 58), TextDecoder.decode(new byte[]{}, 203));
                        } else {
                            Logger2.logError(StringDecoder.decode(new byte[]{}, 28), TextDecoder.decode(new byte[]{}, 179));
                            coverView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String imagePath, String error) {
                        Logger2.logError(TextDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 85) + error);
                    }
                });
            }
        }
        Logger2.logError(TextDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 147));
    }

    @Override
    public void addChildView(View customView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // A fixed 1.6 ratio is used for custom views; with the same width-to-height ratio as in
        // applyBitmap, a 1000 px wide frame is 625 px tall.
        adFrame.setAspectRatio(1.6f);
        Logger2.logError(StringDecoder.decode(new byte[]{}, 154), TextDecoder.decode(new byte[]{}, 43) + 1.6f);
        // The background is added first, so the custom view sits above it and the button bar,
        // added last, is on top of both.
        addBackground(adFrame, null);

        adFrame.addView(customView, params);
        final FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parameters.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adFrame.addView(buttonBar, parameters);
        populateLayout(buttonBar);
    }

    @Override
    public void notifyExposure(ViewHost viewHost, String adScene) {
        // The countdown starts only after the superclass records exposure; calling this again
        // restarts the timer from the full four seconds.
        super.notifyExposure(viewHost, adScene);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public static TextView getCountdownText(SplashAdView view) {
        return view.countdownText;
    }

    /**
     * Returns the session field, which the image-load callback checks to decide whether a result
     * is still wanted.
     */
    public static AdRequest getAdCallback(SplashAdView view) {
        return view.session;
    }
}
