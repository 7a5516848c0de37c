package com.obsatro.navui.dataloader.library;

/**
 * Fetches data by URL.
 *
 * @param <T> The type of the data.
 */
public interface DataLoader<T> {

    /**
     * Fetch the data of a URL and hand it to the listener on the main thread.
     */
    void getAsync(String url, DataResponseListener<T> listener);

    /**
     * @return true if the data of the URL is in the cache.
     */
    boolean isCached(String url);

    /**
     * Stop fetching.
     */
    void shutdown();
}
