/*
 * Runnable that is posted to the main thread to deliver a decoded bitmap to the owning task's
 * callback under that task's key, printing any exception the callback throws.
 */
package app.main.ui.image.loader;

import android.graphics.Bitmap;

public class ImageLoader$3$1 implements Runnable {
   public final ImageLoader$3 outer;
   public final Bitmap bitmap;

   public ImageLoader$3$1(ImageLoader$3 outer, Bitmap bitmap) {
      this.outer = outer;
      this.bitmap = bitmap;
   }

   @Override
   public void run() {
      try {
         ImageLoader$3 parent = this.outer;
         parent.TemplateContext.onLoaded(parent.key, this.bitmap);
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }
}
