/*
 * Turns a ServerResponse into a typed object with Gson, after checking that JSON is present and
 * that the status is in the 2xx range. For any other status it builds an exception from the JSON
 * "error" object and throws it instead of returning a value. Both parseResponse overloads share
 * getJsonResponse and differ only in the target type given to Gson.
 */
package com.obsatro.navcloud.client;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import org.apache.http.HttpStatus;

/**
 * Helper class used to parse server responses.
 */
class ResponseParser {

    private final Gson gson;

    public ResponseParser(Gson gson) {
        Preconditions.checkNotNull(gson);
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
        // Gson maps the checked JSON tree onto the class. Errors from getJsonResponse propagate
        // unchanged.
        return gson.fromJson(getJsonResponse(response), c);
    }

    /**
     * Parse response to get the expected object.
     *
     * @param response server response.
     * @param type type of the {@link java.lang.reflect.ParameterizedType} object expected after response parsing.
     * @return object expected.
     */
    public <T> T parseResponse(ServerResponse response, Type type) {
        return gson.fromJson(getJsonResponse(response), type);
    }

    /**
     * Extract the json response from a {@link ServerResponse}
     *
     */
    protected JsonElement getJsonResponse(ServerResponse response) {
        // A missing JSON body is rejected before the status is checked, so even an error status
        // with no JSON yields the "could not decode" exception.
        Preconditions.checkNotNull(response);
        int responseCode = response.getResponseCode();
        JsonElement jsonResponse = response.getJsonResponse();

        if (jsonResponse == null) {
            throw new NavCloudCommunicationException("Error processing NavCloud response, could not decode to json object");
        }

        // For example, 404 or 302 goes to parseErrorResponse and its result is thrown, while 200
        // to 299 returns the JSON.
        if (responseCode < 200 || responseCode >= 300) {
            throw parseErrorResponse(responseCode, jsonResponse);
        }

        return jsonResponse;
    }


    /**
     * Checks in order: the body is a JSON object, it has an "error" object, and that object has a
     * "code". Each failed check gives a generic message tagged with the HTTP status.
     */
    private NavCloudCommunicationException parseErrorResponse(int httpStatusCode, JsonElement jse) {
        final NavCloudCommunicationException ncce;

        if (!(jse instanceof JsonObject)) {
            ncce = new NavCloudCommunicationException(
                    "Unknown error encountered. The response json does not contain error object",
                    httpStatusCode);
        } else {
            JsonObject jo = jse.getAsJsonObject();
            JsonObject eo = jo.getAsJsonObject("error");

            if (eo == null) {
                ncce = new NavCloudCommunicationException(
                        "Unknown error encountered. Json object doesn't contain 'error' element",
                        httpStatusCode);
            } else {
                String description = null;
                if (eo.has("description")) {
                    // Description stays null when absent, and string concatenation then renders it
                    // as "null" in the message.
                    description = eo.get("description").getAsString();
                }
                if (eo.has("code")) {
                    int code = eo.get("code").getAsInt();
                    // A 401 with an error code is thrown directly as an authorization exception
                    // instead of being returned.
                    if (httpStatusCode == HttpStatus.SC_UNAUTHORIZED) {
                        throw new NavCloudAuthorizationException(description, code, httpStatusCode);
                    } else {
                        String reason = "";
                        // "reason" is read from the top-level object, not from "error". For
                        // example, {"error":{"code":7,"description":"bad"},"reason":"x"} with
                        // status 400 gives the message "bad, Reason = x" and code 7.
                        if (jo.has("reason")) {
                            reason = ", Reason = " + jo.get("reason").getAsString();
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
