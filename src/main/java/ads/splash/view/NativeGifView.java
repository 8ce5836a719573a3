/*
 * Builds a banner ad view whose media area sits in a fixed-ratio frame. getIcon must run first: it
 * inflates the layout, fills the fields, loads a drawable into gifView through Glide, registers
 * views in extraInfo and wires the close button. getTags then sizes the banner from the session
 * subtype and may widen a container found in AdContainerRegistry, saving its old width in
 * originalWidth. onAdClosed puts that width back before the base close logic. applyBitmap and
 * addChildView place media inside gifContainer.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fy.wdnc.mi.R;
import com.ralverel.AspectRatioFrameLayout;

import ad.mediation.base.adapter.AdContainerRegistry;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;
import app.ui.DisplayUtils;
import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.StringDecoder2;

public class NativeGifView extends ImageAdView {
    public ImageView closeButton;
    public ImageView gifView;
    public View rootView;
    public AspectRatioFrameLayout gifContainer;

    /**
     * Width saved when getTags widens the registry container; it stays 0 until that happens, and
     * onAdClosed only restores it when it is positive.
     */
    public int originalWidth;

    public NativeGifView(Context context, MutableAdContainer mutableAdContainer) {
        super(context, mutableAdContainer);
    }

    @Override
    public String getAppName() {
        return StringDecoder2.decode(new byte[]{}, 195);
    }

    @Override
    public void getIcon() {
        // The layout is inflated without a parent, so its root layout params are dropped and
        // addView gives rootView default FrameLayout params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.jl, null);
        this.addView(rootView);
        gifContainer = rootView.findViewById(R.id.x_5);
        closeButton = rootView.findViewById(R.id.ylp);
        LinearLayout actionLayout = rootView.findViewById(R.id.zed);
        gifView = rootView.findViewById(R.id.k2b);

        // The builder maps layout ids to roles; it is kept as callback, so the base class can use
        // it after this method returns.
        AdLayout.AdLayoutBuilder builder = new AdLayout.AdLayoutBuilder(rootView);
        builder.setRight(R.id.x_5);
        builder.setGravity(R.id.zed);
        this.callback = builder;

        // A 1.6 ratio makes the media frame's height 10/16 of its width.
        gifContainer.setAspectRatio(1.6f);
        gifContainer.setOrientation(LinearLayout.HORIZONTAL);

        Glide.with(getContext())
                .load(R.drawable.native_msg_gif_bg)
                .into(gifView);

        populateLayout(actionLayout);
        // Both the root and the media frame go into extraInfo, which the base class keeps for the
        // ad's registered views.
        extraInfo.add(rootView);
        extraInfo.add(gifContainer);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClosed();
            }
        });

    }

    @Override
    public boolean getTags() {
        // The default height is 50dp; subtype 7 gives 80dp and subtype 8 gives 100dp. Both shrink
        // the close button to a fifth of 100dp or a quarter of 80dp, so it is 20dp in each case;
        // other subtypes leave it as the layout set it.
        int screenMode = session.getSubType();
        int height = DisplayUtils.dp2px(getContext(), 50f);
        ViewGroup.LayoutParams params = closeButton.getLayoutParams();
        switch (screenMode) {
            case 7:
                height = DisplayUtils.dp2px(getContext(), 80f);
                params.height = height / 4;
                closeButton.setLayoutParams(params);
                break;
            case 8:
                height = DisplayUtils.dp2px(getContext(), 100f);
                params.height = height / 5;
                closeButton.setLayoutParams(params);
                break;
        }
        // The width is always six times the height, e.g. 50dp at density 2 is 100px high and 600px
        // wide, set on both this view and gifView.
        int width = height * 6;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams gifViewParams = gifView.getLayoutParams();
        gifViewParams.width = width;
        gifViewParams.height = height;
        gifView.setLayoutParams(gifViewParams);

        ViewGroup container = AdContainerRegistry.getInstance().findContainer(StringDecoder2.decode(new byte[]{}, 196));
        // The container is only widened, never narrowed, so a container already at least this wide
        // keeps its size.
        if (container != null) {
            // 如果视图的宽度大于了原来容器的宽度
            ViewGroup.LayoutParams containerParams = container.getLayoutParams();
            if (width > containerParams.width) {
                // If the container's width is MATCH_PARENT or WRAP_CONTENT, the stored value is
                // negative and the guard in onAdClosed skips the restore.
                originalWidth = containerParams.width;
                containerParams.width = width;
                container.setLayoutParams(containerParams);
            }
        }

        return true;
    }

    @Override
    public void onAdClosed() {
        ViewGroup container = AdContainerRegistry.getInstance().findContainer(StringDecoder.decode(new byte[]{}, 94));
        if (container != null) {
            // 恢复容器原来的宽度
            if (originalWidth > 0) {
                ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                containerParams.width = originalWidth;
                container.setLayoutParams(containerParams);
            }
        }
        // The width is restored before the base close logic runs.
        super.onAdClosed();
    }


    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView on top of any earlier children of gifContainer; its width
        // wraps the bitmap and its height fills the frame.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        gifContainer.addView(imageView, lp);
    }

    @Override
    public void addChildView(View childView) {
        // The child fills the whole media frame and is drawn above anything added earlier.
        gifContainer.addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

}
