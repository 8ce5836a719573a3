/*
 * Base for startup steps that receive the Application and report success as a boolean.
 */
package app.lifecycle.tracking;

import android.app.Application;

abstract public class AppInitTask {
    abstract public boolean initialize(Application application);
}
