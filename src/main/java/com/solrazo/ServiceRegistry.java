/*
 * Registers one AppraiseManager under LifecycleCallbacks at index 0, built once when the class
 * loads.
 */
package com.solrazo;

import android.util.SparseArray;

import app.auth.common.base.session.lifecycle.LifecycleCallbacks;
import app.sdk.core.util.service.ServiceMapProvider;
import app.auth.session.AppraiseManager;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceMapProvider {
    public final static HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        serviceMap = new HashMap<>();
        SparseArray<Object> lfcSparseArray = new SparseArray<>();
        lfcSparseArray.put(0, new AppraiseManager());
        serviceMap.put(LifecycleCallbacks.class, lfcSparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Returns the shared static map itself, so a caller that changes it changes it for every
        // later caller.
        return serviceMap;
    }
}
