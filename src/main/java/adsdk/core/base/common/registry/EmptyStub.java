/*
 * Supplies a class-to-objects map, the shape ServiceLocator.loadRegistries merges.
 */
package adsdk.core.base.common.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface EmptyStub {
    HashMap<Class, SparseArray<Object>> getAdViews();
}
