/*
 * Collects a URL and two Volley listeners through chained setters and turns them into a
 * VoiceSampleRequest. The setters only store values and return the same builder, so they may be
 * called in any order or repeated, with the last value winning. All three values must be set
 * before buildRequest. Because the constructor is private, instances come only from create.
 */
package com.obsatro.navui.mobilecontentkit.voice;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.common.base.Preconditions;
import com.obsatro.navui.dataloader.library.requests.DataRequestBuilder;

public class VoiceSampleRequest$Builder implements DataRequestBuilder<VoiceSample> {

    private String url;
    private Response.Listener<VoiceSample> responseListener;
    private Response.ErrorListener errorListener;

    private VoiceSampleRequest$Builder() { }

    @Override
    public DataRequestBuilder<VoiceSample> fromUrl(final String _url) {

        this.url = _url;
        return this;
    }

    @Override
    public DataRequestBuilder<VoiceSample> withResponseListener(
            final Response.Listener<VoiceSample> _responseListener) {

        this.responseListener = _responseListener;
        return this;
    }

    @Override
    public DataRequestBuilder<VoiceSample> withErrorListener(final Response.ErrorListener _errorListener) {

        this.errorListener = _errorListener;
        return this;
    }

    @Override
    public Request<VoiceSample> buildRequest() {

        Preconditions.checkNotNull(url, "VoiceSampleRequest cannot be built from a null request url.");
        // Trimming rejects blank URLs as well as empty ones, so "  " fails here with
        // IllegalStateException, while a null URL has already failed above with
        // NullPointerException.
        Preconditions.checkState(!TextUtils.isEmpty(url.trim()),
                "VoiceSampleRequest cannot be built from an empty request url.");
        Preconditions.checkNotNull(responseListener, "VoiceSampleRequest must have a response listener.");
        Preconditions.checkNotNull(errorListener, "VoiceSampleRequest must have a response error listener.");

        return new VoiceSampleRequest(url, responseListener, errorListener);
    }
    
    /**
     * Creates a new instance of this builder class.
     * 
     * @return A new instance of this builder class.
     */
    public static DataRequestBuilder<VoiceSample> create() {
        return new VoiceSampleRequest$Builder();
    }
}
