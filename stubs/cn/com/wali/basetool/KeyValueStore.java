// Stand-in for the game-center base tool's key-value store: reads the app's own key-value store.
package cn.com.wali.basetool;

public class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        return app.quaviren.KeyValueStore.getString(key, null);
    }
}
