/*
 * Puts one app.cache.module.core.EmptyStub instance at slot 0 under the JsonUtils key when the
 * class loads, and getAdViews returns that same map.
 */
package com.prisavan;

import android.util.SparseArray;

import java.util.HashMap;

import adsdk.core.base.common.registry.EmptyStub;
import app.cache.service.spi.common.util.JsonUtils;

public final class PrisaVan implements EmptyStub {
    private static final HashMap<Class, SparseArray<Object>> adViews = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        // The fully qualified name is needed because the simple name EmptyStub here means the
        // imported interface this class implements.
        sparseArray.put(0, new app.cache.module.core.EmptyStub());
        adViews.put(JsonUtils.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getAdViews() {
        return adViews;
    }
}
