/*
 * Declares native entry points implemented outside Java and routes callbacks to one registered
 * Java listener. The listener is held in a single static field, so setting a new one replaces the
 * old, and setting null makes dispatch fall back to logging an error.
 */
package com.telvirix;

import android.util.Log;

import support.shared.shared.util.util.EmptyStub;
import support.shared.shared.util.util.StringDecoder;

public class NativeBridge {
    /**
     * Static and neither volatile nor synchronized, so a listener set on one thread has no
     * visibility guarantee for a dispatch on another.
     */
    private static EventListener listener;

    public static native void BEGdOh(int first, int second);

    public static native void FtAL(int value);

    public static native void MZtvxB(String name, String key1, String key2);

    public static native void OuqZUVRNpgwk(String tag, String sub1, String sub2);

    public static native void jbTRGxNIoFUlunPnXOv(String message);

    public static native void xVrqd(String data);

    public static native void xlkAliFoNeXUDiWIqxXG(String eventName);

    public static native void ycXLmveiIdHdiNWz(int first, int second);

    public static void setListener(EventListener eventListener) {
        listener = eventListener;
    }

    public interface EventListener {
        void onEvent(int code, String source, String variant);
    }

    // forwards to the listener, or logs an error when none is set
    public static void dispatch(int code, String source, String variant) {
        if (listener != null) {
            listener.onEvent(code, source, variant);
        } else {
            Log.e(EmptyStub.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 75));
        }
    }
}
