package app.sdk.ads.core.ui.media;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/** The video part of an ad template: builds its views, keeps the mute state and the screen orientation. */
public abstract class BaseMediaView extends FrameLayout {
    public boolean muted;
    public int screenOrientation;

    public BaseMediaView(Context context) {
        super(context);
        createVideoViews(context);
    }

    public abstract void createVideoViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void setMuted(boolean muted) {
        setMute(muted);
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void applyScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }
}
