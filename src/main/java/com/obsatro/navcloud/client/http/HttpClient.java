package com.obsatro.navcloud.client.http;

import com.google.common.net.MediaType;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsatro.navcloud.client.RestClient$HttpMethod;
import com.obsatro.navcloud.client.StreamResponseHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Provides a layer of abstraction with any library used for HTTP work.
 */
public interface HttpClient {

    /**
     * Both media types go into every Accept header; JSON is also the Content-Type set for
     * marshaled request bodies.
     */
    public static final String TEXT = MediaType.PLAIN_TEXT_UTF_8.toString();
    public static final String JSON = MediaType.JSON_UTF_8.toString();
    /**
     * 60 seconds is 60000 ms, which fits in an int, so the cast is exact.
     */
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = (int) TimeUnit.SECONDS
        .toMillis(60);
    /**
     * The connect timeout is not taken from the caller; HttpURLConnectionClient applies this value
     * to every connection, while the read timeout comes from each call.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = (int) TimeUnit.SECONDS
        .toMillis(60);

    /**
     * Makes HTTP call for JSON or plain text.
     *
     * @param url
     *            URL
     * @param method
     *            HTTP method.
     * @param timeoutMillis
     *            Timeout in milliseconds for the read operation.
     * @param requestInstance
     *            object that will be marshaled in JSON format to send as the request's content. If
     *            null and no input stream is given, the request's content will be empty.
     * @param inputStream
     *            stream to send as the request's content; used instead of requestInstance when
     *            not null.
     * @param customHeaders
     *            the request's custom HTTP headers.
     * @return The future response.
     */
    <T> ListenableFuture<T> makeRestCall(
        URL url,
        RestClient$HttpMethod method,
        long timeoutMillis,
        Object requestInstance,
        InputStream inputStream,
        Map<String, String> customHeaders);

    /**
     * Makes HTTP call for streaming protocol.
     *
     * @param callback
     *            client side callback that receives the streamed response.
     * @param url
     *            URL
     * @param method
     *            HTTP method.
     * @param timeoutMillis
     *            Timeout in milliseconds for the read operation, 0 if the stream should last
     *            infinitely.
     * @param requestInstance
     *            object that will be marshaled in JSON format to send as the request's content. If
     *            null and no input stream is given, the request's content will be empty.
     * @param inputStream
     *            stream to send as the request's content; used instead of requestInstance when
     *            not null.
     * @param customHeaders
     *            the request's custom HTTP headers.
     * @return The future response.
     */
    <T> ListenableFuture<T> makeRestCall(
        StreamResponseHandler.StreamCallback callback,
        URL url,
        RestClient$HttpMethod method,
        long timeoutMillis,
        Object requestInstance,
        InputStream inputStream,
        Map<String, String> customHeaders);

}
