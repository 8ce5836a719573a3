/*
 * Shows a countdown label and a mute toggle over a video view, and registers itself as that view's
 * listener so playback callbacks drive the label. initViews must run first: it inflates the
 * layout, finds both views, and only then registers for video callbacks. Each progress callback
 * stores the current position and total time. It then writes the remaining whole seconds and adds
 * a skip suffix when the ad info allows a skip at that position. The start and end callbacks keep
 * videoEnded current for canSkip.
 */
package app.ad.countdown;

import a.a.a.a.a.o.a_2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.ResourceIdLookup;
import app.util.ViewUtils;

import textcodec.runtime.support.core.decoder.StringDecoder;
import textcodec.runtime.support.core.decoder.StringDecoderA;

public class CountdownView implements View.OnClickListener, a_2.iiIiI11_2 {
    public Context context;
    /**
     * Milliseconds, as reported by the last progress callback. It feeds both shouldShowSkip and
     * canSkip.
     */
    public long currentPosition;
    public View rootView;
    public a_2 videoView;
    public TextView countdownText;
    public ImageView muteButton;
    public long endTime;
    /**
     * Set false on start and true on end, so it reflects only the most recent playback.
     */
    public boolean videoEnded;

    public CountdownView(Context context, a_2 videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    public void initViews(ViewGroup container) {
        // Guarded so repeated calls keep the first inflated views and do not register listeners
        // twice.
        if (this.rootView == null) {
            this.rootView = ViewUtils.inflateView(
                this.context, 
                ResourceIdLookup.getLayoutId(StringDecoderA.decode(new byte[]{}, 4)), 
                container
            );
            
            this.countdownText = (TextView) ViewUtils.findClickableChild(
                this.rootView, 
                ResourceIdLookup.getResourceIdB(StringDecoderA.decode(new byte[]{}, 175)), 
                ClickAreaType.TYPE_COUNTDOWN
            );
            
            this.muteButton = (ImageView) ViewUtils.findChildView(
                this.rootView, 
                ResourceIdLookup.getResourceIdB(StringDecoder.decode(new byte[]{}, 194))
            );
            
            this.muteButton.setOnClickListener(this);
            // Registered after the fields are set, because the progress callback writes to
            // countdownText.
            this.videoView.setOnVideoAdListener(this);
        }
    }

    @Override
    public void onVideoStart() {
        videoEnded = false;
    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    @Override
    public void onVideoPause() {}

    @Override
    public void onVideoResume() {}

    @Override
    public void a(int currentTime, int totalTime) {
        this.currentPosition = currentTime;
        this.endTime = totalTime;
        
        // Remaining time in whole seconds, never below zero
        long remainingSeconds = Math.round((double) Math.round(Math.max(totalTime - currentTime, 0) / 1000.0));
        
        // For example, a total of 15000 and a current time of 4400 leave 10600 ms, or 10.6 s,
        // which rounds to 11 for the label. A current time past the total gives 0.
        String countdownText = remainingSeconds + StringDecoder.decode(new byte[]{}, 47);
        if (shouldShowSkip()) {
            countdownText += StringDecoder.decode(new byte[]{}, 248);
        }
        
        // Assumes initViews has already run, since countdownText is not null-checked here.
        this.countdownText.setText(countdownText);
    }

    @Override
    public void a() {}

    @Override
    public void b() {}

    @Override
    public void b(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void d() {}

    @Override
    public void e() {
        // Null-checked, so a call before initViews does nothing.
        ImageView muteButton = this.muteButton;
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    public boolean shouldShowSkip() {
        if (this.videoView == null) return false;
        
        BaseAdInfo adInfo = this.videoView.getAdInfo();
        if (adInfo == null) return false;
        
        // Returns false when there is no video view or no ad info, so no suffix is shown in those
        // cases.
        return adInfo.isShowSkipButton(this.currentPosition, this.endTime, 30L, 30L, false);
    }

    public boolean canSkip() {
        // True once playback has ended, or once the position reaches 30000 ms even if it is still
        // playing.
        return videoEnded || currentPosition >= 30000L;
    }

    public void setCountdownClickListener(View.OnClickListener listener) {
        TextView countdownText = this.countdownText;
        // Does nothing before initViews, because the label does not exist yet.
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }

    public void setMuted(boolean muted) {
        this.videoView.setMute(muted);
        // The button is selected exactly when sound is on. Neither field is null-checked, so this
        // needs initViews first.
        this.muteButton.setSelected(!muted);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIdLookup.getResourceIdB(
            StringDecoderA.decode(new byte[]{}, 112))) 
        {
            // Passes the negation of videoView.f to setMuted.
            setMuted(!this.videoView.f);
        }
    }
}
