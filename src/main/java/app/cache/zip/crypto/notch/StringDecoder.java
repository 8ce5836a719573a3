/*
 * Computes the part of an activity's window that is clear of a display cutout. getSafeRect takes
 * the window's visible display frame and shrinks it by inset values. On API 28 and above the
 * insets come from the platform DisplayCutout. On API 26–27 they come from a helper chosen by
 * device brand, and below API 26 they are zero. hasNotch uses the same version split to report
 * whether a cutout exists, and both static entry points route through the shared adViews instance.
 */
package app.cache.zip.crypto.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import app.text.res.codec.table.ExtraStrings;
import app.text.res.codec.table.Strings;
import app.cache.zip.crypto.AdEvent;
import app.cache.zip.crypto.AppraiseManager;
import app.cache.zip.crypto.zip.ActivityHolder;
import app.cache.zip.crypto.zip.AdBridge;
import app.cache.zip.crypto.zip.SdkBootstrap;
import internal.support.zip.CompatUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public final class StringDecoder {
   /**
    * Single instance used by the static methods; the class has no instance fields, so every call
    * through it depends only on its arguments.
    */
   public static final StringDecoder adViews = new StringDecoder();

   /**
    * On API 28+ this is true only when getCutout finds a cutout. On API 26–27 the answer comes
    * from the brand helper's isAvailable, and below 26 it is always false.
    */
   public static final boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
      CompatUtils.call(activity, Strings.decode(new byte[]{} , 66));
      int sdk;
      sdk = Build.VERSION.SDK_INT;
      if (sdk >= 28) {
         if (adViews.getCutout(activity) != null) {
            return true;
         }
      } else if (sdk >= 26) {
         return adViews.getHelper().isAvailable(activity);
      }

      return false;
   }

   /**
    * Example: a visible frame of (0,0,1080,2280) with a top inset of 80 becomes (0,80,1080,2280).
    * Right and bottom insets are subtracted because they are measured inward from those edges.
    */
   public static final Rect getSafeRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
      CompatUtils.call(activity, Strings.decode(new byte[]{} , 3));
      StringDecoder instance;
      Rect insets;
      Rect rect;
      instance = adViews;
      rect = instance.getWindowVisibleRect(activity);
      int sdk;
      sdk = Build.VERSION.SDK_INT;
      if (sdk >= 28) {
         insets = instance.getCutoutRect(activity);
      } else if (sdk >= 26) {
         insets = instance.getCutoutRectO(activity);
      } else {
         // With zero insets, the visible frame is returned unchanged below API 26.
         insets = new Rect(0, 0, 0, 0);
      }

      // Shrink the visible frame by the cutout's safe insets
      rect.left += insets.left;
      rect.top += insets.top;
      rect.right -= insets.right;
      rect.bottom -= insets.bottom;
      return rect;
   }

   public final String getBrand() {
      String brand;
      brand = Build.BRAND;
      CompatUtils.check(brand, Strings.decode(new byte[]{} , 232));
      return brand;
   }

   /**
    * Returns an empty Rect, meaning all insets are zero, when the window reports no cutout.
    */
   @RequiresApi(
      api = 28
   )
   public final Rect getCutoutRect(Activity activity) {
      DisplayCutout cutout;
      Rect empty;
      Rect rect;
      empty = new Rect();
      cutout = this.getCutout(activity);
      rect = empty;
      if (cutout != null) {
         rect = new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
      }

      return rect;
   }

   /**
    * The result is null when the display has no cutout. This throws NullPointerException when the
    * decor view has no root insets yet, which happens before the view is attached to a window.
    */
   @RequiresApi(
      api = 28
   )
   public final DisplayCutout getCutout(Activity activity) {
      Window window;
      WindowInsets insets;
      window = activity.getWindow();
      CompatUtils.check(window,
              ExtraStrings.decode(new byte[]{} , 44));
      View decorView;
      decorView = window.getDecorView();
      CompatUtils.check(decorView,
              ExtraStrings.decode(new byte[]{} , 246));
      insets = decorView.getRootWindowInsets();
      if (insets != null) {
         return insets.getDisplayCutout();
      } else {
         throw new NullPointerException(ExtraStrings.decode(new byte[]{} , 32));
      }
   }

   // Picks a brand-specific helper for devices before API 28
   @RequiresApi(
      api = 26
   )
   public final SdkBootstrap getHelper() {
      String brand;
      brand = this.getBrand();
      Locale locale;
      locale = Locale.ROOT;
      CompatUtils.check(locale, Strings.decode(new byte[]{} , 178));
      if (brand != null) {
         // Locale.ROOT keeps the uppercase form independent of the device language, so brand
         // matching gives the same result on every locale.
         brand = brand.toUpperCase(locale);
         CompatUtils.check(brand, ExtraStrings.decode(new byte[]{} , 43));
         // Each hash case is confirmed with equals, since different strings can share a hash. Any
         // brand that matches no case falls through to the generic SdkBootstrap.
         switch(brand.hashCode()) {
         case -1706170181:
            if (brand.equals(Strings.decode(new byte[]{} , 144))) {
               return new AppraiseManager();
            }
            break;
         case 2432928:
            if (brand.equals(ExtraStrings.decode(new byte[]{} , 120))) {
               return new AdEvent();
            }
            break;
         case 2634924:
            if (brand.equals(Strings.decode(new byte[]{} , 225))) {
               return new AdBridge();
            }
            break;
         case 2141820391:
            if (brand.equals(Strings.decode(new byte[]{} , 87))) {
               return new ActivityHolder();
            }
         }

         return new SdkBootstrap();
      } else {
         throw new NullPointerException(ExtraStrings.decode(new byte[]{} , 69));
      }
   }

   /**
    * Uses the helper's getNavigationBarRect as the inset values only when the helper reports
    * availability; otherwise the insets are zero.
    */
   @RequiresApi(
      api = 26
   )
   public final Rect getCutoutRectO(Activity activity) throws IllegalAccessException, InvocationTargetException {
      SdkBootstrap helper;
      Rect rect;
      helper = this.getHelper();
      if (helper.isAvailable(activity)) {
         rect = helper.getNavigationBarRect(activity);
      } else {
         rect = new Rect();
      }

      return rect;
   }

   /**
    * Returns a new Rect on each call, filled with the decor view's visible display frame, so
    * getSafeRect can change it in place.
    */
   public final Rect getWindowVisibleRect(Activity activity) {
      Rect rect;
      Window window;
      rect = new Rect();
      window = activity.getWindow();
      CompatUtils.check(window,
              Strings.decode(new byte[]{} , 97));
      window.getDecorView().getWindowVisibleDisplayFrame(rect);
      return rect;
   }
}
