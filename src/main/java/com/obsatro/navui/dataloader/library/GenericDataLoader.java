/*
 * Loads data for a URL from a cache first and from the network otherwise, and reports the result
 * to a DataResponseListener. On a hit the listener gets the value at once. On a miss the shared
 * request builder is given the URL and two listeners, and the built request is queued. A non-null
 * network response is stored under the URL before it reaches the listener. Instances are made only
 * through create.
 */
package com.obsatro.navui.dataloader.library;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.base.Optional;
import com.obsatro.navui.dataloader.library.cache.DataCache;
import com.obsatro.navui.dataloader.library.requests.DataRequestBuilder;

/**
 * Fetches data from a cache, or else from the network through a request queue; what the network
 * gives is put in the cache.
 *
 * @param <T> The type of the data.
 */
public class GenericDataLoader<T> implements DataLoader<T> {

    private final RequestQueue requestQueue;

    private final DataCache<T> cache;

    private final DataRequestBuilder<T> requestBuilder;

    private GenericDataLoader(final RequestQueue requestQueue, final DataCache<T> cache,
            final DataRequestBuilder<T> requestBuilder) {
        this.requestQueue = requestQueue;
        this.cache = cache;
        this.requestBuilder = requestBuilder;
    }

    public static <T> DataLoader<T> create(final RequestQueue requestQueue, final DataCache<T> cache,
            final DataRequestBuilder<T> requestBuilder) {
        return new GenericDataLoader<T>(requestQueue, cache, requestBuilder);
    }

    @Override
    public void getAsync(final String url, final DataResponseListener<T> listener) {
        // A hit returns straight away, so the caller gets onResponse with no onPending and no
        // request is queued.
        final T cached = cache.getData(url);
        if (cached != null) {
            listener.onResponse(Optional.of(cached));
            return;
        }
        requestBuilder.fromUrl(url)
                .withResponseListener(new Response.Listener<T>() {
                    @Override
                    public void onResponse(final T response) {
                        // A null response is not cached, so the next call for this URL goes to the
                        // network again. The listener then gets an absent value.
                        if (response != null) {
                            cache.putData(url, response);
                        }
                        listener.onResponse(Optional.fromNullable(response));
                    }
                })
                .withErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                });
        // The request is built only after the URL and both listeners are set on the builder.
        requestQueue.add(requestBuilder.buildRequest());
        // The listener hears onPending, with an absent value, only on the network path and after
        // the request is queued.
        listener.onPending(Optional.<T>absent());
    }

    @Override
    public boolean isCached(final String url) {
        return cache.getData(url) != null;
    }

    @Override
    public void shutdown() {
        requestQueue.stop();
    }
}
