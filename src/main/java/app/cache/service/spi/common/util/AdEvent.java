/*
 * Declares the setup and lifecycle callbacks an implementation receives, from base-context attach
 * and application creation to activity create, resume and pause.
 */
package app.cache.service.spi.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AdEvent {
    void onActivityCreated(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void init(Context context);

    void applicationAttachBaseContext(Application app, Context base);

    void getInstance();

    void applicationOnCreate(Application app);
}
