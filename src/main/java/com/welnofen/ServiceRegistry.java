/*
 * Holds a static map from service type to index-keyed implementations, seeded once at class load
 * with an AdItem at index 0 under LifecycleModule. getServices returns that live map itself, so
 * every caller shares it and can change it.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.order.pay.AdItem;
import sdk.core.platform.service.registry.ServiceProvider;
import app.order.lib.text.pay.sdk.LifecycleModule;

public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();
    // Registers the default implementation for MainHandler at index 0
    static {
        SparseArray<Object> eventHandlerFiber = new SparseArray<>();
        eventHandlerFiber.put(0, new AdItem());
        services.put(LifecycleModule.class,eventHandlerFiber);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }

}
