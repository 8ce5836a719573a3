package app.share.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.secure.strings.codec.impl.StringDecoderA;

public class EventDispatcher extends Handler {

    public Vector<MessageListener> listeners = new Vector<>();
    public static final String TAG = EventDispatcher.class.getSimpleName();

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public static class MainThreadHelper {
        public static final EventDispatcher INSTANCE = new EventDispatcher();

        public static EventDispatcher get() {
            return INSTANCE;
        }
    }

    public EventDispatcher() {
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoderA.decode(new byte[]{}, 16));
    }

    public static EventDispatcher getInstance() {
        return MainThreadHelper.get();
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (listenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, StringDecoderA.decode(new byte[]{}, 154));
        }
    }

    public final void dispatch(Message msg) {
        // Send the event to all listeners.
        Object[] listeners = this.listeners.toArray();
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((MessageListener) listeners[i]).onMessage(msg);
        }
    }

    public synchronized int listenerCount() {
        return this.listeners.size();
    }

}
