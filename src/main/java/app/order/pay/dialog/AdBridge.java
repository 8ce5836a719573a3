/*
 * Builds a full-screen, transparent, undimmed dialog from a layout that is looked up by name at
 * run time, then positions its parts in code. The constructor runs init, which inflates the
 * layout, finds the child views, orders two stacked sections by a stored mode and sizes the
 * content box, footer image and close button by screen orientation. Three click targets forward to
 * listeners held in fields; the click handlers read those fields through static getters when
 * clicked, so listeners set after construction still take effect. The close button also dismisses
 * the dialog.
 */
package app.order.pay.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.core.core.util.util.StringDecoder;
import app.core.core.util.util.TextDecoder;
import app.order.core.util.display.DisplayUtil;
import app.order.core.util.support.ConfigStore;
import app.order.core.util.support.Logger2;

public class AdBridge extends Dialog {
    public LinearLayout contentLayout;
    public ImageView footerImage;
    /**
     * Listener for the view in instance; null hides that view, as set by setAdViewsListener.
     */
    public View.OnClickListener adViews = null;
    public View instance;
    public View pendingLoaders;
    public ImageView ignoredKeys;
    public View.OnClickListener allowedHosts = null;
    public View.OnClickListener adSlots = null;
    /**
     * Holds a resource id, not a count; it locates headerLayout and is the anchor for the mode 1
     * rule.
     */
    public int failCount;
    public LinearLayout headerLayout;
    public int bodyId;
    public LinearLayout bodyLayout;
    /**
     * Read from ConfigStore in init with default 0; only 0 and 1 change the layout.
     */
    public int layoutMode;


    /**
     * Relies on init having assigned instance, which happens only when the layout was found.
     * Passing null hides the view, so the button shows only while a handler exists.
     */
    public void setAdViewsListener(View.OnClickListener adViews) {
        instance.setVisibility(adViews != null ? View.VISIBLE : View.GONE);
        this.adViews = adViews;
    }

    /**
     * Same pattern as setAdViewsListener, for the pendingLoaders view.
     */
    public void setAllowedHostsListener(View.OnClickListener allowedHosts) {
        pendingLoaders.setVisibility(allowedHosts != null ? View.VISIBLE : View.GONE);
        this.allowedHosts = allowedHosts;
    }


    public  AdBridge(Context context) {
        super(context);

        init(context);
    }

    public void init(Context context) {
        RelativeLayout apiViewLayout;
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int layoutId = resources.getIdentifier(TextDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 223), packageName);
        layoutMode = ConfigStore.getInt(StringDecoder.decode(new byte[]{}, 9), TextDecoder.decode(new byte[]{}, 24), 0);
        // All view lookup, sizing and window setup runs only inside this branch; otherwise every
        // view field stays null.
        if (layoutId != -1) {
            apiViewLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int resId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 26), context.getPackageName());
            int resId2 = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 139), TextDecoder.decode(new byte[]{}, 169), context.getPackageName());
            contentLayout = apiViewLayout.findViewById(resId);
            footerImage = apiViewLayout.findViewById(resId2);
            instance = apiViewLayout.findViewById(context.getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 201), TextDecoder.decode(new byte[]{}, 49), context.getPackageName()));
            pendingLoaders = apiViewLayout.findViewById(context.getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 149), TextDecoder.decode(new byte[]{}, 187), context.getPackageName()));
            ignoredKeys = apiViewLayout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 182), TextDecoder.decode(new byte[]{}, 137), context.getPackageName()));
            bodyId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 89), TextDecoder.decode(new byte[]{}, 16), getContext().getPackageName());
            failCount = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 255), TextDecoder.decode(new byte[]{}, 228), getContext().getPackageName());
            bodyLayout = apiViewLayout.findViewById(bodyId);
            headerLayout = apiViewLayout.findViewById(failCount);
            // The stored mode decides which of the two layouts is placed below the other
            if (layoutMode == 0) {
                // Mode 0 places headerLayout below bodyLayout with a 20dp gap; mode 1 below does
                // the reverse. Any other mode keeps the positions from the layout file.
                LayoutParams lp_bodyLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp_bodyLayout.addRule(RelativeLayout.BELOW, bodyId);
                lp_bodyLayout.topMargin = DisplayUtil.dpToPx(context, 20);
                headerLayout.setLayoutParams(lp_bodyLayout);
            } else if (layoutMode == 1) {
                LayoutParams lp_bodyLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp_bodyLayout.addRule(RelativeLayout.BELOW, failCount);
                lp_bodyLayout.topMargin = DisplayUtil.dpToPx(context, 20);
                bodyLayout.setLayoutParams(lp_bodyLayout);
            }
            // Close button: the fade-in starts, the optional adSlots listener runs, and then the
            // dialog is dismissed whether or not a listener was set.
            this.ignoredKeys.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0.0F, 1.0F).setDuration(300L).start();
                    if (AdBridge.getAdSlots(AdBridge.this)!= null) {
                       AdBridge.getAdSlots(AdBridge.this) .onClick(v);
                    }
                    AdBridge.this.dismiss();
                }
            });
            // The listener is fetched at click time, so a handler set later through
            // setAdViewsListener is used.
            this.instance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdBridge.getAdViews(AdBridge.this) != null) {
                        AdBridge.getAdViews(AdBridge.this).onClick(view);
                    }
                }
            });
            this.pendingLoaders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdBridge.getAllowedHosts(AdBridge.this) != null) {
                        AdBridge.getAllowedHosts(AdBridge.this).onClick(view);
                    }
                }
            });
            // The window exists from the Dialog constructor, so screen metrics can be read before
            // setContentView.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            int bottomHeight = DisplayUtil.dpToPx(context, 60);
            // 340dp in pixels, the upper bound for the content box; at density 2 it is 680px and
            // bottomHeight is 120px.
            int _350 = DisplayUtil.dpToPx(context, 340);
            String sizeInfo = StringDecoder.decode(new byte[]{}, 106) + _350 + TextDecoder.decode(new byte[]{}, 153) + width + StringDecoder.decode(new byte[]{}, 141) + height;
            Logger2.log(StringDecoder.decode(new byte[]{}, 134), sizeInfo);
            // Orientation is judged only by comparing pixel width and height; equal sides take the
            // portrait branch.
            if (width > height) {
                // Landscape: the content box is sized from the smaller of the screen height and 340dp
                LayoutParams temp_contentLayout = new LayoutParams(Math.min(_350, height) - bottomHeight, Math.min(_350, height) - bottomHeight - DisplayUtil.dpToPx(context, 10));
                // Worked example on a 1920x1080 screen at density 2: min(680,1080)=680, so the box
                // is 560 wide and 540 high, with this margin at -120.
                temp_contentLayout.bottomMargin = bottomHeight * -1;
                temp_contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(temp_contentLayout);
                String heightInfo = StringDecoder.decode(new byte[]{}, 197) + Math.min(_350, height);
                Logger2.log(TextDecoder.decode(new byte[]{}, 135), heightInfo);
                String bottomInfo = TextDecoder.decode(new byte[]{}, 45) + bottomHeight;
                Logger2.log(TextDecoder.decode(new byte[]{}, 152), bottomInfo);
                // Footer width is the same bound less 70dp per side: 680-280=400px wide and 120px
                // high at density 2. The negative bottom margin pulls it 34dp down over the top
                // edge of the content box it sits above.
                temp_contentLayout = new LayoutParams(Math.min(_350, height) - (DisplayUtil.dpToPx(context, 70) * 2), bottomHeight);
                temp_contentLayout.bottomMargin = DisplayUtil.dpToPx(context, -34);
                temp_contentLayout.topMargin = DisplayUtil.dpToPx(context, 10);
                temp_contentLayout.addRule(RelativeLayout.ABOVE, resId);
                temp_contentLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                footerImage.setLayoutParams(temp_contentLayout);
                // The close button is a 40dp square placed right of the footer image, so in
                // landscape it moves with the footer.
                int closeSize = DisplayUtil.dpToPx(context, 40);
                LayoutParams temp_footerImage = new LayoutParams(closeSize, closeSize);
                temp_footerImage.addRule(RelativeLayout.RIGHT_OF, resId2);
                temp_footerImage.leftMargin = DisplayUtil.dpToPx(context, 10);
                temp_footerImage.topMargin = DisplayUtil.dpToPx(context, 18);
                this.ignoredKeys.setLayoutParams(temp_footerImage);
            } else {
                // Portrait: the box spans the screen width less 30dp each side at a fixed 340dp
                // height; the close button keeps its layout file position.
                int sideMargin = DisplayUtil.dpToPx(context, 30);
                LayoutParams temp_contentLayout = new LayoutParams(-1, _350);
                temp_contentLayout.rightMargin = sideMargin;
                temp_contentLayout.leftMargin = sideMargin;
                temp_contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(temp_contentLayout);
                int footerMargin = DisplayUtil.dpToPx(context, 70);
                LayoutParams temp_footerImage = new LayoutParams(-1, bottomHeight);
                temp_footerImage.rightMargin = footerMargin;
                temp_footerImage.leftMargin = footerMargin;
                // Overlaps the footer 22dp onto the content box below it; at density 3 this is
                // -66px.
                temp_footerImage.bottomMargin = DisplayUtil.dpToPx(context, -22);
                temp_footerImage.addRule(RelativeLayout.ABOVE, resId);
                temp_footerImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
                footerImage.setLayoutParams(temp_footerImage);
            }
            // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView,
            // which throws otherwise.
            requestWindowFeature(1);
            setContentView(apiViewLayout, new FrameLayout.LayoutParams(-1, -1));
            Window window = getWindow();
            if (window != null) {
                // Flag 2 is FLAG_DIM_BEHIND; clearing it together with a dim amount of 0 leaves
                // the screen behind undimmed.
                getWindow().clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                // Together with zero decor padding and a transparent background, this lets the
                // inflated layout fill the whole screen.
                window.setLayout(-1, -1);
                window.setDimAmount(0.0f);
            }
        }
    }

    /**
     * Unlike the other two setters, this one does not change any view's visibility; the close
     * button stays shown with or without a listener.
     */
    public void setAdSlotsListener(View.OnClickListener adSlots) {
        this.adSlots = adSlots;
    }

    /**
     * These getters return the field's current value and are how the anonymous click handlers in
     * init read the listeners.
     */
    public static View.OnClickListener getAdSlots(AdBridge dialog) {
        return dialog.adSlots;
    }

    public static View.OnClickListener getAdViews(AdBridge dialog) {
        return dialog.adViews;
    }

    public static View.OnClickListener getAllowedHosts(AdBridge dialog) {
        return dialog.allowedHosts;
    }
}
