/*
 * Activity that shows short centred toasts. Its three prepared Runnables show either a decoded
 * fixed message or the current value of the message field, and each one goes through showToast,
 * which posts the toast to the Handler made in onCreate.
 */
package app.dialog.exit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import app.strings.codec.impl.decode.StringDecoder;
import app.strings.codec.impl.decode.alt.StringDecoderA;

public class MessageActivity extends Activity {
   /**
    * Static, so any callback stored here outlives the activity instance.
    */
   public static MessageActivity.Callback callback;
   public Handler handler;
   public String message = "";
   public ProgressDialog progressDialog;
   public Runnable firstToastTask = new Runnable() {
      public void run() {
         MessageActivity.this.showToast(StringDecoderA.decode(new byte[0], 63));
      }
   };
   public Runnable secondToastTask = new Runnable() {
      public void run() {
         MessageActivity.this.showToast(StringDecoder.decode(new byte[0], 23));
      }
   };
   public Runnable currentMessageTask = new Runnable() {
      public void run() {
         // Reads message at run time, so the text shown is whatever the field holds when the task
         // runs, not when it was built.
         MessageActivity.this.showToast(MessageActivity.this.message);
      }
   };

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The handler is only set here, so showToast needs onCreate to have run first; before that,
      // handler is null.
      this.handler = new Handler();
   }

   public void showToast(String text) {
      this.handler.post(new Runnable() {
         public void run() {
            // Duration 0 is Toast.LENGTH_SHORT, and gravity 17 is Gravity.CENTER with no offset.
            Toast toast = Toast.makeText(MessageActivity.this, text, 0);
            toast.setGravity(17, 0, 0);
            toast.show();
         }
      });
   }

   public interface Callback {
      void onMessage(String message);
   }
}
