package app.cache.download;

/** A file cache by key: a path to write a new entry to, its commit, and the path of a committed entry. */
public interface Cache {
    String getFilePath(String key);

    boolean commit(String key, boolean isEditComplete);

    String getString(String key);
}
