/*
 * Builds a message-style ad bar pinned to the bottom of its parent, with a title, a description, a
 * top line, a 16:9 media frame and a close button. getIcon must run before the other methods,
 * because it fills the fields, creates the action row in the footer and fills the text from config
 * with fallbacks. applyBitmap or addChildView then puts the media in the frame through fillMedia
 * and populates the action row. getTags fixes the bar height from defaultHeight. notifyExposure
 * starts an endless shake animation on the title, and onAdClosed frees the copied background
 * bitmap.
 */
package ads.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fy.wdnc.mi.R;
import com.ralverel.AspectRatioFrameLayout;

import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import ads.view.container.AdLayout;
import ads.view.container.AdContainer;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;
import app.image.cache.ImageCache;
import app.ads.support.common.log.Logger2;
import app.ui.DisplayUtils;
import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.StringDecoder2;

public class NativeMsgView extends ImageAdView {

    public ViewGroup contentView;

    /**
     * Height of the bar in dp. It is static, so a change affects every instance, and both getTags
     * and the media width in getIcon read it.
     */
    public static int defaultHeight = 100;
    /**
     * A copy made in applyBitmap or the bitmap loaded in fillMedia; onAdClosed recycles it.
     */
    public Bitmap bgBitmap;
    public TextView titleView;
    public LinearLayout actionLayout;
    public AspectRatioFrameLayout mediaView;
    public RelativeLayout footerLayout;

    static {
        StringDecoder2.decode(new byte[]{}, 98);
    }

    public NativeMsgView(Context context, MutableAdContainer mutableAdContainer) {
        super(context, mutableAdContainer);
    }

    @Override
    public String getAppName() {
        return StringDecoder2.decode(new byte[]{}, 143);
    }

    @Override
    public void registerTextView(TextView view) {
        // A fresh AdData with no overrides is set on config each time this runs; getIcon calls it
        // once, after the text is set.
        config.setAdData(new AdContainer.AdData() {
        });
    }

    @Override
    public void getIcon() {
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.rs0, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // The content is added with WRAP_CONTENT height and BOTTOM gravity, so it hugs the bottom
        // edge of this view, whose height getTags sets.
        this.addView(contentView, lp);

        footerLayout = findViewById(R.id.enq);
        titleView = findViewById(R.id.t0x);
        TextView descView = findViewById(R.id.jac);
        TextView topTitleView = findViewById(R.id.urz);
        mediaView = findViewById(R.id.x_5);
        ImageView closeView = findViewById(R.id.ylp);
        // The action row is made in code and given the id zed, so the builder can find it in the
        // tree it maps.
        actionLayout = new LinearLayout(getContext());
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setId(R.id.zed);

        RelativeLayout.LayoutParams actionLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.addView(actionLayout, actionLp);


        AdLayout.AdLayoutBuilder builder = new AdLayout.AdLayoutBuilder(contentView);
        builder.setBottom(R.id.t0x);
        builder.setRight(R.id.x_5);
        builder.setGravity(R.id.zed);
        builder.setHeight(R.id.jac);
        builder.setTop(R.id.urz);

        this.callback = builder;

        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // The media width is 16/9 of the bar height with integer division, e.g. 100dp at density 3
        // is 300px, and 300*16/9 gives 533px.
        params.width = (DisplayUtils.dp2px(getContext(), defaultHeight) * 16) / 9;
        mediaView.setLayoutParams(params);

        extraInfo.add(footerLayout);
        extraInfo.add(mediaView);
        extraInfo.add(titleView);
        extraInfo.add(descView);

        // The subtitle goes to the top line; when it is empty, that line is made INVISIBLE, so it
        // keeps its space in the layout.
        String desc = "";
        if (!TextUtils.isEmpty(config.getSubtitle())) {
            desc = config.getSubtitle();
        }

        if (!TextUtils.isEmpty(desc)) {
            topTitleView.setText(desc);
        } else {
            topTitleView.setVisibility(INVISIBLE);
        }
        String title = config.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(StringDecoder2.decode(new byte[]{}, 201));
        }
        if (!TextUtils.isEmpty(config.getDescription())) {
            descView.setText(config.getDescription());
        } else {
            descView.setText(StringDecoder2.decode(new byte[]{}, 157));
        }

        // An empty listener still makes the view clickable, so taps on the bar are used up here
        // and never reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClosed();
            }
        });

        registerTextView(titleView);

    }

    @Override
    public boolean getTags() {
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), defaultHeight)));
        return true;
    }

    @Override
    public void onAdClosed() {
        // The base close runs first; then the bitmap is recycled only if it is not already
        // recycled, and the field is set to null so a second close does nothing.
        super.onAdClosed();

        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ef0);
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Only square bitmaps smaller than 150px keep their own size, e.g. 100x100 stays 100x100
        // and is centered, while 200x200 or 100x150 fill the frame.
        if (bitmapW == bitmapH) {
            if (bitmapW < 150 || bitmapH < 150) {
                params.width = bitmapW;
                params.height = bitmapH;
            }
        }
        // A mutable RGB_565 copy backs the cover, so the bitmap passed in is not itself the one
        // recycled by onAdClosed.
        bgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMedia(mediaView, bgBitmap);
        // The order of addView sets the stacking: the cover and the jfa overlay from fillMedia lie
        // below, and this image is drawn on top.
        mediaView.addView(imageView, params);
        populateLayout(actionLayout);
    }


    // 封面的处理
    public final void fillMedia(FrameLayout container, Bitmap bitmap) {

        // With a bitmap, the cover and a full-size jfa overlay are added at once; without one, the
        // subtitle is used as an image URL.
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(imageView, imgLp);

            ImageView iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageResource(R.drawable.jfa);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(iconView, lp);
        } else {
            String url = getSubtitle();
            if (!TextUtils.isEmpty(url)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(imageView, imgLp);

                ImageView iconView = new ImageView(getContext());
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageResource(R.drawable.jfa);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(iconView, lp);

                loadImage(url, new ImageCache.AdImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // The async result is dropped when the session has already been cleared,
                        // so a closed ad's views are not updated.
                        if (getAdItemSecondary(NativeMsgView.this) == null) {
                            Logger2.error(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 14));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.info(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 79));
                            container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 4)));
                            return;
                        }
                        Logger2.info(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 52));

                        // The loaded bitmap becomes bgBitmap, so onAdClosed recycles it too.
                        bgBitmap = bitmap;
                        imageView.setImageBitmap(getBgBitmap(NativeMsgView.this));
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (getAdItem(NativeMsgView.this) == null) {
                            Logger2.error(StringDecoder.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 82));
                            return;
                        }
                        Logger2.info(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 230) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 20)));
                    }
                });

            } else {
                // With no bitmap and no URL, only a solid background color fills the frame.
                container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 170)));
            }
        }
        // This log runs on every path, right away, before any async load has finished.
        Logger2.info(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 74));
    }

    @Override
    public void addChildView(View childView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The cover from config's image is added before the child, so the child is drawn above it.
        fillMedia(mediaView, config.getImage());
        mediaView.addView(childView, params);
        populateLayout(actionLayout);
    }

    @Override
    public void notifyExposure(ViewHost host, String mediationName) {
        super.notifyExposure(host, mediationName);

        AnimatorSet animator = new AnimatorSet();
        // The keyframes swing the title between 15 and -15 three times in each cycle; a repeat
        // count of -1 makes it loop until it is stopped.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(titleView, StringDecoder.decode(new byte[]{}, 207), 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
        objectAnimator.setRepeatCount(-1);
        // AnimatorSet applies this duration to its child, so each swing cycle lasts 1000ms.
        animator.setDuration(1000);
        animator.play(objectAnimator);
        // The set is kept in the inherited animator field, so code elsewhere can reach it to stop
        // it.
        this.animator = animator;
        animator.start();
    }

    /**
     * Both this method and getAdItemSecondary return the same session field; the load callbacks
     * use them to check that the ad is still live.
     */
    public static AdRequest getAdItem(NativeMsgView nativeMsgView) {
        return nativeMsgView.session;
    }

    public static AdRequest getAdItemSecondary(NativeMsgView nativeMsgView) {
        return nativeMsgView.session;
    }

    public static Bitmap getBgBitmap(NativeMsgView nativeMsgView) {
        return nativeMsgView.bgBitmap;
    }

    /**
     * Sets the field and returns the same bitmap it was given.
     */
    public static Bitmap setBgBitmap(NativeMsgView nativeMsgView, Bitmap bitmap) {
        nativeMsgView.bgBitmap = bitmap;
        return bitmap;
    }
}
