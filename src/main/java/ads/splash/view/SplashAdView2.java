/*
 * Builds a splash-style ad view on top of ImageAdView: it inflates one of two layouts chosen by
 * the session's sub type, fills the title, call-to-action and subtitle texts from the config, and
 * registers the click and close views. getIcon drives setup by calling applyLayout, looking up the
 * child views into fields, and then calling bindListeners. Media arrives either as a bitmap
 * through applyBitmap or as a child view through addChildView. Both paths call setupBackground to
 * layer a background in contentLayout, add the media, then append footerLayout at the bottom-right
 * for populateLayout to fill. notifyExposure reveals the close view and starts a pulse animation,
 * and onAdClosed recycles the kept background bitmap, so getIcon must run before any of these.
 */
package ads.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fy.wdnc.mi.R;
import com.ralverel.AspectRatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.image.cache.ImageCache.AdImageCallback;
import app.ads.common.util.log.Logger2;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import ads.view.container.MutableAdContainer;
import app.ui.overlay.ImageAdView;
import ads.view.container.AdContainer.AdData;
import ads.view.container.AdLayout.AdLayoutBuilder;
import app.util.text.codec.impl.StringDecoder;
import app.util.text.codec.impl.StringDecoder2;

public class SplashAdView2 extends ImageAdView {
   /**
    * Created in getIcon as a horizontal row with id zed, the same id given to the builder as
    * gravity; it is added at the bottom-right of contentLayout and filled by populateLayout.
    */
   public LinearLayout footerLayout;
   /**
    * Holds the session sub type, or 16 when that type is unknown; formatText reads it, so
    * applyLayout must have run first.
    */
   public int screenOrientation;
   public int layoutResId;
   public View contentView;
   public TextView titleText;
   public TextView subtitleText;
   public TextView ctaText;
   public ImageView closeView;
   /**
    * Set either to the RGB_565 copy made in applyBitmap or to the bitmap loaded asynchronously in
    * setupBackground; onAdClosed recycles it and clears it.
    */
   public Bitmap backgroundBitmap;

   public AspectRatioFrameLayout contentLayout;

   public SplashAdView2(Context context, MutableAdContainer container) {
      super(context, container);
   }

   /**
    * With a bitmap, stacks a full-size image and a stretched jfa overlay. Without one, passes
    * getSubtitle's value to loadImage and fills the same image view when the load finishes. With
    * neither, it falls back to a solid color.
    */
   public final void setupBackground(AspectRatioFrameLayout contentLayout, Bitmap bitmap) {
      if (bitmap != null) {
         // -1 is MATCH_PARENT; the overlay is added after the image so it draws on top of it.
         contentLayout.addView(this.createImageView(this.getContext(), bitmap), new FrameLayout.LayoutParams(-1, -1));
         ImageView block = new ImageView(this.getContext());
         block.setScaleType(ImageView.ScaleType.FIT_XY);
         block.setImageResource(R.drawable.jfa);
         contentLayout.addView(block, new FrameLayout.LayoutParams(-1, -1));
      } else {
         String subtitle = this.getSubtitle();
         if (!TextUtils.isEmpty(subtitle)) {
            // The empty image view and the overlay are added before the load starts so the
            // layering is already in place; the callback later sets the bitmap on this same
            // instance.
            ImageView imageView = this.createImageView(this.getContext(), null);
            contentLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView block = new ImageView(this.getContext());
            block.setScaleType(ImageView.ScaleType.FIT_XY);
            block.setImageResource(R.drawable.jfa);
            contentLayout.addView(block, new FrameLayout.LayoutParams(-1, -1));
            this.loadImage(subtitle, new AdImageCallback() {
               @Override
               public void onLoaded(String url, Bitmap bitmap) {
                  // If the session is null by the time the callback runs, it only logs and leaves
                  // the views untouched.
                  if (SplashAdView2.getAdData(SplashAdView2.this) == null) {
                     Logger2.logInfo(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 117));
                  } else {
                     if (bitmap == null) {
                        Logger2.logWarning(StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 155));
                        // A successful load that yields a null bitmap gets the same color fallback
                        // as onError.
                        contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 183)));
                     } else {
                        Logger2.logWarning(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 202));
                        // Stored so onAdClosed can recycle the loaded bitmap later.
                        SplashAdView2.setBackgroundBitmap(SplashAdView2.this, bitmap);
                        imageView.setImageBitmap(bitmap);
                     }
                  }
               }

               @Override
               public void onError(String url, String error) {
                  if (SplashAdView2.getAdInfo(SplashAdView2.this) == null) {
                     Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 116));
                  } else {
                     Logger2.logWarning(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 20) + error);
                     contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 119)));
                  }
               }
            });
         } else {
            // Neither a bitmap nor a subtitle value is available, so only a background color is
            // applied.
            contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 123)));
         }
      }

      Logger2.logWarning(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 100));
   }

   /**
    * Static accessor used from the anonymous image callback to read the session.
    */
   public static AdRequest getAdData(SplashAdView2 view) {
      return view.session;
   }

   public static AdRequest getAdInfo(SplashAdView2 view) {
      return view.session;
   }

   /**
    * Returns its argument unchanged after storing it.
    */
   public static Bitmap setBackgroundBitmap(SplashAdView2 view, Bitmap bitmap) {
      view.backgroundBitmap = bitmap;
      return bitmap;
   }

   /**
    * Sub type 16 selects layout mqo and 17 selects iwe. Any other value, for example 5, is
    * reported through the session and treated as 16 with mqo. The layout is inflated without a
    * parent, so its layout params are supplied here.
    */
   public final void applyLayout() {
      this.screenOrientation = this.session.getSubType();
      switch(this.screenOrientation) {
      case 16:
         this.layoutResId = R.layout.mqo;
         break;
      case 17:
         this.layoutResId = R.layout.iwe;
         break;
      default:
         this.screenOrientation = 16;
         this.session.reportError(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 0));
         this.layoutResId = R.layout.mqo;
      }

      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
      // 17 is Gravity.CENTER; the inflated layout spans the full width with wrapped height and is
      // centered vertically.
      params.gravity = 17;
      this.addView(LayoutInflater.from(this.getContext()).inflate(this.layoutResId, null), params);
      this.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 27)));
   }

   public static View getContentView(SplashAdView2 view) {
      return view.contentView;
   }

   public static ImageView getCloseView(SplashAdView2 view) {
      return view.closeView;
   }

   @Override
   public String getAppName() {
      return StringDecoder.decode(new byte[]{}, 107);
   }

   public final void bindListeners(TextView ctaView) {
      // Setting a click listener makes this view clickable, so touches on it are consumed here.
      this.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
         }
      });
      // Reports contentView as the only click view and closeView as the only close view; each call
      // builds a new single-element list.
      this.config.setAdData(new AdData() {
         @Override
         public List<View> getClickViews() {
            ArrayList<View> arrayList = new ArrayList();
            arrayList.add(SplashAdView2.getContentView(SplashAdView2.this));
            return arrayList;
         }

         @Override
         public List<View> getCloseViews() {
            ArrayList<View> arrayList = new ArrayList();
            arrayList.add(SplashAdView2.getCloseView(SplashAdView2.this));
            return arrayList;
         }
      });
      // Sizes can only be read after layout, so this runs on every global layout pass until the
      // is1 view is at least as large as contentView in both dimensions. For example, with
      // contentView at 1080x600 and is1 at 1080x500, is1 is set to 1080x600 and the listener
      // stays; on the next pass the sizes match and the listener is removed.
      this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         // Stretches the inner view until it covers the content view, then stops listening.
         @Override
         public void onGlobalLayout() {
            // The cast requires is1's parent to be a FrameLayout; any other parent throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)SplashAdView2.getContentView(SplashAdView2.this).findViewById(R.id.is1).getLayoutParams();
            int width = SplashAdView2.getContentView(SplashAdView2.this).getWidth();
            int height = SplashAdView2.getContentView(SplashAdView2.this).getHeight();
            View appLogoImage = SplashAdView2.getContentView(SplashAdView2.this).findViewById(R.id.is1);
            int imageWidth = appLogoImage.getWidth();
            int imageHeight = appLogoImage.getHeight();
            if (imageWidth < width || imageHeight < height) {
               layoutParams.width = width;
               layoutParams.height = height;
               appLogoImage.setLayoutParams(layoutParams);
               return;
            }
            SplashAdView2.getContentView(SplashAdView2.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
         }
      });
      this.closeView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Closing goes through the overridden onAdClosed, which also recycles the background
            // bitmap.
            SplashAdView2.this.onAdClosed();
         }
      });
   }

   @Override
   public void getIcon() {
      // Must run before the lookups below, because findViewById only finds views from the layout
      // inflated there.
      this.applyLayout();
      this.contentView = this.findViewById(R.id.enq);
      AdLayoutBuilder builder = new AdLayoutBuilder(this.contentView);
      builder.setBottom(R.id.t0x);
      builder.setRight(R.id.x_5);
      builder.setGravity(R.id.zed);
      builder.setHeight(R.id.jac);
      builder.setTop(R.id.urz);
      // The builder maps the ids of the call-to-action, content layout, footer, subtitle and title
      // views.
      this.callback = builder;
      this.closeView = this.findViewById(R.id.ylp);
      this.footerLayout = new LinearLayout(this.getContext());
      this.subtitleText = this.findViewById(R.id.jac);
      this.contentLayout = this.findViewById(R.id.x_5);
      this.titleText = this.findViewById(R.id.urz);
      this.ctaText = this.findViewById(R.id.t0x);
      this.footerLayout.setOrientation(0);
      this.footerLayout.setId(R.id.zed);
      // extraInfo collects contentView, contentLayout and ctaText, and later subtitleText when
      // that view exists.
      this.extraInfo.add(this.contentView);
      this.extraInfo.add(this.contentLayout);
      this.extraInfo.add(this.ctaText);
      String title = "";
      if (!TextUtils.isEmpty(this.config.getTitle())) {
         title = this.config.getTitle();
      }

      if (!TextUtils.isEmpty(title)) {
         this.titleText.setText(title);
      } else {
         // INVISIBLE rather than GONE keeps the title's space, so the rest of the layout does not
         // shift.
         this.titleText.setVisibility(INVISIBLE);
      }

      // The title variable is reused for the link text, which is formatted. An empty link falls
      // back to a decoded default that is formatted the same way.
      title = this.config.getLinkUrl();
      if (!TextUtils.isEmpty(title)) {
         title = this.formatText(title);
      } else {
         title = this.formatText(StringDecoder2.decode(new byte[]{}, 36));
      }

      this.ctaText.setText(title);
      // findViewById returns null when the inflated layout has no jac view, so the subtitle is set
      // only when it is found.
      if (this.subtitleText != null) {
         title = this.config.getSubtitle();
         if (!TextUtils.isEmpty(title)) {
            title = this.config.getSubtitle();
         } else {
            title = StringDecoder2.decode(new byte[]{}, 23);
         }

         this.subtitleText.setText(title);
         this.extraInfo.add(this.subtitleText);
      }

      this.bindListeners(this.ctaText);
      // Hidden until notifyExposure reveals it.
      this.closeView.setVisibility(INVISIBLE);
   }

   @Override
   public boolean getTags() {
      // Makes this view fill its parent with centered gravity; the method always returns true.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      params.gravity = 17;
      this.setLayoutParams(params);
      return true;
   }

   @Override
   public void onAdClosed() {
      // The superclass runs first, then the bitmap is recycled; the isRecycled check avoids a
      // second recycle, and nulling the field makes later calls skip it.
      super.onAdClosed();
      if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
         this.backgroundBitmap.recycle();
         this.backgroundBitmap = null;
      }

   }

   @Override
   public void applyBitmap(Bitmap bitmap) {
      ImageView imageView = new ImageView(this.getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      imageView.setImageBitmap(bitmap);
      imageView.setId(R.id.ef0);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      params.gravity = 17;
      // The mutable copy becomes both the background source and the bitmap that onAdClosed
      // recycles; the image view above shows the original.
      this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
      this.setupBackground(this.contentLayout, this.backgroundBitmap);
      this.contentLayout.addView(imageView, params);
      params = new FrameLayout.LayoutParams(-2, -2);
      // 85 is Gravity.BOTTOM | Gravity.RIGHT (80 | 5), so the footer sits in the bottom-right
      // corner.
      params.gravity = 85;
      this.contentLayout.addView(this.footerLayout, params);
      this.populateLayout(this.footerLayout);
   }

   /**
    * Only text of exactly four characters under sub type 16 changes: a decoded separator goes
    * between the second and third characters, so "ABCD" becomes "AB", separator, "CD". Any other
    * text, including null or empty, is returned as given.
    */
   public final String formatText(String text) {
      String result = text;
      if (!TextUtils.isEmpty(text)) {
         int length = text.length();
         StringBuilder builder;
         if (length == 4 && this.screenOrientation == 16) {
            builder = new StringBuilder();
            builder.append(text.substring(0, 2));
            builder.append(StringDecoder2.decode(new byte[]{}, 42));
            builder.append(text.substring(2));
            result = builder.toString();
         }
      }

      return result;
   }

   @Override
   public void addChildView(View view) {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      params.gravity = 17;
      // A 1.6 aspect ratio is fixed on contentLayout before the background and child are added.
      this.contentLayout.setAspectRatio(1.6F);
      Logger2.logWarning(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 138) + 1.6F);
      this.setupBackground(this.contentLayout, this.config.getIcon());
      // A ConstraintLayout child is added with its own layout params; any other view is stretched
      // to fill and centered.
      if (view instanceof ConstraintLayout) {
         this.contentLayout.addView(view);
      } else {
         this.contentLayout.addView(view, params);
      }

      params = new FrameLayout.LayoutParams(-2, -2);
      params.gravity = 85;
      this.contentLayout.addView(this.footerLayout, params);
      this.populateLayout(this.footerLayout);
   }

   @Override
   public void notifyExposure(ViewHost viewHost, String adid) {
      super.notifyExposure(viewHost, adid);
      // A positive duration delays showing the close view by that many milliseconds; zero or a
      // negative value shows it at once.
      int closeDelayMs = this.getDisplayDuration(this.session);
      if (closeDelayMs > 0) {
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               SplashAdView2.getCloseView(SplashAdView2.this).setVisibility(VISIBLE);
            }
         }, closeDelayMs);
      } else {
         this.closeView.setVisibility(VISIBLE);
      }

      // Two property animators on the d0b view each run 1.0 to 0.8 and back to 1.0. A repeat count
      // of -1 is ValueAnimator.INFINITE, so they loop together at 1000 ms per cycle, and the set
      // is kept in the animator field.
      View pulseView = this.contentView.findViewById(R.id.d0b);
      AnimatorSet set = new AnimatorSet();
      ObjectAnimator animatorX = ObjectAnimator.ofFloat(pulseView, StringDecoder2.decode(new byte[]{}, 79), new float[]{1.0F, 0.8F, 1.0F});
      ObjectAnimator animatorY = ObjectAnimator.ofFloat(pulseView, StringDecoder.decode(new byte[]{}, 192), new float[]{1.0F, 0.8F, 1.0F});
      animatorX.setRepeatCount(-1);
      animatorY.setRepeatCount(-1);
      set.setDuration(1000L);
      set.play(animatorX).with(animatorY);
      this.animator = set;
      set.start();
   }
}
