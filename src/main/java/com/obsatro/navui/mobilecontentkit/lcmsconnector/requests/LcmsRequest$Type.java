/*
 * Lists the three HTTP methods a request can use, each carrying its method name as text.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.requests;

public enum LcmsRequest$Type {

    GET("GET"),
    POST("POST"),
    PUT("PUT");

    private final String name;

    private LcmsRequest$Type(final String aName) {
        name = aName;
    }

    public final String getName() {
        return name;
    }

}
