/*
 * Builds a template-style ad view out of three children stacked in one inner frame: an image
 * container, a plain background view and a title text view. initViews creates these children,
 * gives them resource ids and hands those ids to a ClickBinder. It must run before parseAd, which
 * uses every one of them. parseAd reads a JSON content string from adData, places each child with
 * absolute margins inside the union of their boxes, and then registers the children in loaders.
 * The image and media setters fill the image container with the ad creative.
 */
package adsdk.core.render.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fy.wdnc.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adsdk.core.render.view.ActionHelper;
import adsdk.core.render.view.base.BaseAdView;
import adsdk.core.render.view.click.ClickBinder;
import adsdk.core.util.common.log.LoggerUtils;
import adsdk.text.codec.impl.decoder.StringDecoder;
import adsdk.text.codec.impl.decoder.TextDecoder;

public class TemplateAdView extends BaseAdView {


    /**
     * Holds the bitmap or media view, which fills it centred, and later also gets the logo row
     * pinned to its bottom-right corner.
     */
    public FrameLayout imageContainer;
    public View backgroundView;
    public TextView titleView;
    public FrameLayout container;
    /**
     * Horizontal row handed to setGGLogo; its id is also given to the ClickBinder as the logo id.
     */
    public LinearLayout recordFirstUse;



    public TemplateAdView(@NonNull Context context, ActionHelper actionHelper) {
        super(context, actionHelper);
        // Logs the helper that was passed in; this has no effect on layout.
        LoggerUtils.log(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 136) + actionHelper);
    }



    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds a new ImageView, so calling it again stacks another image in the
        // container instead of replacing the first one.
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio and scales it to fit wholly inside the
        // container.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.boq);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        imageContainer.addView(imageView, imageParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        imageContainer.addView(mediaView, imageParams);
    }

    @Override
    public String pendingLoaders() {
        return TextDecoder.decode(new byte[]{}, 2);
    }

    @Override
    public boolean parseAd() {
        try {
            // If the string is not valid JSON, a JSONException is thrown and caught below, and all
            // positioning is skipped.
            String contentStr = adData.readString(TextDecoder.decode(new byte[]{}, 156));
            JSONObject content = new JSONObject(contentStr);
            LoggerUtils.log(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 9) + contentStr);
            // The style object supplies the image box; the array's first entry describes the
            // background and its optional second entry describes the title.
            JSONObject contentStyle = content.optJSONObject(TextDecoder.decode(new byte[]{}, 111));
            JSONArray contentJa = content.optJSONArray(StringDecoder.decode(new byte[]{}, 34));

            // If the array is empty or either part is missing, no layout params are set, but the
            // logo row and the loaders are still added further down.
            if (contentJa != null && contentJa.length() > 0 && contentStyle != null) {
                JSONObject imageJo = contentJa.optJSONObject(0);
                JSONObject titleJo = null;
                if (contentJa.length() > 1) {
                    titleJo = contentJa.optJSONObject(1);
                    if (titleJo != null) {
                        String backgroundColor = titleJo.optString(StringDecoder.decode(new byte[]{}, 139));
                        // The colour is applied only when the string is non-empty and contains the
                        // decoded marker. Color.parseColor throws IllegalArgumentException on an
                        // unparseable value; that is caught below and abandons the rest of the
                        // layout.
                        if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.contains(StringDecoder.decode(new byte[]{}, 226))) {
                            titleView.setBackgroundColor(Color.parseColor(backgroundColor));
                        }
                    }
                }
                String backgroundColor = imageJo.optString(StringDecoder.decode(new byte[]{}, 160));
                if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.contains(TextDecoder.decode(new byte[]{}, 40))) {
                    backgroundView.setBackgroundColor(Color.parseColor(backgroundColor));
                }

                // optInt yields 0 for an absent key, so a missing box collapses to zero size at
                // the origin.
                int emptyLX = imageJo.optInt(TextDecoder.decode(new byte[]{}, 110));
                int emptyLY = imageJo.optInt(TextDecoder.decode(new byte[]{}, 212));
                int backgroundW = imageJo.optInt(TextDecoder.decode(new byte[]{}, 188));
                int backgroundH = imageJo.optInt(StringDecoder.decode(new byte[]{}, 138));

                // Right and bottom edges, used for the union box.
                int backgroundRX = emptyLX + backgroundW;
                int backgroundRY = emptyLY + backgroundH;

                // Without a title entry the title area takes the background's bounds
                int titleLX = emptyLX;
                int titleLY = emptyLY;
                int titleW = backgroundW;
                int titleH = backgroundH;
                int titleRX = backgroundRX;
                int titleRY = backgroundRY;

                if (titleJo != null) {
                    titleLX = titleJo.optInt(StringDecoder.decode(new byte[]{}, 205));
                    titleLY = titleJo.optInt(TextDecoder.decode(new byte[]{}, 41));
                    titleW = titleJo.optInt(TextDecoder.decode(new byte[]{}, 116));
                    titleH = titleJo.optInt(TextDecoder.decode(new byte[]{}, 58));

                    titleRX = titleLX + titleW;
                    titleRY = titleLY + titleH;
                }

                int imageLX = contentStyle.optInt(StringDecoder.decode(new byte[]{}, 163));
                int imageLY = contentStyle.optInt(StringDecoder.decode(new byte[]{}, 81));
                int imageW = contentStyle.optInt(StringDecoder.decode(new byte[]{}, 50));
                int imageH = contentStyle.optInt(StringDecoder.decode(new byte[]{}, 96));

                int imageRX = imageLX + imageW;
                int imageRY = imageLY + imageH;

                // This view covers the bounding box of the background, title and image areas
                int minX = Math.min(Math.min(emptyLX, titleLX), imageLX);
                int minY = Math.min(Math.min(emptyLY, titleLY), imageLY);
                int maxX = Math.max(Math.max(backgroundRX, titleRX), imageRX);
                int maxY = Math.max(Math.max(backgroundRY, titleRY), imageRY);
                int realW = maxX - minX;
                int realH = maxY - minY;

                // The margins put this view at the union's top-left corner, in the same
                // coordinates as the JSON boxes.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(realW, realH);
                params.topMargin = minY;
                params.leftMargin = minX;
                setLayoutParams(params);

                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(backgroundW, backgroundH);
                // Child offsets are measured from the union's origin, so they are never negative.
                params1.topMargin = emptyLY - minY;
                params1.leftMargin = emptyLX - minX;
                backgroundView.setLayoutParams(params1);

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(titleW, titleH);
                params2.topMargin = titleLY - minY;
                params2.leftMargin = titleLX - minX;
                titleView.setLayoutParams(params2);

                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(imageW, imageH);
                params3.topMargin = imageLY - minY;
                params3.leftMargin = imageLX - minX;
                imageContainer.setLayoutParams(params3);
            }

        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // This runs whatever the parse outcome, so the logo row always gets a place in the image
        // container's bottom-right corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        imageContainer.addView(recordFirstUse, params);
        setGGLogo(recordFirstUse);

        // Registers the three children in background, image, title order.
        loaders.add(backgroundView);
        loaders.add(imageContainer);
        loaders.add(titleView);
        // Reports success even when the content could not be parsed.
        return true;
    }

    @Override
    public void initViews() {
        imageContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        container = new FrameLayout(getContext());
        recordFirstUse = new LinearLayout(getContext());
        recordFirstUse.setOrientation(LinearLayout.HORIZONTAL);

        // Later children draw on top in a FrameLayout, so the title covers the background, which
        // covers the image container.
        container.addView(imageContainer);
        container.addView(backgroundView);
        container.addView(titleView);
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        imageContainer.setId(R.id.zc);
        backgroundView.setId(R.id.wl6);
        titleView.setId(R.id.y65);
        // The background and title stay transparent unless parseAd finds a valid colour for them.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);

        recordFirstUse.setId(R.id.ntl);
        // These ids match the ones set on the title, image container and logo row above, so the
        // binder can find those views inside the container.
        ClickBinder actionHelper = new ClickBinder(container);
        actionHelper.setTitleId(R.id.y65);
        actionHelper.setImageId(R.id.zc);
        actionHelper.setLogoId(R.id.ntl);
        failCount = actionHelper;
    }

}
