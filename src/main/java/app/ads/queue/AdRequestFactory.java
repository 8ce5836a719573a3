/*
 * Creates a new Reporter on each call and picks its constructor argument by whether AppContext
 * reports logging enabled.
 */
package app.ads.queue;

import app.util.AppContext;

import decoder.strings.util.impl.core.SecondaryStringDecoder;
import decoder.strings.util.impl.core.StringDecoder;

public class AdRequestFactory {

    public static Reporter create() {
        return AppContext.isLogEnabled()
                ? new Reporter(SecondaryStringDecoder.decode(new byte[]{}, 84))
                : new Reporter(StringDecoder.decode(new byte[]{}, 159));
    }
}
