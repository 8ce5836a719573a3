/*
 * Lazily created singleton that stores text, a count and a second text as strings in
 * KeyValueStore, each under its own decoded key.
 */
package app.dialog.exit;

import android.content.Context;

import app.quaviren.KeyValueStore;
import app.strings.codec.impl.decode.StringDecoder;
import app.strings.codec.impl.decode.alt.StringDecoderA;

public class PrefsStore {
   public static PrefsStore instance;

   /**
    * The context is ignored. Creation is unsynchronized, so two threads calling this at the same
    * time could each build an instance.
    */
   public static PrefsStore getInstance(Context context) {
      if (instance == null) {
         instance = new PrefsStore();
      }

      return instance;
   }

   public void setText(String text) {
      // Appending "" turns a null argument into the string "null" rather than storing null.
      KeyValueStore.putString(StringDecoderA.decode(new byte[0], 16), text + "");
   }

   public String getText() {
      return KeyValueStore.getString(StringDecoder.decode(new byte[0], 215), "");
   }

   public void setCount(int count) {
      // The count is kept as its decimal string, for example 5 becomes "5".
      KeyValueStore.putString(StringDecoderA.decode(new byte[0], 130), count + "");
   }

   public String getSecondaryText() {
      return KeyValueStore.getString(StringDecoderA.decode(new byte[0], 106), "");
   }

   public void setSecondaryText(String text) {
      KeyValueStore.putString(StringDecoderA.decode(new byte[0], 105), text + "");
   }
}
