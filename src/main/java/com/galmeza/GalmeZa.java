package com.galmeza;

import android.util.SparseArray;

import java.util.HashMap;

import adsdk.core.base.common.registry.EmptyStub;
import adsdk.core.base.common.registry.keys.BannerSlot;
import adsdk.core.impl.banner.BannerItem;

public final class GalmeZa implements EmptyStub {
    private static final HashMap<Class, SparseArray<Object>> adViews = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new BannerItem());
        adViews.put(BannerSlot.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getAdViews() {
        return adViews;
    }
}
