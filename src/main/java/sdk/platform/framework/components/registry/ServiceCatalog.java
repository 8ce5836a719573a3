/*
 * Declares one lookup: a map from each class key to objects indexed by int.
 */
package sdk.platform.framework.components.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface ServiceCatalog {
    /**
     * A key with no entry gives null from both HashMap.get and SparseArray.get.
     */
    HashMap<Class, SparseArray<Object>> getServices();
}
