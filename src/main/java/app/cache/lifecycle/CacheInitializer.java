/*
 * Abstract base for initializers, with enabled and debug flags and paired init and release hooks
 * that take a Context.
 */
package app.cache.lifecycle;

import android.content.Context;

public abstract class CacheInitializer {
    public boolean enabled;

    public boolean debug;

   public abstract void onInit(Context context);

  public abstract void onRelease(Context context);
}
