/*
 * A drawable of an asset image: the constructor opens the asset, decodes it into a Bitmap and
 * closes the stream before handing the Bitmap to BitmapDrawable.
 */
package lib.common.base.drawable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A drawable of an image in the app's assets.
 */
public class ImageLoader extends BitmapDrawable {

    public ImageLoader(Activity activity, String assetName) {
        super(activity.getResources(), decode(activity, assetName));
    }

    private static Bitmap decode(Activity activity, String assetName) {
        InputStream in = open(activity, assetName);
        // A missing or unreadable asset gives a null bitmap instead of an exception.
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // Closing in finally releases the stream even when decoding throws; errors on close
            // are ignored.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static InputStream open(Activity activity, String assetName) {
        try {
            return activity.getAssets().open(assetName);
        } catch (IOException e) {
            return null;
        }
    }
}
