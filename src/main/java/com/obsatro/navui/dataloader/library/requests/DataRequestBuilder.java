package com.obsatro.navui.dataloader.library.requests;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Builds the network request of some data.
 *
 * @param <T> The type of the data.
 */
public interface DataRequestBuilder<T> {

    DataRequestBuilder<T> fromUrl(String url);

    DataRequestBuilder<T> withResponseListener(Response.Listener<T> responseListener);

    DataRequestBuilder<T> withErrorListener(Response.ErrorListener errorListener);

    /**
     * @return The request of the URL, with the listeners.
     */
    Request<T> buildRequest();
}
