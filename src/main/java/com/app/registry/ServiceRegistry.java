/*
 * Registers service implementations for lookup by interface: a static map, filled once when the
 * class loads, ties AnalyticsService to a SparseArray holding one AnalyticsServiceImpl at key 0,
 * and getInstancesByClass returns that same shared map.
 */
package com.app.registry;

import android.util.SparseArray;

import app.analytics.core.base.service.api.AnalyticsService;
import app.framework.common.core.spi.ServiceProvider;
import app.analytics.bridge.AnalyticsServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {

    public static final HashMap<Class, SparseArray<Object>> instancesByClass = new HashMap<>();

    static {
        {
            final SparseArray<Object> classMap = new SparseArray<>();
            classMap.put(0, new AnalyticsServiceImpl());
            instancesByClass.put(AnalyticsService.class, classMap);
        }
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstancesByClass() {
        return instancesByClass;
    }

}
