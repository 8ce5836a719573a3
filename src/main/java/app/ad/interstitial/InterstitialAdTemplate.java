/*
 * Inflates an interstitial video layout chosen by the ad's template type and fills its texts and
 * icon from the ad info. It also serves as the video view's listener, driving a countdown, a skip
 * path and a close path. Clicks and lifecycle events mostly forward to an external
 * InterstitialVideoView.d listener set through setVideoListener; when that listener is null they
 * are dropped. Skips and natural ends both run through handleSkip. It either hides the video at
 * once or goes through completeVideo, which notifies the listener, releases the video and may
 * auto-trigger a further call. Call initViews before bindAdInfo or setMuted, since both use the
 * view fields without null checks. TemplateTypeUtils.isKnownTemplate gates the countdown, skip
 * visibility and video release.
 */
package app.ad.interstitial;

import a.a.a.a.a.o.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.net.util.ImageUtils;
import app.util.ResourceIdLookup;
import app.util.TemplateTypeUtils;
import app.util.ViewUtils;
import app.util.ViewDimensionResolver;
import app.analytics.AdEventTracker;

import textcodec.runtime.support.core.decoder.StringDecoder;
import textcodec.runtime.support.core.decoder.StringDecoderA;

public class InterstitialAdTemplate implements a_2.iiIiI11_2 {
    public Context context;
    public ViewGroup rootLayout;
    public View rootView;
    public ImageView closeButton;
    public ImageView muteButton;
    public TextView countdownText;
    public ImageView iconImage;
    public TextView adMarkText;
    public TextView brandText;
    public TextView summaryText;
    public TextView buttonText;
    public long currentPosition;
    public long duration;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;
    public InterstitialVideoView.d videoListener;
    public AdEventTracker<BaseAdInfo> eventReporter;

    public InterstitialAdTemplate(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        // Created in the constructor, so skip events can be tracked without depending on
        // initViews.
        this.eventReporter = new AdEventTracker<>(context, StringDecoder.decode(new byte[]{}, 200));
    }

    public void initViews(ViewGroup container) {
        if (this.rootView == null) {
            // The layout resource follows the ad's template type, so several layouts share the
            // binding below.
            this.rootView = ViewUtils.inflateView(
                this.context,
                ViewDimensionResolver.getLabelResId(this.adInfo.getTemplateType()),
                container
            );
            
            this.rootLayout = (ViewGroup) ViewUtils.findClickableChild(
                this.rootView,
                ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 206)),
                ClickAreaType.TYPE_OTHER
            );
            
            this.countdownText = (TextView) ViewUtils.findClickableChild(
                this.rootView,
                ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 64)),
                ClickAreaType.TYPE_COUNTDOWN
            );
            
            this.muteButton = (ImageView) ViewUtils.findChildView(
                this.rootView,
                ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 149))
            );
            
            this.brandText = (TextView) ViewUtils.findClickableChild(
                this.rootView,
                ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 35)),
                ClickAreaType.TYPE_BRAND
            );
            
            this.summaryText = (TextView) ViewUtils.findClickableChild(
                this.rootView,
                ResourceIdLookup.getResourceIdB(StringDecoder.decode(new byte[]{}, 162)),
                ClickAreaType.TYPE_SUMMARY
            );
            
            this.adMarkText = (TextView) ViewUtils.findClickableChild(
                this.rootView,
                ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 76)),
                ClickAreaType.TYPE_ADMARK
            );
            
            this.buttonText = (TextView) ViewUtils.findClickableChild(
                this.rootView,
                ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 202)),
                ClickAreaType.TYPE_BUTTON
            );
            
            this.iconImage = (ImageView) ViewUtils.findClickableChild(
                this.rootView,
                ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 112)),
                ClickAreaType.TYPE_ICON
            );
            
            this.closeButton = (ImageView) ViewUtils.findChildView(
                this.rootView,
                ResourceIdLookup.getResourceIdB(StringDecoder.decode(new byte[]{}, 35))
            );

            // The mute, countdown and close views are used without null checks here, so the
            // inflated layout must contain them. The other clickable areas go through bindClick,
            // which tolerates their absence.
            this.muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMuted(!InterstitialAdTemplate.this.videoView.f);
                }
            });

            this.countdownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping depends only on isSkipButtonVisible. When skipping is not allowed,
                    // a tap on the countdown is forwarded as an ordinary click on that view.
                    if (canSkip(InterstitialAdTemplate.this)) {
                        InterstitialAdTemplate.this.handleSkip();
                        InterstitialAdTemplate.this.eventReporter.trackEvent(AdEvent.SKIP, InterstitialAdTemplate.this.adInfo);
                    } else if (InterstitialAdTemplate.this.videoListener != null) {
                        InterstitialAdTemplate.this.videoListener.a(v);
                    }
                }
            });

            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing hides the video and calls the listener's a(), the same as skip mode
                    // 0, but without checking the skip mode or template type.
                    InterstitialAdTemplate.this.videoView.k();
                    InterstitialAdTemplate.this.videoView.setVisibility(View.GONE);
                    if (InterstitialAdTemplate.this.videoListener != null) {
                        InterstitialAdTemplate.this.videoListener.a();
                    }
                }
            });

            // Registered only after every field is assigned, because the progress callback writes
            // to countdownText.
            this.videoView.setOnVideoAdListener(this);
            // Each area gets its own listener, and each passes the clicked view on so the receiver
            // can tell which area was tapped.
            bindClick(this.rootLayout, createClickListener());
            bindClick(this.brandText, createClickListener());
            bindClick(this.summaryText, createClickListener());
            bindClick(this.adMarkText, createClickListener());
            bindClick(this.buttonText, createClickListener());
            bindClick(this.iconImage, createClickListener());
        }
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoListener is read at click time, so a listener set after initViews still
                // receives these clicks.
                if (InterstitialAdTemplate.this.videoListener != null) {
                    InterstitialAdTemplate.this.videoListener.a(v);
                }
            }
        };
    }

    @Override
    public void onVideoStart() {
        // Resetting the position makes the skip check start from zero for each new playback.
        this.currentPosition = 0L;
        if (this.videoListener != null) {
            this.videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoEnd() {
        // A natural end takes the same route as a user skip.
        handleSkip();
    }

    public final void releaseVideo() {
        // Known templates skip this release entirely, so k() and p() run only for other template
        // types.
        if (this.videoView != null && !TemplateTypeUtils.isKnownTemplate(this.adInfo)) {
            this.videoView.k();
            this.videoView.p();
        }
    }

    public final void completeVideo() {
        if (this.videoListener != null) {
            // The end notification goes out before the video is released. With rewardAutoSkip, the
            // listener then also gets a(null), a call with no clicked view.
            this.videoListener.onVideoEnd();
        }
        releaseVideo();
        if (this.adInfo.rewardAutoSkip()) {
            InterstitialVideoView.d skipListener = this.videoListener;
            if (skipListener != null) {
                skipListener.a(null);
            }
        }
    }

    // Skip mode 0 closes the video right away; otherwise the video is treated as completed
    public final void handleSkip() {
        // Known templates always go through completeVideo, even when the skip mode is 0.
        if (BaseAdInfo.getSkipMode(this.adInfo, 5) == 0 && !TemplateTypeUtils.isKnownTemplate(this.adInfo)) {
            if (this.videoView != null) {
                this.videoView.k();
                this.videoView.setVisibility(View.GONE);
            }
            if (this.videoListener != null) {
                this.videoListener.a();
            }
        } else {
            completeVideo();
        }
    }

    @Override
    public void onVideoPause() {
        if (this.videoListener != null) {
            this.videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (this.videoListener != null) {
            this.videoListener.onVideoResume();
        }
    }

    @Override
    public void e() {
        if (this.muteButton != null) {
            this.muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void d() {}

    @Override
    public void a(int currentTime, int totalTime) {
        // For known templates, progress is ignored, so currentPosition, duration and the label
        // keep their previous values.
        if (!TemplateTypeUtils.isKnownTemplate(this.adInfo)) {
            this.currentPosition = currentTime;
            this.duration = totalTime;

            // Remaining time in whole seconds, never below zero
            long secondsLeft = Math.round((double) Math.round(Math.max(totalTime - currentTime, 0) / 1000.0));
            // For example, a total of 30000 and a current time of 27600 leave 2400 ms, or 2.4 s,
            // which rounds to 2. Unlike the other countdown, this label carries only the number,
            // plus the skip suffix when one applies.
            String countdownText = String.valueOf(secondsLeft);
            
            if (isSkipButtonVisible()) {
                countdownText += StringDecoder.decode(new byte[]{}, 164);
            }
            
            this.countdownText.setText(countdownText);
        }
    }

    @Override
    public void a() {}

    @Override
    public void b() {
        // Routes b() straight to completion and bypasses the skip-mode choice made in handleSkip.
        completeVideo();
    }

    @Override
    public void b(boolean muted) {
        setMuted(muted);
    }

    public final boolean isSkipButtonVisible() {
        // Short-circuits to false for known templates and for null ad info, so isShowSkipButton is
        // never called with null. Its last argument is true once more than 5000 ms have played.
        return !TemplateTypeUtils.isKnownTemplate(this.adInfo) && 
               this.adInfo != null && 
               this.adInfo.isShowSkipButton(
                   this.currentPosition, 
                   this.duration, 
                   5L, 
                   this.currentPosition > 5000L
               );
    }

    public void setVideoListener(InterstitialVideoView.d listener) {
        this.videoListener = listener;
    }

    /**
     * These static helpers give outside code access to the private-by-convention state and
     * actions. canSkip matches isSkipButtonVisible, and finishAd runs handleSkip.
     */
    public static boolean canSkip(InterstitialAdTemplate template) {
        return template.isSkipButtonVisible();
    }

    public static InterstitialVideoView getVideoView(InterstitialAdTemplate template) {
        return template.videoView;
    }

    public static AdEventTracker getEventReporter(InterstitialAdTemplate template) {
        return template.eventReporter;
    }

    public static BaseAdInfo getAdInfo(InterstitialAdTemplate template) {
        return template.adInfo;
    }

    public static InterstitialVideoView.d getVideoListener(InterstitialAdTemplate template) {
        return template.videoListener;
    }

    public static void finishAd(InterstitialAdTemplate template) {
        template.handleSkip();
    }

    public void bindAdInfo(BaseAdInfo adInfo) {
        // Uses the passed ad info rather than the stored adInfo field, so the two can differ.
        this.brandText.setText(adInfo.getBrand());
        this.summaryText.setText(adInfo.getSummary());
        this.buttonText.setText(adInfo.getButtonName());
        this.adMarkText.setText(adInfo.getAdMark());
        
        // Runs after the button text is set, so it works on the new label.
        ViewUtils.fitTextWidth(this.buttonText);

        String iconPath = adInfo.getIconLocalPath();
        // A null or empty path leaves the icon view as the layout defines it.
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap decodedBitmap = BitmapFactory.decodeFile(iconPath, ImageUtils.getDecodeOptions());
            // Passes the decoded bitmap and 30 dp converted to pixels to BitmapUtil.a before
            // showing the result.
            Bitmap circularBitmap = BitmapUtil.a(decodedBitmap, ImageUtils.dpToPx(this.context, 30), BitmapUtil.HalfType.ALL);
            this.iconImage.setImageBitmap(circularBitmap);
        }
    }

    public void setMuted(boolean muted) {
        this.videoView.setMute(muted);
        // The button is selected exactly when sound is on, matching the toggle wired in initViews.
        this.muteButton.setSelected(!muted);
    }
}
