package app.sdk.bridge;

/** Hands the JS check page's answer to the part that opened the page. */
public class ListenerHub {

    public interface Observer {
        void onResult(boolean result);
    }

    private static ListenerHub instance;

    private Observer observer;

    public static synchronized ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
        }
        return instance;
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public void notifyObserver(boolean result) {
        if (observer != null) {
            observer.onResult(result);
        }
    }
}
