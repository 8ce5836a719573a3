/*
 * Exposes a map from a class to int-keyed objects.
 */
package app.sdk.common.core.service;

import android.util.SparseArray;

import java.util.HashMap;

public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
