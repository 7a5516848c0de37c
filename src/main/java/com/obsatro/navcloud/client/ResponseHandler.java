/*
 * Turns an HTTP response from either the Apache client or an HttpURLConnection into a future
 * holding a decoded value. Both processResponse overloads run the same steps in the same order:
 * store the status code, gather the headers into an immutable map keyed by lower-cased name,
 * reject status codes outside an accepted set, then open the body and pass it to the subclass's
 * decodeBody. When there is no body, they return a future already completed with null. The status
 * code and headers live in instance fields that each call overwrites, so the protected getters
 * reflect the latest response processed.
 */
package com.obsatro.navcloud.client;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.net.MediaType;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.navcloud.common.HttpUrlConnectionSupport;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for response handlers that processes the HTTP response.
 */
public abstract class ResponseHandler<T> {

    /**
     * Used only when an HttpURLConnection offers neither a normal nor an error stream.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseHandler.class);

    /**
     * Set by processResponseMetadata before validation and decoding read it.
     */
    private int responseCode;
    /**
     * Keys are lower-cased, so subclasses must look up names such as "content-type", not
     * "Content-Type".
     */
    private ImmutableMap<String, List<String>> headers;

    /**
     * @param response HTTP response obtained from remote server.
     * @param bodyContent the content of the body received from remote server.
     * @return decoded response contained in {@link ListenableFuture}
     */
    public ListenableFuture<T> processResponse(CloseableHttpResponse response, InputStream bodyContent) {
        // Metadata and headers are stored before validation, so they are already set when
        // validation throws.
        processResponseMetadata(response);
        processHeaders(response);
        // Runs before the body is touched, so a rejected status never reaches decodeBody.
        validateInitialResponseData();
        return processResponseBody(response, bodyContent);
    }

    /**
     * @param connection Java HTTP connection obtained from Java HTTP client
     * @return decoded response contained in {@link ListenableFuture}
     * @throws IOException if the response code cannot be retrieved
     */
    public ListenableFuture<T> processResponse(HttpURLConnection connection) throws IOException {
        processResponseMetadata(connection);
        processHeaders(connection);
        validateInitialResponseData();
        // The gzip test is an exact, case-sensitive match, so a value such as "GZIP" leaves the
        // stream undecompressed.
        return processResponseBody(connection, connection.getHeaderField("Content-Encoding") != null && connection.getHeaderField("Content-Encoding").equals("gzip"));
    }

    /**
     * @return HTTP status code in the response
     */
    protected final int getResponseCode() {
        return responseCode;
    }

    /**
     * @return HTTP headers in the response.
     */
    protected final ImmutableMap<String, List<String>> getHeaders() {
        return headers;
    }

    private void processResponseMetadata(CloseableHttpResponse response) {
        StatusLine statusLine = response.getStatusLine();
        this.responseCode = statusLine.getStatusCode();
    }

    private void validateInitialResponseData() {
        // 200, 201, 202, 400, 401, 404 and 409 pass through, and the client errors are left for
        // the body decoder to interpret. 500 and 503 raise a server exception. Any other code, for
        // example 204 or 403, raises a communication exception.
        switch (responseCode) {
        case HttpStatus.SC_OK:
        case HttpStatus.SC_CREATED:
        case HttpStatus.SC_ACCEPTED:
        case HttpStatus.SC_BAD_REQUEST:
        case HttpStatus.SC_NOT_FOUND:
        case HttpStatus.SC_CONFLICT:
        case HttpStatus.SC_UNAUTHORIZED:
            break;
        case HttpStatus.SC_INTERNAL_SERVER_ERROR:
        case HttpStatus.SC_SERVICE_UNAVAILABLE:
            throw new NavCloudServerException("Internal server error", responseCode);
        default:
            throw new NavCloudCommunicationException("Unexpected response", responseCode);
        }
    }

    /**
     * Repeated headers are merged in arrival order under one lower-cased name, e.g. "Set-Cookie:
     * a" then "set-cookie: b" give "set-cookie" -> [a, b].
     */
    private void processHeaders(CloseableHttpResponse response) {
        ImmutableMap.Builder headersBuilder = ImmutableMap.builder();
        Map<String, List<String>> groupedHeaders = new LinkedHashMap<String, List<String>>();
        for (Header header : response.getAllHeaders()) {
            String headerName = header.getName().toLowerCase(Locale.US);
            List<String> headerValues = groupedHeaders.get(headerName);
            if (headerValues == null) {
                headerValues = new ArrayList<String>();
                groupedHeaders.put(headerName, headerValues);
            }
            headerValues.add(header.getValue());
        }
        for (Map.Entry<String, List<String>> groupedHeader : groupedHeaders.entrySet()) {
            // Each value list is wrapped read-only, so callers of getHeaders cannot change it.
            headersBuilder.put(groupedHeader.getKey(), Collections.unmodifiableList(groupedHeader.getValue()));
        }
        headers = headersBuilder.build();
    }

    private ListenableFuture<T> processResponseBody(CloseableHttpResponse response, InputStream bodyContent) {
        if (bodyContent != null) {
            Header header = response.getEntity().getContentType();
            // A missing Content-Type falls back to plain text UTF-8, which is what decodeBody is
            // promised.
            MediaType contentType = header == null ? MediaType.PLAIN_TEXT_UTF_8 : MediaType.parse(header.getValue());
            return decodeBody(bodyContent, contentType);
        }
        // With no body stream, the result is an already completed future holding null rather than
        // a failure.
        SettableFuture<T> result = SettableFuture.create();
        result.set(null);
        return result;
    }

    private void processResponseMetadata(HttpURLConnection connection) throws IOException {
        this.responseCode = HttpUrlConnectionSupport.retrieveResponseCode(connection);
    }

    /**
     * HttpURLConnection already groups values per header name, so only the names need lower-casing
     * here.
     */
    private void processHeaders(HttpURLConnection connection) {
        ImmutableMap.Builder headersBuilder = ImmutableMap.builder();
        if (connection.getHeaderFields() != null) {
            for (Map.Entry<String, List<String>> responseHeader : connection.getHeaderFields().entrySet()) {
                String headerKey = responseHeader.getKey();
                // The status line appears in getHeaderFields under a null key and is skipped.
                if (headerKey != null) {
                    headersBuilder.put(headerKey.toLowerCase(Locale.US), responseHeader.getValue());
                }
            }
        }
        headers = headersBuilder.build();
    }

    private ListenableFuture<T> processResponseBody(HttpURLConnection connection, Boolean isGZipContent) {
        InputStream bodyContent = null;
        try {
            if (isGZipContent) {
                // Only the normal stream is gzip-wrapped. If getInputStream throws, the error
                // stream below is used as is.
                bodyContent = new GZIPInputStream(connection.getInputStream());
            } else {
                bodyContent = connection.getInputStream();
            }
        } catch (IOException ex) {
            // For error statuses getInputStream throws IOException, so the body is read from the
            // error stream instead.
            bodyContent = connection.getErrorStream();
            if (bodyContent == null) {
                LOGGER.info("No stream is available to read from", ex);
            }
        }
        if (bodyContent != null) {
            String contentTypeValue = connection.getContentType();
            // The same plain text UTF-8 default as the Apache path is used when no Content-Type is
            // reported.
            MediaType contentType = contentTypeValue == null ? MediaType.PLAIN_TEXT_UTF_8 : MediaType.parse(contentTypeValue);
            return decodeBody(bodyContent, contentType);
        } else {
            SettableFuture<T> result = SettableFuture.create();
            result.set(null);
            return result;
        }
    }

    /**
     * Called only when a body stream exists. contentType falls back to MediaType.PLAIN_TEXT_UTF_8 when the response has
     * no Content-Type.
     */
    protected abstract ListenableFuture<T> decodeBody(InputStream bodyContent, MediaType contentType);
}
