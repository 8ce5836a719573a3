/*
 * Exposes a map from class to a SparseArray of instances.
 */
package app.framework.common.core.spi;

import android.util.SparseArray;

import java.util.HashMap;

public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getInstancesByClass();
}
