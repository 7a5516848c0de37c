package com.obsatro.navui.dataloader.library.requests;

import com.android.volley.p;
import com.android.volley.u;
import com.android.volley.v;

/**
 * Builds the network request of some data.
 *
 * @param <T> The type of the data.
 */
public interface DataRequestBuilder<T> {

    DataRequestBuilder<T> fromUrl(String url);

    DataRequestBuilder<T> withResponseListener(v<T> responseListener);

    DataRequestBuilder<T> withErrorListener(u errorListener);

    /**
     * @return The request of the URL, with the listeners.
     */
    p<T> buildRequest();
}
