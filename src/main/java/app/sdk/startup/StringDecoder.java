/*
 * A singleton, fetched through AdManagerBase, that runs a one-time startup. init instantiates each
 * class named in pendingLoaders and keeps those whose isAvailable check passes. It then calls
 * load: directly with 1 when the list is empty, or after a five-second delay with 2 otherwise.
 * load logs the step and, if a CDKeyListener was set through setAdSlots, posts its onFinish to the
 * UI thread and clears it. The listener must be set before load runs, or the completion is not
 * delivered.
 */
package app.sdk.startup;

import java.util.ArrayList;
import java.util.List;

import ads.sdk.bridge.SdkBridge;
import app.base.AdManagerBase;
import app.runtime.core.context.text.Decoder;
import app.runtime.core.context.text.TextDecoder;
import app.sdk.core.base.util.Logger2;
import app.sdk.core.base.util.UiHandler;

public class StringDecoder extends AdManagerBase {
    // Fully qualified names of EmptyStub subclasses to instantiate
    public static final List<String> pendingLoaders = new ArrayList<>();
    public final List<EmptyStub> adViews = new ArrayList<>();
    public boolean allowedHosts = false;
    public CDKeyListener adSlots = null;

    static {
        byte[] bytes = new byte[]{} ;
        Decoder.decode(bytes, 99);
    }

    public static StringDecoder get() {
        return (StringDecoder) AdManagerBase.getInstance(StringDecoder.class);
    }

    public interface AdBridge {}

    public final void loadPending() {
        for (String extra : pendingLoaders) {
            register(extra);
        }
    }

    /**
     * Returns true for any EmptyStub subclass that instantiates, even when isAvailable rejects it.
     * Null or unknown names, other types and construction failures give false.
     */
    public final boolean register(String str) {
        if (str == null) {
            return false;
        }
        try {
            Class<?> forName = Class.forName(str);
            if (EmptyStub.class.isAssignableFrom(forName)) {
                EmptyStub emptyStub = (EmptyStub) forName.newInstance();
                if (emptyStub.isAvailable(SdkBridge.getHolder().getApplication())) {
                    adViews.add(emptyStub);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void init() {
        // The allowedHosts flag turns every init call after the first into a no-op.
        if (allowedHosts) {
            return;
        }
        allowedHosts = true;
        loadPending();
        if (pendingLoaders.size() > 0) {
            scheduleRetry();
        }
        else {
            load(1);
        }
    }

    public void setAdSlots(CDKeyListener Extra2) {
        adSlots = Extra2;
    }

    public void scheduleRetry() {
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load(2);
            }
        }, 5000L);
    }

    public void load(int extra) {
        String str = TextDecoder.decode(new byte[]{}, 31) + extra;
        Logger2.log(Decoder.decode(new byte[]{}, 208),str);
        if (adSlots != null) {
            if (extra == 2) {
                Logger2.log(TextDecoder.decode(new byte[]{}, 178), Decoder.decode(new byte[]{}, 132));
            }
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reading the field into a local and clearing it after the call means each
                    // listener set through setAdSlots gets onFinish at most once.
                    CDKeyListener listener = adSlots;
                    if (listener != null) {
                        listener.onFinish();
                        adSlots = null;
                    }
                }
            });
        }
    }

    public interface CDKeyListener {
        void onFinish();
    }
}
