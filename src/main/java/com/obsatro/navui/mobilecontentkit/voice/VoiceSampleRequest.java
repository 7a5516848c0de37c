package com.obsatro.navui.mobilecontentkit.voice;

import com.android.volley.f;
import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.p;
import com.android.volley.r;
import com.android.volley.t;
import com.android.volley.toolbox.i;
import com.android.volley.u;
import com.android.volley.v;
import com.obsatro.navui.util.Log;

/**
 * <p>
 * Object used to request voice samples from a webserver. 
 * </p>
 */
public class VoiceSampleRequest extends p {
    
    private final v<VoiceSample> listener;

    /**
     * Creates a new {@link VoiceSampleRequest} instance.
     * @param _url The URL to use for requesting.
     * @param _listener The listener for the request.
     * @param _errorListener The listener for errors.
     */
    VoiceSampleRequest(
            final String _url, 
            final v<VoiceSample> _listener, 
            final u _errorListener) {

        // 0 is the GET request method
        super(0, _url, _errorListener);

        // Retry settings are fixed here, so every voice sample request uses the same values.
        setRetryPolicy(new f(
                1000,
                2,
                2.0F));

        listener = _listener;
    }

    @Override
    protected final void a(final Object _response) {
        // Cast from Object; a non-VoiceSample response throws ClassCastException.
        VoiceSample sample = (VoiceSample) _response;
        listener.onResponse(sample);
    }

    @Override
    public r getPriority() {
        return r.LOW;
    }

    @Override
    protected final t<VoiceSample> a(final m _response) {
        t<VoiceSample> result;
        try {
            result = parseSample(_response);
        } catch (OutOfMemoryError parseFailed) {
            if (Log.errorEnabled) {
                String.format("Caught OOM for %d byte sound sample, url=%s", _response.b.length, 
                        getUrl());
            }
            result = t.a(new o(parseFailed));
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
    private static t<VoiceSample> parseSample(final m _response) {
        VoiceSample sample;
        try {
            sample = VoiceSample.create(_response.b);
        } catch (NullPointerException | IllegalArgumentException npe) {
            return t.a(new o(_response));
        }
        return t.a(sample, i.a(_response));
    }

}
