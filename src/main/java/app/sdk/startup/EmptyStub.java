/*
 * Base for classes that StringDecoder loads by name, keeping only those whose isAvailable returns
 * true.
 */
package app.sdk.startup;

import android.content.Context;

public abstract class EmptyStub {
    public abstract boolean isAvailable(Context context);
}
