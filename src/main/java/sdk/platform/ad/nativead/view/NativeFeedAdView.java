/*
 * Builds a vertical block made of a media frame, a title taken from the config and an action row,
 * with a close button at the top end, and pins the whole view full-width to the bottom of its
 * parent. getIcon must run before applyBitmap or addChildView, because those two use the mediaView
 * and actionLayout it creates. Whichever of the two fills the media frame also fills the action
 * row through populateLayout.
 */
package sdk.platform.ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;

/** A feed ad at the bottom of the screen: the ad's picture or view, its title and a close button. */
public class NativeFeedAdView extends ImageAdView {
    public FrameLayout mediaView;
    public LinearLayout actionLayout;
    public ImageView closeView;

    public NativeFeedAdView(Context context, MutableAdContainer config) {
        super(context, config);
    }

    @Override
    public String getAppName() {
        return config.getAppName();
    }

    @Override
    public void getIcon() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        mediaView = new FrameLayout(getContext());
        content.addView(mediaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(getContext());
        titleView.setText(config.getTitle());
        content.addView(titleView);
        actionLayout = new LinearLayout(getContext());
        content.addView(actionLayout);
        addView(content);
        closeView = new ImageView(getContext());
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });
        addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        // The builder gets the content block, not this view, so the close button stays outside it.
        callback = new AdLayout.AdLayoutBuilder(content);
        // Only the media frame and the title go into extraInfo; the close button and the action
        // row do not.
        extraInfo.add(mediaView);
        extraInfo.add(titleView);
    }

    @Override
    public boolean getTags() {
        // WRAP_CONTENT height lets the ad take only as much of the bottom edge as its content
        // needs.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return true;
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        mediaView.addView(createImageView(getContext(), bitmap));
        populateLayout(actionLayout);
    }

    @Override
    public void addChildView(View view) {
        mediaView.addView(view);
        populateLayout(actionLayout);
    }
}
