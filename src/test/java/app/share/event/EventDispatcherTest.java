/*
 * Checks that the EventDispatcher singleton tolerates a message sent while it has no listeners,
 * and then hands each later message to every listener in its list. Messages are queued on the main
 * looper, so the test idles that looper after each send.
 */
package app.share.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void messagesReachTheListenersAndNeedNone() {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        // Sent before any listener exists, so the expected "[2]" also proves this message was not
        // kept for the listener added later.
        dispatcher.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();

        final List<Integer> seen = new ArrayList<>();
        dispatcher.listeners.add(new EventDispatcher.MessageListener() {
            @Override
            public void onMessage(Message msg) {
                seen.add(msg.what);
            }
        });
        dispatcher.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The dispatcher is a shared singleton, so its listener must not leak into other tests.
        dispatcher.listeners.clear();

        assertEquals("[2]", seen.toString());
    }
}
