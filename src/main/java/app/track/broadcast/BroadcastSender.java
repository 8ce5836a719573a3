/*
 * Sends one of two intents with no extras through the application context to report a running or
 * stopped state, using two separate pairs of actions.
 */
package app.track.broadcast;

import android.app.Application;
import android.content.Intent;

import app.util.AppContext;
import codec.StringDecoder;
import codec.StringDecoder2;

/**
 * 广播发送工具
 */
public class BroadcastSender {

    public static void sendStateBroadcast(boolean running) {
        Application application = AppContext.getApplication();
        Intent intent =
                running ? new Intent(StringDecoder2.decode(new byte[]{}, 239)) :
                        new Intent(StringDecoder.decode(new byte[]{}, 209));
        // AppContext.getApplication must return an application before either method is called; the
        // intent names only an action.
        application.sendBroadcast(intent);
    }

    public static void sendAltStateBroadcast(boolean running) {
        Application application = AppContext.getApplication();
        Intent intent = running ? new Intent(StringDecoder.decode(new byte[]{}, 79)) :
                new Intent(StringDecoder2.decode(new byte[]{}, 197));
        application.sendBroadcast(intent);
    }
}
