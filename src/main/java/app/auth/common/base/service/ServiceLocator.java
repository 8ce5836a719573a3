/*
 * loadRegistries creates each class named in REGISTRIES by reflection, calls each of its declared
 * no-argument methods that returns HashMap, and merges the result into services. A registry that
 * cannot be loaded or built is logged and skipped. getServices flattens every registered object
 * into one list. getInstance prefers the first registered object for a class and otherwise builds
 * one through its no-argument constructor and caches it in instances. All three methods are
 * synchronized on the class, so both maps are used by one thread at a time.
 */
package app.auth.common.base.service;

import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Holds the services that the ServiceRegistry classes list, and one shared instance of each manager class. */
public class ServiceLocator {

    private static final String TAG = "ServiceLocator";

    public static final String[] REGISTRIES = {
            "com.app.registry.ServiceRegistry",
            "com.app.services.ServiceRegistry",
            "com.services.ServiceRegistry",
            "com.evvovex.ServiceRegistry",
            "com.solrazo.ServiceRegistry",
            "com.galmeza.GalmeZa",
            "com.prisavan.PrisaVan",
            "com.tallerix.ProviderCache"};

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();
    private static final HashMap<Class, Object> instances = new HashMap<>();

    public static synchronized void loadRegistries() {
        for (String name : REGISTRIES) {
            try {
                // catch (Exception) covers a missing class or a failing constructor. Linkage
                // Errors are not Exceptions and pass through.
                Object registry = Class.forName(name).newInstance();
                for (Method method : registry.getClass().getDeclaredMethods()) {
                    if (method.getReturnType() == HashMap.class && method.getParameterTypes().length == 0) {
                        // putAll replaces a class's whole SparseArray. If two registries map the
                        // same class, the later one in REGISTRIES wins.
                        services.putAll((HashMap<Class, SparseArray<Object>>) method.invoke(registry));
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "registry " + name + " not loaded: " + e);
            }
        }
    }

    public static synchronized List<Object> getServices() {
        List<Object> list = new ArrayList<>();
        for (SparseArray<Object> array : services.values()) {
            for (int i = 0; i < array.size(); i++) {
                // Inside one class, values come in ascending int-key order. The order across
                // classes follows HashMap and is unspecified.
                list.add(array.valueAt(i));
            }
        }
        return list;
    }

    public static synchronized Object getInstance(Class cls) {
        SparseArray<Object> array = services.get(cls);
        if (array != null && array.size() > 0) {
            // valueAt(0) is the entry with the smallest key.
            return array.valueAt(0);
        }
        Object instance = instances.get(cls);
        if (instance == null) {
            try {
                Constructor constructor = cls.getDeclaredConstructor();
                // setAccessible lets a private constructor be used.
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                // Nothing is cached on failure, so the next call tries to build the instance
                // again.
                throw new IllegalStateException(cls.getName(), e);
            }
            instances.put(cls, instance);
        }
        return instance;
    }
}
