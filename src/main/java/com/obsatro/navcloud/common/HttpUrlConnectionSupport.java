package com.obsatro.navcloud.common;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Helpers for {@link HttpURLConnection}.
 */
public final class HttpUrlConnectionSupport {

    private HttpUrlConnectionSupport() {
    }

    /**
     * Reads the status of the answer. On some platforms a 401 without an authentication challenge
     * makes the first read throw; the status is then stored, and a second read returns it.
     *
     * @throws IOException if no status can be read.
     */
    public static int retrieveResponseCode(final HttpURLConnection connection) throws IOException {
        try {
            return connection.getResponseCode();
        } catch (final IOException e) {
            final int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw e;
            }
            return status;
        }
    }
}
