package app.ads.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fy.wdnc.mi.R;

import app.ads.util.AppEnvironment;

public class LogoLoader {

    /**
     * Returns null when no activity is available, because the resources are taken from it.
     */
    public static Bitmap loadLogo(){
        if(null != AppEnvironment.getActivity()){
            return BitmapFactory.decodeResource(AppEnvironment.getActivity().getResources(),R.drawable.duc);
        }

        return null;
    }
}
