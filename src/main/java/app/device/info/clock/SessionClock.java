package app.device.info.clock;

/** When this run's device values were loaded (0 before); uploads wait a minute for the identity after it. */
public class SessionClock {
    public static SessionClock instance;

    public long timestamp;

    public static SessionClock getInstance() {
        if (instance == null) {
            instance = new SessionClock();
        }
        return instance;
    }
}
