/*
 * Lays out an ad from a JSON description stored in the session: up to three rectangles (a
 * background, a title band and a content area) are merged into one bounding box that sizes and
 * places this view. getIcon must run first to create the layouts and give callback an AdLayout
 * builder that knows them by id. getTags reads the JSON, positions each layer relative to the box
 * and always attaches the action row. applyBitmap and addChildView place media inside the content
 * area.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fy.wdnc.mi.R;

import ads.common.util.text.codec.StringDecoder;
import ads.common.util.text.codec.StringDecoder2;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;
import ads.ui.support.core.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeJsonAdView extends ImageAdView {

    /**
     * All created in getIcon and used by every later method, so getIcon has to run before them.
     */
    public FrameLayout contentLayout, wrapperLayout;
    public View backgroundView;
    public LinearLayout actionLayout;
    public TextView titleView;

    public NativeJsonAdView(Context context, MutableAdContainer mutableAdContainer) {
        super(context, mutableAdContainer);
        // Logs the container on creation.
        Logger.log(StringDecoder2.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 22) + mutableAdContainer);
    }

    @Override
    public String getAppName() {
        return StringDecoder.decode(new byte[]{}, 4);
    }

    @Override
    public void getIcon() {
        contentLayout = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        wrapperLayout = new FrameLayout(getContext());
        actionLayout = new LinearLayout(getContext());

        actionLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Children of a FrameLayout draw in insertion order, so the title view sits above the
        // background view, which sits above the content layout.
        wrapperLayout.addView(contentLayout);
        wrapperLayout.addView(backgroundView);
        wrapperLayout.addView(titleView);
        addView(wrapperLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout.setId(R.id.x_5);
        backgroundView.setId(R.id.enq);
        titleView.setId(R.id.t0x);
        // Transparent by default; getTags colours them only when the JSON gives a usable colour
        // string.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        // The action row is not attached here; getTags adds it to the content layout.
        actionLayout.setId(R.id.zed);

        // The builder is given the title, content and action row by the ids set above.
        AdLayout.AdLayoutBuilder adLayoutBuilder = new AdLayout.AdLayoutBuilder(wrapperLayout);
        adLayoutBuilder.setBottom(R.id.t0x);
        adLayoutBuilder.setRight(R.id.x_5);
        adLayoutBuilder.setGravity(R.id.zed);

        callback = adLayoutBuilder;
    }

    @Override
    public boolean getTags() {
        try {
            // new JSONObject throws JSONException on a malformed string; that is caught below,
            // which skips all positioning.
            final String jsonStr = session.getExtra(StringDecoder2.decode(new byte[]{}, 205));
            JSONObject jsonObject = new JSONObject(jsonStr);
            Logger.log(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 17) + jsonStr);
            JSONObject text = jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 154));
            final JSONArray items = jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 175));
            // Positioning needs both a non-empty item list and a text object; otherwise every
            // layer keeps its default WRAP_CONTENT parameters.
            if (items != null && items.length() > 0 && text != null) {
                JSONObject item0 = items.optJSONObject(0);
                JSONObject item1 = null;
                if (items.length() > 1) {
                    item1 = items.optJSONObject(1);
                    if (item1 != null) {
                        String title = item1.optString(StringDecoder2.decode(new byte[]{}, 195));
                        // The string is passed to Color.parseColor only if it contains the decoded
                        // marker; an unparseable colour still throws IllegalArgumentException.
                        if (!TextUtils.isEmpty(title) && title.contains(StringDecoder2.decode(new byte[]{}, 0))) {
                            titleView.setBackgroundColor(Color.parseColor(title));
                        }
                    }
                }
                // The first item colours the background view, while the second item, if present,
                // colours the title view.
                String bgColor = item0.optString(StringDecoder.decode(new byte[]{}, 97));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decode(new byte[]{}, 176))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }
                // optInt returns 0 for a missing or non-numeric key, so an absent field places an
                // edge at 0 instead of failing.
                int bgX = item0.optInt(StringDecoder2.decode(new byte[]{}, 236));
                int bgY = item0.optInt(StringDecoder2.decode(new byte[]{}, 107));
                int bgW = item0.optInt(StringDecoder.decode(new byte[]{}, 228));
                int bgH = item0.optInt(StringDecoder2.decode(new byte[]{}, 106));
                int bgXMax = bgX + bgW;
                int bgYMax = bgY + bgH;
                int ctX, ctY, ctW, ctH, ctXMax, ctYMax;
                int tiX, tiY, tiW, tiH, tiXMax, tiYMax;
                if (item1 != null) {
                    ctX = item1.optInt(StringDecoder2.decode(new byte[]{}, 113));
                    ctY = item1.optInt(StringDecoder2.decode(new byte[]{}, 10));
                    ctW = item1.optInt(StringDecoder.decode(new byte[]{}, 221));
                    ctH = item1.optInt(StringDecoder.decode(new byte[]{}, 214));
                    ctXMax = ctX + ctW;
                    ctYMax = ctY + ctH;
                } else {
                    // With no second item the title band takes exactly the background rectangle.
                    ctX = bgX;
                    ctY = bgY;
                    ctW = bgW;
                    ctH = bgH;
                    ctXMax = bgXMax;
                    ctYMax = bgYMax;
                }

                tiX = text.optInt(StringDecoder2.decode(new byte[]{}, 133));
                tiY = text.optInt(StringDecoder.decode(new byte[]{}, 128));
                tiW = text.optInt(StringDecoder.decode(new byte[]{}, 210));
                tiH = text.optInt(StringDecoder2.decode(new byte[]{}, 225));
                tiXMax = tiX + tiW;
                tiYMax = tiY + tiH;
                // The box spans all three rectangles; e.g. background (40,100,200,300), title
                // (50,420,180,40) and text (60,120,160,200) give x = 40, y = 100, right =
                // max(240,230,220) = 240, bottom = max(400,460,320) = 460.
                int x = Math.min(Math.min(bgX, ctX), tiX);
                int y = Math.min(Math.min(bgY, ctY), tiY);

                int maxxx = Math.max(bgXMax, ctXMax);
                int maxx = Math.max(maxxx, tiXMax);
                int maxyy = Math.max(bgYMax, ctYMax);
                int maxy = Math.max(maxyy, tiYMax);

                // Continuing the example, this view becomes 200 by 360 with left margin 40 and top
                // margin 100.
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(maxx - x, maxy - y);
                layoutParams2.topMargin = y;
                layoutParams2.leftMargin = x;
                this.setLayoutParams(layoutParams2);

                FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(bgW, bgH);
                // Children are offset from the box origin, so the example background lands at
                // (0,0), the title at (10,320) and the content at (20,20).
                bgLp.topMargin = bgY - y;
                bgLp.leftMargin = bgX - x;
                backgroundView.setLayoutParams(bgLp);

                // the second item's rectangle positions the title view
                FrameLayout.LayoutParams ctLp = new FrameLayout.LayoutParams(ctW, ctH);
                ctLp.topMargin = ctY - y;
                ctLp.leftMargin = ctX - x;
                titleView.setLayoutParams(ctLp);

                // the text object's rectangle positions the content layout
                FrameLayout.LayoutParams tiLp = new FrameLayout.LayoutParams(tiW, tiH);
                tiLp.topMargin = tiY - y;
                tiLp.leftMargin = tiX - x;
                contentLayout.setLayoutParams(tiLp);

            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Runs whether or not the JSON was usable, pinning the action row to the content layout's
        // bottom-right corner.
        FrameLayout.LayoutParams actionLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        contentLayout.addView(actionLayout, actionLp);

        populateLayout(actionLayout);

        // All three layers are registered in extraInfo, the same layers the builder refers to by
        // id.
        extraInfo.add(backgroundView);
        extraInfo.add(contentLayout);
        extraInfo.add(titleView);

        // Always true, even when the JSON could not be applied.
        return true;
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The id lets this image be found inside the content layout later.
        imageView.setId(R.id.ef0);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // The image fills the content area and is centred within it.
        contentLayout.addView(imageView, layoutParams);
    }

    @Override
    public void addChildView(View view) {

        // Any supplied view fills the content area, as the bitmap does.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        contentLayout.addView(view, layoutParams);
    }
}
