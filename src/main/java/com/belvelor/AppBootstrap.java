/*
 * Subclasses AdProvider so that its preInit and init callbacks each write one decoded log message
 * under a decoded tag, and report ad type 0; neither callback uses the Application or Context it
 * receives.
 */
package com.belvelor;

import android.app.Application;
import android.content.Context;

import com.atg.dmp.AdProvider;

import support.shared.shared.util.util.EmptyStub;
import support.shared.shared.util.util.StringDecoder;
import support.app.shared.util.log.Logger2;

public class AppBootstrap extends AdProvider {
    /**
     * Decoded once for each instance, when it is constructed.
     */
    public String TAG = StringDecoder.decode(new byte[]{}, 16);

    @Override
    public void preInit(Application application) {
        Logger2.put(TAG,
            EmptyStub.decode(new byte[]{}, 21)
        );
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public void init(Application application, Context context) {
        Logger2.put(TAG,
            StringDecoder.decode(new byte[]{}, 0)
        );
    }
}
