// Stand-in for the MiMo ad SDK's FeedVideoView: a solid placeholder for the feed video; a click and pause/resume reach its listener.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * A click goes to listener.a(view); i() and l() just report pause and resume, while muted and
 * adInfo are only stored.
 */
public class FeedVideoView extends FrameLayout {
    public interface f {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    public boolean muted;
    public BaseAdInfo adInfo;
    public f listener;

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v);
                }
            }
        });
    }

    public void setVideoMute(boolean muted) {
        this.muted = muted;
    }

    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    public void i() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void l() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }
}
