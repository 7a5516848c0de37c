package com.obsatro.navcloud.client;

/**
 * HTTP methods abstraction
 */
public enum RestClient$HttpMethod {
    /**
     * Only PUT and POST may carry a body or input stream in RestCall.
     */
    GET,
    PUT,
    POST
}
