package app.sdk.bridge;

/** Shows the interstitial ad when the game screen gets the focus. */
public class AdLauncher {

    private static final AdLauncher instance = new AdLauncher();

    public static AdLauncher getInstance() {
        return instance;
    }

    public void show() {
    }
}
