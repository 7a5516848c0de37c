/*
 * Holds the headers and body that an authentication handler returns from processRequest. The body
 * array is copied both in and out, while the headers map is kept as given.
 */
package com.obsatro.navcloud.client.http;

import java.util.Map;

public class HttpClient$ClientParameters {

    private final Map<String, String> headers;

    private final byte[] body;

    public HttpClient$ClientParameters(Map<String, String> headers, byte[] body) {
        this.headers = headers;
        this.body = body == null ? null : body.clone();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body == null ? null : body.clone();
    }
}
