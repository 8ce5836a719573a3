/*
 * Decodes the logo drawable into a Bitmap using the resources of the activity held by
 * AdContainerRegistry, and returns null when no activity is registered.
 */
package app.ads.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fy.wdnc.mi.R;

import ad.mediation.base.adapter.AdContainerRegistry;

public class LogoLoader {

    public static Bitmap loadLogo(){
        if(null != AdContainerRegistry.getActivity()){
            return BitmapFactory.decodeResource(AdContainerRegistry.getActivity().getResources(),R.drawable.duc);
        }

        return null;
    }
}
