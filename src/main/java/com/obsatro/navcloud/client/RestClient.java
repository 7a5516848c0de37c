package com.obsatro.navcloud.client;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.obsatro.navcloud.client.http.ApacheHttpClient;
import com.obsatro.navcloud.client.http.HttpClient;
import com.obsatro.navcloud.client.http.HttpURLConnectionClient;
import com.obsatro.navcloud.client.security.AuthenticationHandler;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * HTTP REST client of the NavCloud Client.
 */
public class RestClient {

    /**
     * Chosen once at construction: ApacheHttpClient when useApacheHttpClient is set,
     * HttpURLConnectionClient otherwise. Both get the same context and authentication handler.
     */
    protected final HttpClient httpClient;

    private final RestClientContext context;
    private final URL serverUrl;

    RestClient(RestClientContext context, URL serverUrl, boolean useApacheHttpClient,
               AuthenticationHandler authenticationHandler) {
        this.context = Preconditions.checkNotNull(context);
        this.serverUrl = Preconditions.checkNotNull(serverUrl);

        if (useApacheHttpClient) {
            this.httpClient = new ApacheHttpClient(this.context, authenticationHandler);
        } else {
            this.httpClient = new HttpURLConnectionClient(this.context, authenticationHandler);
        }
    }

    protected final Gson getGson() {
        return context.getGson();
    }

    /**
     * Calls the given resource on the NavCloud server and return the response as the given class.
     *
     * @param restCall restCall
     * @param c        class of the <tt>T</tt> return type
     * @param <T>      type that will be in the response from server
     * @return Response DTO
     */
    public <T> T makeRestCall(RestCall restCall, ResponseParser responseParser, Class<T> c) {
        // Fails with the exceptions of parseResponse on a non-2xx status or a missing JSON body.
        return responseParser.parseResponse(makeRestCall(restCall), c);
    }

    /**
     * Calls the given resource on the NavCloud server and return the response as the given type.
     *
     * @param restCall restCall
     * @param type     type
     * @param <T>      type that will be in the response from server
     * @return Response DTO
     */
    public <T> T makeRestCall(RestCall restCall, ResponseParser responseParser, Type type) {
        return responseParser.parseResponse(makeRestCall(restCall), type);
    }

    /**
     * Calls the given resource on the NavCloud server and return the response as the {@link ServerResponse} object.
     *
     * @param restCall restCall
     * @return {@link ServerResponse} object
     */
    public ServerResponse makeRestCall(RestCall restCall) {
        return unwrap(httpClient.makeRestCall(getUrl(restCall), restCall.getMethod(), restCall.getReadTimeout(),
                restCall.getBody(), restCall.getInput(), restCall.getHeaders()));
    }

    /**
     * Calls the given resource on the NavCloud server and return the response as the {@link ListenableFuture} object.
     *
     * @param restCall restCall
     * @return {@link ListenableFuture} object
     */
    public ListenableFuture<?> makeRestCall(RestCall restCall, StreamResponseHandler.StreamCallback streamCallback) {
        // Unlike the other overloads, the result is returned without unwrap, so this call does not
        // block on the response.
        return httpClient.makeRestCall(streamCallback, getUrl(restCall), restCall.getMethod(), restCall.getReadTimeout(),
                restCall.getBody(), restCall.getInput(), restCall.getHeaders());
    }

    /**
     * Precedence: an explicit URL wins, then the resource under the alternative server path, then
     * the resource under the server URL's own path.
     */
    private URL getUrl(RestCall restCall) {
        return restCall.getUrl() != null ? restCall.getUrl() : restCall.getAlternativeServerPath() != null ?
                restCall.getResource().getResourceUrlWithAlternativePath(serverUrl, restCall.getAlternativeServerPath())
                : restCall.getResource().getResourceUrl(serverUrl);
    }

    /**
     * Blocks until the request finishes. Both failures become NavCloudCommunicationException with
     * the original as cause. An interrupt also restores the thread's interrupted flag so callers
     * up the stack still see it.
     */
    protected static ServerResponse unwrap(Future<ServerResponse> future) {
        try {
            return future.get();
        } catch (InterruptedException ie) {
            // Restore the interrupted status.
            Thread.currentThread().interrupt();
            throw NavCloudCommunicationException.withCause(new NavCloudCommunicationException("Interrupted while communicating with server."), ie);
        } catch (ExecutionException ee) {
            throw NavCloudCommunicationException.withCause(new NavCloudCommunicationException("Unexpected exception"), ee);
        }
    }

}
