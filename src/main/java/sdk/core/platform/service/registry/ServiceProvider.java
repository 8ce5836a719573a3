/*
 * Contract for exposing services grouped by class, each group keyed by int.
 */
package sdk.core.platform.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
