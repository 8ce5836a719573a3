/*
 * Media view built on BaseMediaView that inflates a layout holding a texture video view and a
 * background image. It sends clicks on either to one optional listener and reports mute changes to
 * it. createVideoViews fills the three view fields. applyScreenOrientation reads
 * backgroundImageView without a null check, so it needs those views to exist first.
 */
package app.ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.sdk.ads.core.ui.media.BaseMediaView;
import common.sdk.ads.core.base.click.ClickBinder;
import app.util.ResourceIdLookup;
import app.util.ViewUtils;
import strings.codec.impl.core.decoder.StringDecoder;
import strings.codec.impl.core.decoder.StringDecoder2;

/**
 * 模板中的视频部分
 */
@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends BaseMediaView {

    public ImageView backgroundImageView;
    public View containerView;
    public TextureVideoView textureVideoView;
    /**
     * Optional; while null, clicks and mute changes are not forwarded.
     */
    public VideoActionListener videoActionListener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    public void setTemplateVideoListener(VideoActionListener videoActionListener) {
        this.videoActionListener = videoActionListener;
    }

    @Override
    public void setMuted(boolean muted) {
        // The mute state is applied through the base class before the listener hears of it.
        setMute(muted);
        VideoActionListener listener = videoActionListener;
        if (listener != null) {
            listener.onMuteChanged(muted);
        }
    }

    @Override
    public void applyScreenOrientation(int orientation) {
        // The base handling runs first; then the background image is reshaped, tall in landscape
        // and wide otherwise.
        super.applyScreenOrientation(orientation);
        // The cast requires the background image to sit directly in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void createVideoViews(Context context) {
        // The layout, found by resource name, is inflated into this view, and the two children are
        // then looked up inside it with their click-area types.
        containerView = ViewUtils.inflateView(context, ResourceIdLookup.getLayoutId(StringDecoder.decode(new byte[]{}, 46)), this);
        textureVideoView = (TextureVideoView) ViewUtils.findClickableChild(containerView, ResourceIdLookup.getViewId(StringDecoder2.decode(new byte[]{}, 75)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findClickableChild(containerView, ResourceIdLookup.getViewId(StringDecoder2.decode(new byte[]{}, 218)), ClickAreaType.TYPE_PICTURE);
        ClickBinder.bind(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after these views are built still
                // gets the clicks.
                if (getVideoActionListener(VideoTemplateView.this) != null) {
                    getVideoActionListener(VideoTemplateView.this).onVideoClick(v);
                }
            }
        });
        ClickBinder.bind(textureVideoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVideoActionListener(VideoTemplateView.this) != null) {
                    getVideoActionListener(VideoTemplateView.this).onVideoClick(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    /**
     * Static accessor the click listeners use to reach the current listener field.
     */
    public static VideoActionListener getVideoActionListener(VideoTemplateView videoTemplateView) {
        return videoTemplateView.videoActionListener;
    }

    public interface VideoActionListener {
        void onVideoClick(View v);

        void onMuteChanged(boolean mute);
    }
}
