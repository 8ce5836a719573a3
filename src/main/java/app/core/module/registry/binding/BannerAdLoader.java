/*
 * Exposes a map from class to a SparseArray of objects.
 */
package app.core.module.registry.binding;

import android.util.SparseArray;

import java.util.HashMap;

public interface BannerAdLoader {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
