/*
 * Builds a full-screen, undimmed dialog from a layout resource that is looked up by name at
 * runtime. The layout holds a panel, an image, a confirm button, a cancel button and a close
 * button. The constructor runs initViews once, which resolves the view ids, picks one of two row
 * arrangements from a stored integer preference, wires the three buttons, then sizes the panel and
 * image by screen orientation. The click handlers read the listener fields at click time, so
 * listeners installed later through the setters still take effect. Of the three buttons, only the
 * close button dismisses the dialog itself.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.base.text.codec.strings.StringDecoder;
import app.base.text.codec.strings.StringDecoder2;
import app.ui.DisplayUtils;
import app.ui.common.support.util.Logger2;
import app.quaviren.PrefsUtil;

public class ImageDialog extends Dialog
{
    public View cancelButton;
    public View confirmButton;
    public LinearLayout primaryLayout;
    public int secondaryLayoutId;
    public ImageView imageView;
    public int layoutStyle;
    public LinearLayout secondaryLayout;
    public LinearLayout panelLayout;
    public int primaryLayoutId;
    public ImageView closeButton;
    /**
     * All three callbacks start null, and each click handler checks for null before forwarding, so
     * a click with no listener set does nothing.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener closeListener = null;

    public ImageDialog(Context context)
    {
        super(context);
        // initViews runs before any setter can be called, so the button fields are already
        // assigned when setCancelListener or setConfirmListener run.
        initViews(context);
    }
    public void initViews(Context context)
    {
        // getIdentifier returns 0 when no resource matches, and the check below then skips
        // building, wiring and sizing altogether.
        int layoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 230),StringDecoder2.decode(new byte[]{}, 204),context.getPackageName());
        // Defaults to 0 when nothing is stored, which selects the first arrangement below.
        layoutStyle = PrefsUtil.getInt(StringDecoder.decode(new byte[]{}, 211),StringDecoder2.decode(new byte[]{}, 196),0);
        if(layoutId > 0) {
            RelativeLayout rootLayout = (RelativeLayout)LayoutInflater.from(context).inflate(layoutId,null);
            int panelId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 198),StringDecoder2.decode(new byte[]{}, 241),context.getPackageName());
            int imageViewId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 235),StringDecoder.decode(new byte[]{}, 73),context.getPackageName());

            this.panelLayout = rootLayout.findViewById(panelId);
            this.imageView = rootLayout.findViewById(imageViewId);
            this.confirmButton = rootLayout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 29),StringDecoder.decode(new byte[]{}, 21),context.getPackageName()));
            this.cancelButton = rootLayout.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 15),StringDecoder.decode(new byte[]{}, 20),context.getPackageName()));
            this.closeButton = rootLayout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 60),StringDecoder.decode(new byte[]{}, 235),context.getPackageName()));
            this.primaryLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 151),StringDecoder.decode(new byte[]{}, 16),getContext().getPackageName());
            this.secondaryLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 216),StringDecoder2.decode(new byte[]{}, 12),getContext().getPackageName());
            // secondaryLayout is found with primaryLayoutId and primaryLayout with
            // secondaryLayoutId; each style branch places one row BELOW the id of the view held in
            // the other field.
            this.secondaryLayout = rootLayout.findViewById(primaryLayoutId);
            this.primaryLayout = rootLayout.findViewById(secondaryLayoutId);

            RelativeLayout.LayoutParams primaryLayoutParams;
            // Style 0 moves primaryLayout under secondaryLayout, and style 1 moves secondaryLayout
            // under primaryLayout, each with a 20dp gap; any other value keeps the inflated
            // params.
            if(layoutStyle == 0) {
                primaryLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                primaryLayoutParams.addRule(RelativeLayout.BELOW, primaryLayoutId);
                primaryLayoutParams.topMargin = DisplayUtils.dpToPx(context,20f);
                this.primaryLayout.setLayoutParams(primaryLayoutParams);
            }else if(layoutStyle == 1) {
                primaryLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                primaryLayoutParams.addRule(RelativeLayout.BELOW, secondaryLayoutId);
                primaryLayoutParams.topMargin = DisplayUtils.dpToPx(context,20f);
                this.secondaryLayout.setLayoutParams(primaryLayoutParams);
            }

            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Fades the clicked view's alpha from 0 to 1 over 300 ms. The animation is not
                    // awaited, so dismissal follows at once.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v,View.ALPHA,new float[]{0f,1f});
                    objectAnimator.setDuration(300).start();
                    // The callback runs before dismiss(), so it sees the dialog still showing.
                    if(closeListener != null)
                        closeListener.onClick(v);
                    dismiss();
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Unlike close, confirm and cancel only forward the click and leave dismissing
                    // to the listener.
                    if (confirmListener != null)
                        confirmListener.onClick(v);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (cancelListener != null)
                        cancelListener.onClick(v);
                }
            });
            RelativeLayout.LayoutParams lp1;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The default display's current metrics are used, so comparing width with height below
            // tells landscape from portrait.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // 60dp is the height of the image strip, and it is also used to shrink and offset the
            // panel.
            int convasSize = DisplayUtils.dpToPx(context,60f);
            int maxHeight = DisplayUtils.dpToPx(context,340f);
            Logger2.log(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 244) + maxHeight + StringDecoder2.decode(new byte[]{}, 166) + widthPixels + StringDecoder2.decode(new byte[]{}, 90) + heightPixels);
            ImageView toPadLp;
            // Landscape: size everything from the (capped) screen height
            if(widthPixels > heightPixels)
            {
                // The panel side is capped at 340dp or the screen height, whichever is smaller.
                // For example, at 2x density with a 720px-high screen, mh = min(680, 720) = 680.
                int mh = maxHeight <= heightPixels ? maxHeight : heightPixels;
                // Continuing the example, convasSize is 120px, so the panel is 560px wide and 560
                // - 20 = 540px high, with a -120px bottom margin.
                RelativeLayout.LayoutParams lp00 = new RelativeLayout.LayoutParams(mh - convasSize, (mh - convasSize) - DisplayUtils.dpToPx(context,10f));
                lp00.bottomMargin = convasSize * -1;
                lp00.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.panelLayout.setLayoutParams(lp00);

                Logger2.log(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 139) + mh);
                Logger2.log(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 75) + convasSize);
                // Takes 70dp off each side, so 680 - 2*140 = 400px wide in the example.
                int shortW = mh - 2 * DisplayUtils.dpToPx(context,70f);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(shortW,convasSize);
                // With ABOVE the panel, a -34dp bottom margin makes the image overlap the panel's
                // top edge by that much.
                lp.bottomMargin = DisplayUtils.dpToPx(context,-34f);
                lp.topMargin = DisplayUtils.dpToPx(context,10f);
                lp.addRule(RelativeLayout.ABOVE, panelId);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.imageView.setLayoutParams(lp);

                int close = DisplayUtils.dpToPx(context,40f);
                lp1 = new RelativeLayout.LayoutParams(close,close);
                // A 40dp square close button sits right of the image, 10dp away and 18dp down.
                lp1.addRule(RelativeLayout.RIGHT_OF, imageViewId);
                lp1.leftMargin = DisplayUtils.dpToPx(context,10f);
                lp1.topMargin = DisplayUtils.dpToPx(context,18f);
                // toPadLp names the view that receives lp1 at the shared assignment below: the
                // close button in landscape, the image in portrait. In portrait the close button
                // keeps its inflated params.
                toPadLp = this.closeButton;
            }else
            {
                int horizontalMargin = DisplayUtils.dpToPx(context,30f);
                // -1 is MATCH_PARENT. The panel spans the width less 30dp per side and is
                // maxHeight tall.
                RelativeLayout.LayoutParams lp00 = new RelativeLayout.LayoutParams(-1,maxHeight);
                lp00.rightMargin = horizontalMargin;
                lp00.leftMargin = horizontalMargin;
                lp00.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.panelLayout.setLayoutParams(lp00);

                // The image strip is inset further, 70dp per side, and overlaps the panel top by
                // 22dp through the negative bottom margin.
                horizontalMargin = DisplayUtils.dpToPx(context,70f);
                lp1 = new RelativeLayout.LayoutParams(-1,convasSize);
                lp1.rightMargin = horizontalMargin;
                lp1.leftMargin = horizontalMargin;
                lp1.bottomMargin = DisplayUtils.dpToPx(context,-22f);
                lp1.addRule(RelativeLayout.ABOVE, panelId);
                lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                toPadLp = this.imageView;
            }
            toPadLp.setLayoutParams(lp1);

            // Android requires window features to be requested before content is set, so this must
            // stay ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            FrameLayout.LayoutParams dialogLp = new FrameLayout.LayoutParams(-1,-1);
            setContentView(rootLayout, dialogLp);
            Window dialogWindow = getWindow();
            if (dialogWindow != null)
            {
                // Clearing the dim flag, zeroing the dim amount and using a fully transparent
                // background leave only the inflated views visible over the screen behind.
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                // MATCH_PARENT sizing makes the window span the screen, so the panel centred in
                // the root is centred on the display.
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialogWindow.setDimAmount(0);
            }
        }
    }

    public void setCloseListener(View.OnClickListener listener)
    {
        this.closeListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener)
    {
        // A null listener hides the button with GONE, so it also takes no space in its row; a
        // non-null one shows it.
        this.cancelButton.setVisibility((listener == null)?ImageView.GONE:ImageView.VISIBLE);
        this.cancelListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener)
    {
        // Same rule as the cancel button: visibility follows whether a listener is given.
        this.confirmButton.setVisibility((listener == null)?ImageView.GONE:ImageView.VISIBLE);
        this.confirmListener = listener;
    }
}
