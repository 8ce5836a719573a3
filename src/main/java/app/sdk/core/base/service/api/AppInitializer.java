/*
 * Contract for a component started with the Application, initialised with a Context, and given an
 * AdItem listener.
 */
package app.sdk.core.base.service.api;

import android.app.Application;
import android.content.Context;

import app.sdk.core.base.service.listener.AdItem;

public interface AppInitializer {
    void onCreate(Application application);

    void init(Context context);

    void setListener(AdItem listener);
}
