/*
 * Builds a single shared table once, when the class loads, that maps a service interface to its
 * implementations indexed by slot, and hands that table out through the loader interface.
 */
package com.app.services;

import android.util.SparseArray;

import app.sdk.core.base.service.api.AppInitializer;
import app.core.module.registry.binding.BannerAdLoader;

import java.util.HashMap;

public final class ServiceRegistry implements BannerAdLoader {
    public static final HashMap<Class, SparseArray<Object>> services;

    static {
        HashMap hashMap = new HashMap();
        services = hashMap;
        // Implementations of each service type, keyed by index
        SparseArray sparseArray = new SparseArray();
        // Slot 0 is the only implementation registered, and it is registered under AppInitializer.
        sparseArray.put(0, new app.sdk.startup.ActivityHolder());
        hashMap.put(AppInitializer.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Returns the same static map every time, so changes made by a caller are seen by all
        // others.
        return services;
    }
}
