/*
 * Holds two string settings, ad views and allowed hosts, as public fields with setters and one
 * getter, and prints both in toString between decoded label text.
 */
package app.ui.main.dialog.model;

import app.core.strings.codec.impl.StringDecoder;
import app.core.strings.codec.impl.TextDecoder;

public class AppConfig {


    public String adViews;



    public String allowedHosts;



    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as the text null.
        return StringDecoder.decode(new byte[]{}, 105) + adViews
                + "'"
                + TextDecoder.decode(new byte[]{}, 153) + allowedHosts + "'}";
    }

    public String getAllowedHosts() {
        return allowedHosts;
    }

    public void setAdViews(String adViews) {
        this.adViews = adViews;
    }

    public void setAllowedHosts(String allowedHosts) {
        this.allowedHosts = allowedHosts;
    }



}
