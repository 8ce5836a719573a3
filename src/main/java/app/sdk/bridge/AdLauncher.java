/*
 * Builds a request map holding a type string and a numeric id taken from that string, then hands
 * it to the shared AdBridge; one instance is created eagerly when the class loads.
 */
package app.sdk.bridge;

import java.util.HashMap;

import ad.mediation.base.adapter.AdRequest;
import ad.support.util.text.codec.StringDecoder;

/** Shows the interstitial ad when the game screen gets the focus. */
public class AdLauncher {

    private static final AdLauncher instance = new AdLauncher();

    public static AdLauncher getInstance() {
        return instance;
    }

    public void show() {
        String type = StringDecoder.decode(new byte[]{}, 64);
        HashMap<String, String> params = new HashMap<>();
        // Masking clears the sign bit so the id is never negative, e.g. a hash of -5 becomes
        // 2147483643.
        params.put("id", String.valueOf(type.hashCode() & Integer.MAX_VALUE));
        params.put("type", type);
        AdBridge.getInstance().open(new AdRequest(params));
    }
}
