package com.tallerix;

import android.util.SparseArray;

import java.util.HashMap;

import adsdk.core.adapter.bridge.AdBridge;
import adsdk.core.base.common.registry.EmptyStub;
import adsdk.core.base.common.registry.keys.AccountHolder;

public final class ProviderCache implements EmptyStub {
    private static final HashMap<Class, SparseArray<Object>> adViews = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AdBridge());
        adViews.put(AccountHolder.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getAdViews() {
        return adViews;
    }
}
