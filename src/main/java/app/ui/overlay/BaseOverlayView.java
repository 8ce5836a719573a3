/*
 * Runs one ad view placed in a layout. onAdLoaded stores the listener to call on close, and
 * onAdShown asks the subclass for its icon and then lets drawCanvas choose, through getTags,
 * between binding the ad to its host and closing at once. onAdClosed tears down in order: it
 * cancels any animation, detaches the view, tells the container while it still has a request, then
 * fires the listener.
 */
package app.ui.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad drawn over the game: builds its views, places itself, shows the ad through its host and closes.
 */
public abstract class BaseOverlayView extends FrameLayout implements AdViewListener {
    public AdRequest session;
    public MutableAdContainer config;
    public AdLayout.AdLayoutBuilder callback;
    public List<View> extraInfo = new ArrayList<>();
    public boolean closed;
    public boolean loaded;
    public Animator animator;
    public CloseListener closeListener;

    public BaseOverlayView(Context context, AttributeSet attrs, int defStyleAttr, MutableAdContainer config) {
        super(context, attrs, defStyleAttr);
        this.config = config;
        // session is captured once here, so onClick does not see a request set on config later;
        // onAdClosed reads config.getRequest() again.
        this.session = config == null ? null : config.getRequest();
    }

    public abstract String getAppName();

    public abstract void getIcon();

    public abstract boolean getTags();

    public abstract void applyBitmap(Bitmap bitmap);

    public abstract void addChildView(View view);

    public abstract void bindItem(ViewHost host);

    @Override
    public void onAdLoaded(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onAdShown(ViewHost host) {
        getIcon();
        drawCanvas(host);
    }

    public void drawCanvas(ViewHost host) {
        // loaded is set only on this binding path; the closing path leaves it unchanged.
        if (getTags()) {
            loaded = true;
            bindItem(host);
        } else {
            onAdClosed();
        }
    }

    @Override
    public void onAdClosed() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (config != null && config.getRequest() != null) {
            config.onAdClosed();
        }
        if (closeListener != null) {
            closeListener.onClose();
            // Cleared after use, so each registered listener is notified at most once.
            closeListener = null;
        }
    }

    @Override
    public void onClick() {
        if (session != null) {
            session.onClicked();
        }
    }
}
