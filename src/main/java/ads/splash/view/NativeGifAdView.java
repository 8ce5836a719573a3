/*
 * Builds a fixed-size ad card whose position and size come from four integers looked up through
 * domain, with an image area, an info row, a GIF frame and a close button. getIcon must run first:
 * it creates the shared layouts, attaches the root to this view and hands an AdLayout builder to
 * callback. getTags then sizes and stacks the children, and applyBitmap or addChildView fill the
 * image area.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fy.wdnc.mi.R;
import com.ralverel.AspectRatioFrameLayout;

import pl.droidsonroids.gif.GifImageView;

import ads.common.util.text.codec.StringDecoder;
import ads.common.util.text.codec.StringDecoder2;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;
import app.ui.DisplayUtils;

public class NativeGifAdView extends ImageAdView {

    /**
     * Created in getIcon; getTags, applyBitmap and addChildView all dereference these, so calling
     * any of them before getIcon fails with a NullPointerException.
     */
    public FrameLayout rootLayout;
    public AspectRatioFrameLayout adView2;
    public LinearLayout infoLayout;

    public NativeGifAdView(Context context, MutableAdContainer mutableAdContainer) {
        super(context, mutableAdContainer);
    }

    @Override
    public String getAppName() {
        return StringDecoder2.decode(new byte[]{}, 246);
    }

    @Override
    public void getIcon() {
        rootLayout = new FrameLayout(getContext());
        adView2 = new AspectRatioFrameLayout(getContext());
        infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // These ids are the ones the builder below is given, so changing one here means changing
        // it there too.
        rootLayout.setId(R.id.enq);
        adView2.setId(R.id.x_5);
        infoLayout.setId(R.id.zed);

        addView(rootLayout);
        // Only the root is registered in extraInfo; its children are reached through it.
        extraInfo.add(rootLayout);

        // The builder keeps the root and refers to adView2 and infoLayout only by the ids set
        // above.
        AdLayout.AdLayoutBuilder adLayoutBuilder = new AdLayout.AdLayoutBuilder(rootLayout);
        adLayoutBuilder.setRight(R.id.x_5);
        adLayoutBuilder.setGravity(R.id.zed);
        this.callback = adLayoutBuilder;
    }

    @Override
    public boolean getTags() {
        // Each value is looked up through domain and parsed as a decimal int; a missing or
        // non-numeric value makes parseInt throw NumberFormatException, which is not caught here.
        int x = Integer.parseInt(domain.decodeString(StringDecoder.decode(new byte[]{}, 79)));
        int y = Integer.parseInt(domain.decodeString(StringDecoder2.decode(new byte[]{}, 7)));
        int width = Integer.parseInt(domain.decodeString(StringDecoder.decode(new byte[]{}, 16)));
        int width2 = Integer.parseInt(domain.decodeString(StringDecoder.decode(new byte[]{}, 71)));

        int margin = DisplayUtils.dipToPx(getContext(), 2);
        int closeSize = DisplayUtils.dipToPx(getContext(), 15);
        // The image area keeps a 5:6 shape, e.g. width 500 gives height 500 * 6 / 5 = 600.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(margin, margin, margin, margin);
        rootLayout.addView(adView2, layoutParams);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        rootLayout.addView(infoLayout, layoutParams2);
        populateLayout(infoLayout);

        // Added after adView2 and infoLayout at MATCH_PARENT, so it is drawn over both as a
        // bordered frame covering the whole card.
        GifImageView gifImageView = new GifImageView(getContext());
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        rootLayout.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.native_close);

        // Added last, so the 15dp close button sits above the GIF frame in the top-right corner.
        FrameLayout.LayoutParams layoutParams2x = new FrameLayout.LayoutParams(closeSize, closeSize);
        layoutParams2x.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams2x.setMargins(margin, margin, margin, margin);
        rootLayout.addView(imageView, layoutParams2x);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });

        // The card itself is width by width2 pixels, offset by x and y through margins rather than
        // by translation.
        FrameLayout.LayoutParams layoutParams22 = new FrameLayout.LayoutParams(width, width2);
        layoutParams22.topMargin = y;
        layoutParams22.leftMargin = x;
        this.setLayoutParams(layoutParams22);
        this.setBackgroundColor(Color.WHITE);

        // Always true; parse failures surface as exceptions instead.
        return true;
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Each call adds another full-size image to the image area.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        adView2.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addChildView(View view) {
        // The view fills the same image area the bitmap uses.
        adView2.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
