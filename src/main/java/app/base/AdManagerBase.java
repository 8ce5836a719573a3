package app.base;

import app.auth.common.base.service.ServiceLocator;

/** Base of the manager singletons: getInstance(Class) hands out one shared instance per class, as ServiceLocator does. */
public class AdManagerBase extends ServiceLocator {
}
