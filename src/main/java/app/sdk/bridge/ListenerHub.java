package app.sdk.bridge;

import org.greenrobot.eventbus.EventBus;

/** Hands the JS check page's answer to the game screen, as its questionnaire result (event 27). */
public class ListenerHub {

    private static ListenerHub instance;

    public static synchronized ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
        }
        return instance;
    }

    public void notifyObserver(boolean result) {
        EventBus.getDefault().post(new CodedArgs(27, result));
    }
}
