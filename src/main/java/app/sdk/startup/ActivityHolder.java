/*
 * Implements AppInitializer by handing startup to the StringDecoder singleton: init starts its
 * one-time loading, and setListener wraps the given AdItem so that it is told when that loading
 * finishes.
 */
package app.sdk.startup;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.base.service.listener.AdItem;
import app.sdk.core.base.service.api.AppInitializer;

@ServiceImpl
public class ActivityHolder implements AppInitializer {

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void init(Context context) {
        StringDecoder.get().init();
    }

    @Override
    public void setListener(final AdItem listener) {
        StringDecoder.get().setAdSlots(new StringDecoder.CDKeyListener() {
            @Override
            public void onFinish() {
                // A null listener is still registered; the wrapper then does nothing when loading
                // finishes.
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }
}
