package com.obsatro.navui.dataloader.library.cache;

/**
 * A cache of data by key.
 *
 * @param <T> The type of the data.
 */
public interface DataCache<T> {

    /**
     * @return The data of the key, or null when it is not cached.
     */
    T getData(String key);

    void putData(String key, T data);
}
