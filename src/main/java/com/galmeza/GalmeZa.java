/*
 * Puts one ConfigServiceImpl instance at slot 0 under the AdConfig key when the class loads, and
 * hands that map out through the EmptyStub interface.
 */
package com.galmeza;

import android.util.SparseArray;

import java.util.HashMap;

import adsdk.core.base.common.registry.EmptyStub;
import app.ad.share.event.service.api.AdConfig;
import app.mirevel.ConfigServiceImpl;

public final class GalmeZa implements EmptyStub {
    private static final HashMap<Class, SparseArray<Object>> adViews = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new ConfigServiceImpl());
        adViews.put(AdConfig.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getAdViews() {
        // Returns the shared static map itself rather than a copy, so a change one caller makes is
        // seen by every later caller.
        return adViews;
    }
}
