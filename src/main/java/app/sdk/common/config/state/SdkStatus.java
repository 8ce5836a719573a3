package app.sdk.common.config.state;

/** Whether the native config lookup is linked and may be asked. */
public class SdkStatus {

    private static final SdkStatus instance = new SdkStatus();

    public boolean enabled = false;

    public static SdkStatus getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
