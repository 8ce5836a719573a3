package sdk.platform.framework.ui.agreement;

import app.sdk.bridge.AdBridge;

/** Opens the privacy policy and the user agreement pages through the app's facade. */
public class AgreementManager {
    private static AgreementManager instance;

    public static AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }

    public void showPrivacyPolicy() {
        AdBridge.getInstance().openPrivacyPolicy();
    }

    public void showUserAgreement() {
        AdBridge.getInstance().openUserAgreement();
    }
}
