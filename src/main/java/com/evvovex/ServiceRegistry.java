/*
 * Supplies a catalog that maps a service interface class to a SparseArray of implementations keyed
 * by index. The map is filled once in a static initializer, and getServices hands out that same
 * shared instance.
 */
package com.evvovex;

import android.util.SparseArray;

import sdk.platform.framework.components.registry.ServiceCatalog;
import app.lifecycle.share.event.module.callback.LifecycleListener;
import app.lifecycle.tracking.LifecycleServiceImpl;

import java.util.HashMap;

/**
 * 服务注册表，按服务接口登记对应的服务实现。
 * 实现了 ServiceCatalog 接口。
 */
public final class ServiceRegistry implements ServiceCatalog {
    // 存储服务的静态 HashMap，键为类（Class），值为 SparseArray<Object> 类型，按序号存放对应的服务实现。
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();
    static {
        // 序号 0 存储的是 LifecycleServiceImpl 类型的服务实例
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new LifecycleServiceImpl());
        services.put(LifecycleListener.class, sparseArray);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the static map itself, so changes made by any caller are seen by every later
        // caller.
        return services;
    }
}
