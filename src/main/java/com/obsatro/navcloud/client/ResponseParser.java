package com.obsatro.navcloud.client;

import com.google.a.a.ay;
import com.google.b.k;
import com.google.b.w;
import com.google.b.z;

import java.lang.reflect.Type;

import org.apache.http.HttpStatus;

/**
 * Helper class used to parse server responses.
 */
class ResponseParser {

    private final k gson;

    /**
     * Keeps no per-response state, so one instance can parse any number of responses.
     */
    public ResponseParser(k gson) {
        ay.a(gson);
        this.gson = gson;
    }

    /**
     * Parse response to get the expected object.
     *
     * @param response server response.
     * @param c type of the object expected after response parsing.
     * @return object expected.
     */
    public <T> T parseResponse(ServerResponse response, Class<T> c) {
        return gson.a(getJsonResponse(response), c);
    }

    /**
     * Parse response to get the expected object.
     *
     * @param response server response.
     * @param type type of the {@link java.lang.reflect.ParameterizedType} object expected after response parsing.
     * @return object expected.
     */
    public <T> T parseResponse(ServerResponse response, Type type) {
        return gson.a(getJsonResponse(response), type);
    }

    /**
     * Extract the json response from a {@link ServerResponse}
     *
     */
    protected w getJsonResponse(ServerResponse response) {
        // Only 2xx responses are returned; every other status becomes an exception. A missing JSON
        // body fails first, whatever the status.
        ay.a(response);
        int responseCode = response.getResponseCode();
        w jsonResponse = response.getJsonResponse();

        if (jsonResponse == null) {
            throw new NavCloudCommunicationException("Error processing NavCloud response, could not decode to json object");
        }

        if (responseCode < 200 || responseCode >= 300) {
            throw parseErrorResponse(responseCode, jsonResponse);
        }

        return jsonResponse;
    }


    /**
     * Builds the exception for a non-2xx status, and the caller throws it. The exception to this
     * is 401 with an error code, which throws NavCloudAuthorizationException directly.
     */
    private NavCloudCommunicationException parseErrorResponse(int httpStatusCode, w jse) {
        final NavCloudCommunicationException ncce;

        // Any body other than the expected error shape yields a generic exception carrying only
        // the HTTP status.
        if (!(jse instanceof z)) {
            ncce = new NavCloudCommunicationException(
                    "Unknown error encountered. The response json does not contain error object",
                    httpStatusCode);
        } else {
            z jo = jse.g();
            z eo = jo.c("error");

            if (eo == null) {
                ncce = new NavCloudCommunicationException(
                        "Unknown error encountered. Json object doesn't contain 'error' element",
                        httpStatusCode);
            } else {
                String description = null;
                if (eo.a("description")) {
                    description = eo.b("description").b();
                }
                if (eo.a("code")) {
                    int code = eo.b("code").e();
                    if (httpStatusCode == HttpStatus.SC_UNAUTHORIZED) {
                        throw new NavCloudAuthorizationException(description, code, httpStatusCode);
                    } else {
                        String reason = "";
                        // The reason is read from the top-level object, not from the error
                        // element. Example: description "Bad request" with reason "x" gives "Bad
                        // request, Reason = x".
                        if (jo.a("reason")) {
                            reason = ", Reason = " + jo.b("reason").b();
                        }
                        ncce = new NavCloudCommunicationException(description + reason, code, httpStatusCode);
                    }
                } else {
                    ncce = new NavCloudCommunicationException(
                            "Unknown error encountered. Error element doesn't contain 'code' element",
                            httpStatusCode);
                }
            }
        }

        return ncce;
    }
}
