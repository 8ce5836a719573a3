/*
 * Carries the texts, bitmaps, view and callback hooks of one loaded ad, and passes bind calls to
 * whichever listener renders it. bindToLayout and bindToViewGroup forward to the layout or attach
 * listener. Then, when the request has an id other than -1, they track one of two events chosen by
 * template mode and flush them. onAdClosed destroys the request, frees the icon and drops most
 * references before finishing the request, so the container is not meant for use after it.
 */
package ads.view.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.sdk.base.util.log.Logger2;
import ad.mediation.base.adapter.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the texts, images, views and listeners of a loaded ad.
 */
public class AdContainer {
    public String appName;
    /**
     * Starts as an empty list so tags can be appended at once; onAdClosed clears it and then sets
     * it to null.
     */
    public List<String> tags = new ArrayList<>();
    public String description;
    public String title;
    public String buttonText;
    public String subtitle;
    public String linkUrl;
    public Bitmap icon;
    public Bitmap coverBitmap;
    public View adView;
    public VideoAdListener layout;
    public AdAttachListener attachListener;
    public AdLayoutListener layoutListener;
    public AdData adData;
    public AdExtras extras;
    public AdRequest request;
    public Object payload;


    public AdContainer() {
    }

    /**
     * The context is not stored. The request is what gates event reporting in the bind methods,
     * and it receives the destroy and finish calls on close.
     */
    public AdContainer(Context context, AdRequest request) {
        this();
        this.request = request;
    }

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    /**
     * Does no rendering itself: drawing is left to layoutListener, and with no listener set only
     * the event reporting below runs.
     */
    public void bindToLayout(AdLayout adLayout, List<View> clickView, FrameLayout.LayoutParams params) {
        if(this.layoutListener != null) {
            this.layoutListener.onBindLayout(adLayout, clickView, params);
        }

        // Reports the bind only for requests that carry an index
        if(this.request != null && this.request.getId() != -1) {
            // Template-mode requests report a different event pair than other requests. In both
            // cases flushEvents follows, so the event goes out right after the bind.
            if(this.request.isTemplateMode()) {
                this.request.trackEvent(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 156), iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 189));
            } else {
                this.request.trackEvent(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 150), iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 217));
            }

            this.request.flushEvents();
        }

    }

    /**
     * Same flow as bindToLayout but routed to attachListener, with its own pair of events.
     */
    public void bindToViewGroup(ViewGroup group, List<View> clickView, FrameLayout.LayoutParams params) {
        if(this.attachListener != null) {
            this.attachListener.onBindGroup(group, clickView, params);
        }

        // Reports the bind only for requests that carry an index
        if(this.request != null && this.request.getId() != -1) {
            if(this.request.isTemplateMode()) {
                this.request.trackEvent(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 253), iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 107));
            } else {
                this.request.trackEvent(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 67), iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 63));
            }

            this.request.flushEvents();
        }

    }

    /**
     * params must be a FrameLayout.LayoutParams or a subclass of it; any other type makes the cast
     * throw ClassCastException before any listener runs.
     */
    public void bindToViewGroupParams(ViewGroup group, List<View> clickView, ViewGroup.LayoutParams params) {
        this.bindToViewGroup(group, clickView, (FrameLayout.LayoutParams) params);
    }

    public List<String> getTags() {
        return this.tags;
    }

    public AdRequest getRequest() {
        return request;
    }

    /**
     * The request is destroyed first, then local resources are released, and request.finish() runs
     * near the end while the request field is still set. After this call tags is null, so getTags
     * returns null and adding tags throws NullPointerException.
     */
    public void onAdClosed() {
        if(this.request != null) {
            this.request.onDestroy();
        }
        Logger2.log(iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.i1Ii1I1I_2.iIII11iI(new byte[]{}, 19),
                iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI.iIII11iI.iIII11iI(new byte[]{}, 196));

        // Only the icon is recycled. The isRecycled check means a second close does not recycle it
        // twice, while coverBitmap is only dereferenced.
        if(this.icon != null && !this.icon.isRecycled()) {
            this.icon.recycle();
        }

        this.icon = null;
        this.coverBitmap = null;

        if(this.payload != null) {
            this.payload = null;
        }

        // The null check lets a second onAdClosed call pass the already nulled list without
        // failing.
        if(this.tags != null) {
            this.tags.clear();
            this.tags = null;
        }

        if(this.extras != null) {
            this.extras = null;
        }

        if(this.attachListener != null) {
            this.attachListener = null;
        }

        if(this.adData != null) {
            this.adData = null;
        }

        if(this.layout != null) {
            this.layout = null;
        }

        if(this.request != null) {
            this.request.finish();
        }

        if(this.adView != null) {
            this.adView = null;
        }

    }

    public interface VideoAdListener {
        void onVideoLoad();

        void onVideoAdContinuePlay();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoAdEvent(int code, String message);
    }

    public interface AdLayoutListener {
        void onBindLayout(AdLayout adLayout, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public interface AdAttachListener {
        void onBindGroup(ViewGroup group, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public interface AdData {
        /**
         * Each default returns a new empty list, so an implementation with no click or close views
         * yields an empty list rather than null, and the caller may modify the result.
         */
        default List<View> getClickViews() {
            return new ArrayList<>();
        }

        default List<View> getCloseViews() {
            return new ArrayList<>();
        }
    }

    public interface AdExtras {

    }
}
