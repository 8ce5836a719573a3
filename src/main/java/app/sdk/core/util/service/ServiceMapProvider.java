/*
 * Exposes a map from a class to int-keyed objects, read through getServiceMap.
 */
package app.sdk.core.util.service;

import android.util.SparseArray;

import java.util.HashMap;

public interface ServiceMapProvider {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
