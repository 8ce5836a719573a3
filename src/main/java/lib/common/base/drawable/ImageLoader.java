package lib.common.base.drawable;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A drawable of an image in the app's assets.
 */
public class ImageLoader extends BitmapDrawable {

    public ImageLoader(Activity activity, String assetName) {
        super(activity.getResources(), open(activity, assetName));
    }

    private static InputStream open(Activity activity, String assetName) {
        try {
            return activity.getAssets().open(assetName);
        } catch (IOException e) {
            return null;
        }
    }
}
