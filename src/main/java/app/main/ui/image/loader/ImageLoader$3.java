/*
 * Background load task that looks up a file path by key in the loader's path map, decodes that
 * file into a Bitmap, logs the outcome, and hands the result to the callback on the main thread
 * through MainHandler. Success travels through ImageLoader$3$1 to onLoaded, and each failure path
 * travels through postError to onError.
 */
package app.main.ui.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.main.ui.image.task.LoadTask;
import app.main.ui.image.util.LogUtil;
import app.main.ui.image.util.MainHandler;

public class ImageLoader$3 extends LoadTask {
   public final ImageLoader ActionHelper;
   public final String key;
   public final ImageLoader.Callback TemplateContext;

   public ImageLoader$3(ImageLoader ActionHelper, String s, ImageLoader.Callback TemplateContext) {
      super();
      this.ActionHelper = ActionHelper;
      this.key = s;
      this.TemplateContext = TemplateContext;
   }

   // Decodes the file stored for the key and hands the bitmap, or the error, to the callback on the main thread.
   @Override
   public void load() {
      // A missing file gets its own error message, separate from the one used when decoding fails.
      if (new File((String)ImageLoader.getPathMap(this.ActionHelper).get(this.key)).exists()) {
         String tag = app.common.text.strings.decoder.StringDecoder.decode(new byte[0], 118);

         try {
            LogUtil.log(tag, app.common.text.strings.decoder.StringDecoder.decode(new byte[0], 4) + (String)ImageLoader.getPathMap(this.ActionHelper).get(this.key));
            Bitmap bitmap = BitmapFactory.decodeFile((String)ImageLoader.getPathMap(this.ActionHelper).get(this.key));
            String tag2 = app.common.text.strings.decoder.SecondaryStringDecoder.decode(new byte[0], 147);
            // The logged value is true when BitmapFactory returned null, which it does for a file
            // it cannot decode.
            LogUtil.log(tag2, app.common.text.strings.decoder.SecondaryStringDecoder.decode(new byte[0], 19) + (bitmap == null));
            if (bitmap != null) {
               String tag3 = app.common.text.strings.decoder.StringDecoder.decode(new byte[0], 10);
               LogUtil.log(tag3, app.common.text.strings.decoder.StringDecoder.decode(new byte[0], 133) + bitmap.getByteCount() + app.common.text.strings.decoder.SecondaryStringDecoder.decode(new byte[0], 180) + ImageLoader.formatSize(bitmap.getByteCount()));
               MainHandler.get().post(new ImageLoader$3$1(this, bitmap));
            } else {
               this.postError(app.common.text.strings.decoder.SecondaryStringDecoder.decode(new byte[0], 13));
            }
         } catch (Throwable e) {
            // Any throwable from logging or decoding reports the same message as a null decode
            // result.
            this.postError(app.common.text.strings.decoder.SecondaryStringDecoder.decode(new byte[0], 13));
            e.printStackTrace();
         }
      } else {
         this.postError(app.common.text.strings.decoder.StringDecoder.decode(new byte[0], 32));
      }

   }

   private void postError(final String message) {
      // The lambda captures the message so that onError runs later on the main thread with this
      // task's key.
      MainHandler.get().post(() -> this.TemplateContext.onError(this.key, message));
   }
}
