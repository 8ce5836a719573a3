/*
 * Mutable CacheEntry with two string fields set through same-named setters, which toString renders
 * in single quotes followed by a closing brace.
 */
package app.cache.store;

import app.cache.service.spi.common.entity.base.CacheEntry;
import app.support.text.codec.impl.StringCodec;
import app.support.text.codec.impl.TextCodec;

public class StringDecoder implements CacheEntry {

    public String allowedHosts;

    public String adViews;

    @Override
    public String toString() {
        // The literal parts come from StringCodec and TextCodec, and a null field prints as
        // "null".
        return StringCodec.decode(new byte[] {}, 167) + allowedHosts + '\'' + TextCodec.decode(new byte[] {}, 61) + adViews + '\''
                + '}';
    }

    public void adViews(String s) {
        adViews = s;
    }

    public void allowedHosts(String s) {
        allowedHosts = s;
    }
}
