package com.obsatro.navcloud.client;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * An answer of the NavCloud server: its HTTP status, headers (names in lower case) and JSON body.
 */
public class ServerResponse {

    private final int responseCode;

    private final ImmutableMap<String, List<String>> headers;

    private final JsonElement jsonResponse;

    public ServerResponse(final int responseCode, final ImmutableMap<String, List<String>> headers, final JsonElement jsonResponse) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.jsonResponse = jsonResponse;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public ImmutableMap<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * @return the body; null when it was missing or not JSON.
     */
    public JsonElement getJsonResponse() {
        return jsonResponse;
    }
}
