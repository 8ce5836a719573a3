/*
 * Media view used by the video ad templates: initView inflates a layout into this view and picks
 * out a texture video surface and a background image, each looked up together with its own click
 * area type. Mute changes reported by the base media view are applied through setMute and then
 * forwarded to an optional listener. Orientation changes resize the background image so that it
 * spans the full height in landscape and the full width otherwise.
 */
package ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.media.BaseMediaView;
import app.click.ClickBinder;
import app.util.ResourceIdLookup;
import app.util.ViewUtils;
import codec.strings.StringDecoder;
import codec.strings.StringDecoder2;

/**
 * 模版视频视图，封装视频播放的管理逻辑以及视图
 */
@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseMediaView {
    public TextureVideoView textureVideoView;
    public ImageView backgroundImageView;
    public VideoListener videoListener;
    public View rootView;

    public TemplateVideoView(Context context) {
        super(context);
    }

    /**
     * Receives the new mute state after it has been applied to this view.
     */
    public interface VideoListener {
        void onMuteChanged(boolean isMute);
    }

    @Override
    public void onMuteStateChanged(boolean mute) {
        // Applied before notifying, so the listener is told only after this view has switched.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // backgroundImageView must already be set by initView, and its layout params must be
        // FrameLayout params for this cast to hold.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // 2 matches Configuration.ORIENTATION_LANDSCAPE: there the image wraps its width and fills
        // the height (-2 is WRAP_CONTENT, -1 is MATCH_PARENT); any other value gets the portrait
        // sizing.
        if (orientation == 2) {
            layoutParams.width = -2;
            layoutParams.height = -1;
        } else {
            layoutParams.width = -1;
            layoutParams.height = -2;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void initView(Context context) {
        String str = StringDecoder.decode(new byte[]{}, 10);
        // Layout and view ids are resolved by name at run time through ResourceIdLookup rather
        // than through generated R constants.
        rootView = ViewUtils.inflateView(context, ResourceIdLookup.getLayoutId(str), this);
        String str2 = StringDecoder2.decode(new byte[]{}, 28);
        // The click area type is passed with each lookup, so the video surface and the picture are
        // registered as separate click areas.
        textureVideoView = (TextureVideoView) ViewUtils.findClickableChild(rootView, ResourceIdLookup.getViewId(str2), ClickAreaType.TYPE_VIDEO);
        String str3 = StringDecoder2.decode(new byte[]{}, 2);
        backgroundImageView = (ImageView) ViewUtils.findClickableChild(rootView, ResourceIdLookup.getViewId(str3), ClickAreaType.TYPE_PICTURE);
        ClickBinder.bindClick(textureVideoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
        ClickBinder.bindClick(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    public void setTemplateVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }
}
