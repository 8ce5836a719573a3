/*
 * Puts one AppCacheLifecycle instance at slot 0 under the AdEvent key when the class loads, and
 * getAdViews returns that same map to callers.
 */
package com.tallerix;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.lifecycle.AppCacheLifecycle;
import adsdk.core.base.common.registry.EmptyStub;
import app.cache.service.spi.common.util.AdEvent;

public final class ProviderCache implements EmptyStub {
    private static final HashMap<Class, SparseArray<Object>> adViews = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AppCacheLifecycle());
        adViews.put(AdEvent.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getAdViews() {
        // Returns the shared static map itself, so every caller sees the same entry and any change
        // made to it.
        return adViews;
    }
}
