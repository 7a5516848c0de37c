package com.obsatro.navui.mobilecontentkit.voice;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obsatro.navui.util.Log;

/**
 * <p>
 * Object used to request voice samples from a webserver. 
 * </p>
 */
public class VoiceSampleRequest extends Request {
    
    private final Response.Listener<VoiceSample> listener;

    /**
     * Creates a new {@link VoiceSampleRequest} instance.
     * @param _url The URL to use for requesting.
     * @param _listener The listener for the request.
     * @param _errorListener The listener for errors.
     */
    VoiceSampleRequest(
            final String _url, 
            final Response.Listener<VoiceSample> _listener, 
            final Response.ErrorListener _errorListener) {

        super(Request.Method.GET, _url, _errorListener);

        // Retry settings are fixed here, so every voice sample request uses the same values.
        setRetryPolicy(new DefaultRetryPolicy(
                1000,
                2,
                2.0F));

        listener = _listener;
    }

    @Override
    protected final void deliverResponse(final Object _response) {
        // Cast from Object; a non-VoiceSample response throws ClassCastException.
        VoiceSample sample = (VoiceSample) _response;
        listener.onResponse(sample);
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.LOW;
    }

    @Override
    protected final Response<VoiceSample> parseNetworkResponse(final NetworkResponse _response) {
        Response<VoiceSample> result;
        try {
            result = parseSample(_response);
        } catch (OutOfMemoryError parseFailed) {
            if (Log.errorEnabled) {
                String.format("Caught OOM for %d byte sound sample, url=%s", _response.data.length, 
                        getUrl());
            }
            result = Response.error(new ParseError(parseFailed));
        }
        return result;
    }

    /**
     * Tries to parse the response and creates a response in case parsing succeeded. 
     * 
     * @param _response The response to parse.
     * @return An instance containing the response or an error, depending on whether parsing
     *     succeeded or not.
     */
    private static Response<VoiceSample> parseSample(final NetworkResponse _response) {
        VoiceSample sample;
        try {
            sample = VoiceSample.create(_response.data);
        } catch (NullPointerException | IllegalArgumentException npe) {
            return Response.error(new ParseError(_response));
        }
        return Response.success(sample, HttpHeaderParser.parseCacheHeaders(_response));
    }

}
