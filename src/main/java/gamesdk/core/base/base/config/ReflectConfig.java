/*
 * Looks up class and method names by key in one shared map.
 */
package gamesdk.core.base.base.config;

import java.util.HashMap;

/** Class and method names that the debug screen is opened through. */
public class ReflectConfig {

    private static final ReflectConfig instance = new ReflectConfig();

    private final HashMap<String, String> names = new HashMap<>();

    public static ReflectConfig getInstance() {
        return instance;
    }

    /**
     * An unknown key gives an empty class name.
     */
    public String getClassName(String key) {
        String name = names.get(key);
        return name == null ? "" : name;
    }

    /**
     * An unknown key falls back to the caller's defaultName, which may itself be null.
     */
    public String getMethodName(String key, String defaultName) {
        String name = names.get(key);
        return name == null ? defaultName : name;
    }
}
