/*
 * Offers eight createRequest overloads, one for each combination of the optional expected status,
 * header map and body. Each overload fills in defaults and forwards to the LcmsRequest
 * constructor, which does all checking and copies the body. Every overload takes the method, URL
 * and allowed errors first, and any optional arguments always follow in the order status, headers,
 * body.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.requests;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

/**
 * Factory for instantiating requests 
 */
public class LcmsRequestFactory {

    /**
     * The overloads differ only in which optional values are supplied. When a value is not
     * supplied, the expected status is 200, the header params are ImmutableMap.of() and there is
     * no body.
     */
    public static LcmsRequest createRequest(final LcmsRequest$Type aType,
                                            final String aUrl,
                                            final ImmutableSet<Response.Code> aAllowedErrors) {
        // For example, createRequest(GET, url, ImmutableSet.of()) gives a GET request with no
        // tolerated errors.
        return new LcmsRequest(aType, aUrl, 200, aAllowedErrors, ImmutableMap.of(), null);
    }

    /**
     * The status is forwarded as given, so any int is accepted, including 0 or a negative value.
     */
    public static LcmsRequest createRequest(final LcmsRequest$Type aType,
                                            final String aUrl,
                                            final ImmutableSet<Response.Code> aAllowedErrors,
                                            final int aExpectedHttpStatus) {
        return new LcmsRequest(aType, aUrl, aExpectedHttpStatus, aAllowedErrors, ImmutableMap.of(), null);
    }

    /**
     * A literal null as the fourth argument matches both this overload and the byte[] one, so such
     * a call does not compile without a cast.
     */
    public static LcmsRequest createRequest(final LcmsRequest$Type aType,
                                            final String aUrl,
                                            final ImmutableSet<Response.Code> aAllowedErrors,
                                            final ImmutableMap<String, String> aHeaderParams) {
        return new LcmsRequest(aType, aUrl, 200, aAllowedErrors, aHeaderParams, null);
    }

    /**
     * A null header map fails in the constructor with NullPointerException.
     */
    public static LcmsRequest createRequest(final LcmsRequest$Type aType,
                                            final String aUrl,
                                            final ImmutableSet<Response.Code> aAllowedErrors,
                                            final int aExpectedHttpStatus,
                                            final ImmutableMap<String, String> aHeaderParams) {
        return new LcmsRequest(aType, aUrl, aExpectedHttpStatus, aAllowedErrors, aHeaderParams, null);
    }

    /**
     * An empty array throws IllegalArgumentException from the constructor; the array is copied
     * there, so the caller may reuse it afterwards.
     */
    public static LcmsRequest createRequest(final LcmsRequest$Type aType,
                                            final String aUrl,
                                            final ImmutableSet<Response.Code> aAllowedErrors,
                                            final byte[] aRequestBody) {
        return new LcmsRequest(aType, aUrl, 200, aAllowedErrors, ImmutableMap.of(), aRequestBody);
    }

    public static LcmsRequest createRequest(final LcmsRequest$Type aType,
                                            final String aUrl,
                                            final ImmutableSet<Response.Code> aAllowedErrors,
                                            final int aExpectedHttpStatus,
                                            final byte[] aRequestBody) {
        return new LcmsRequest(aType, aUrl, aExpectedHttpStatus, aAllowedErrors, ImmutableMap.of(), aRequestBody);
    }

    /**
     * A null body is accepted here and gives a request with no body, the same as using an overload
     * without one.
     */
    public static LcmsRequest createRequest(final LcmsRequest$Type aType,
                                            final String aUrl,
                                            final ImmutableSet<Response.Code> aAllowedErrors,
                                            final ImmutableMap<String, String> aHeaderParams,
                                            final byte[] aRequestBody) {
        return new LcmsRequest(aType, aUrl, 200, aAllowedErrors, aHeaderParams, aRequestBody);
    }

    /**
     * This overload passes every value through unchanged. The others call the constructor directly
     * rather than this method, so the defaults 200 and ImmutableMap.of() are written out in each
     * of them.
     */
    public static LcmsRequest createRequest(final LcmsRequest$Type aType,
                                            final String aUrl,
                                            final ImmutableSet<Response.Code> aAllowedErrors,
                                            final int aExpectedHttpStatus,
                                            final ImmutableMap<String, String> aHeaderParams,
                                            final byte[] aRequestBody) {
        return new LcmsRequest(aType, aUrl, aExpectedHttpStatus, aAllowedErrors, aHeaderParams, aRequestBody);
    }

}
