package com.obsatro.navcloud.client;

import com.google.common.collect.Maps;
import com.obsatro.navcloud.client.http.HttpClient;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Rest resource call of the NavCloud Client
 */
public final class RestCall {
    /**
     * Exactly one of resource or url is set, depending on which factory method was used. Setters
     * check their preconditions at call time, so the order of calls matters.
     */
    private RestResource resource;
    private URL url;
    private long readTimeout = HttpClient.DEFAULT_READ_TIMEOUT_MILLIS;
    private Map<String, String> headers;
    private RestClient$HttpMethod method;
    private Object body;
    private String alternativeServerPath;
    private InputStream input;

    private RestCall() {
        headers = Maps.newHashMap();
        // GET is the default. withMethod(PUT or POST) must come before withBody or
        // withInputStream, or those calls throw.
        method = RestClient$HttpMethod.GET;
    }

    /**
     * Create RestCall to resource in the global scope
     *
     * @param resource resource
     * @return RestCall
     */
    public static RestCall to(RestResource resource) {
        RestCall restCall = new RestCall();
        restCall.resource = resource;
        return restCall;
    }

    /**
     * Create RestCall to the url
     *
     * @param url url
     * @return RestCall
     */
    public static RestCall to(URL url) {
        RestCall restCall = new RestCall();
        restCall.url = url;
        return restCall;
    }

    /**
     * With read timeout
     *
     * @param readTimeout read timeout
     * @return this object
     */
    public final RestCall withReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    /**
     * With headers
     *
     * @param headers HTTP headers
     * @return this object
     */
    public final RestCall withHeaders(Map<String, String> headers) {
        // Entries are merged into the existing map, and a key given again replaces the earlier
        // value.
        this.headers.putAll(headers);
        return this;
    }

    /**
     * With header
     *
     * @param key key
     * @param value value
     * @return this object
     */
    public final RestCall withHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    /**
     * With HTTP method
     *
     * @param method HTTP method
     * @return this object
     */
    public final RestCall withMethod(RestClient$HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * With object sent as the request body.
     *
     * @param body body
     * @return this object
     */
    public final RestCall withBody(Object body) {
        // body and input are mutually exclusive, so whichever is set second throws.
        if (this.input != null) {
            throw new IllegalStateException("Either body or input should be set, not both");
        }

        if (method != RestClient$HttpMethod.PUT && method != RestClient$HttpMethod.POST) {
            throw new IllegalStateException("You can only set a body if the request method is PUT or POST");
        }
        this.body = body;
        return this;
    }

    /**
     * With stream of bytes
     *
     * @param input stream of bytes
     * @return this object
     */
    public final RestCall withInputStream(InputStream input) {
        if (this.body != null) {
            throw new IllegalStateException("Either body or input should be set, not both");
        }

        if (method != RestClient$HttpMethod.PUT && method != RestClient$HttpMethod.POST) {
            throw new IllegalStateException("You can only set an input stream if the request method is PUT or POST");
        }

        this.input = input;
        return this;
    }

    /**
     * With alternative server path
     *
     * @param alternativeServerPath alternative server path
     * @return this object
     */
    public final RestCall withAlternativeServerPath(String alternativeServerPath) {
        // Requires to(RestResource). A call built from a plain URL uses that URL as is and never
        // looks at a server path.
        if (resource == null) {
            throw new IllegalStateException("Alternative server path can only be used in conjunction with a RestResource");
        }
        this.alternativeServerPath = alternativeServerPath;
        return this;
    }

    public final URL getUrl() {
        return url;
    }

    public final RestResource getResource() {
        return resource;
    }

    public final long getReadTimeout() {
        return readTimeout;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final RestClient$HttpMethod getMethod() {
        return method;
    }

    public final Object getBody() {
        return body;
    }

    public final String getAlternativeServerPath() {
        return alternativeServerPath;
    }

    public final InputStream getInput() {
        return input;
    }
}
