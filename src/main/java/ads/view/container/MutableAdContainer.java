/*
 * Extends AdContainer with setters so an adapter can fill in an ad's texts, bitmaps, view, payload
 * and listeners after construction. It also holds an icon URL and a second image that only this
 * subclass has. Setting layoutListener or attachListener here decides which callback the inherited
 * bind methods reach.
 */
package ads.view.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.mediation.base.adapter.AdRequest;

import java.util.List;

public class MutableAdContainer extends AdContainer {
    public String iconUrl;
    public Bitmap image;

    public MutableAdContainer(Context context, AdRequest request) {
        super(context, request);
    }

    /**
     * Appends to the inherited list. It throws NullPointerException after onAdClosed, which nulls
     * the list, and also when the argument is null.
     */
    public void addTags(List<String> tags) {
        this.tags.addAll(tags);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public void setLayoutListener(AdLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setAttachListener(AdAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    /**
     * Returns the video listener field named layout, not an AdLayout.
     */
    public AdContainer.VideoAdListener getLayout() {
        return layout;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Separate from coverBitmap and icon; the base onAdClosed resets those two but not this field.
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }
}
