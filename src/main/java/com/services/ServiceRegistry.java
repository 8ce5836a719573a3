/*
 * Static registry that maps a service interface class to a SparseArray of implementations keyed by
 * int. getServices returns the same shared, mutable map that the static initializer fills.
 */
package com.services;

import android.util.SparseArray;

import app.sdk.common.core.service.ServiceProvider;
import app.core.share.event.service.module.ModuleService;
import app.dialog.exit.ModuleServiceImpl;

import java.util.HashMap;

/**
 * 服务配置
 * 用于服务模块依赖注入
 */
public final class ServiceRegistry implements ServiceProvider {
    /**
     * 服务配置
     */
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();
    // 加载模块的服务
    static {
        // 服务模块
        SparseArray<Object> moduleServices = new SparseArray<>();
        // Registers one ModuleServiceImpl as the ModuleService entry at index 0.
        moduleServices.put(0, new ModuleServiceImpl());
        services.put(ModuleService.class, moduleServices);

    }
    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
