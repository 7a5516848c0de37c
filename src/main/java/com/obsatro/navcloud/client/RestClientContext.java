package com.obsatro.navcloud.client;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.obsatro.navcloud.common.HttpURLConnectionFactory;

import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLContext;

/**
 * Context for client RESTful operations.
 */
public class RestClientContext {
    private final Gson gson;
    private final HttpURLConnectionFactory urlConnectionFactory;
    private final SSLContext sslContext;
    private final ExecutorService executorService;

    /**
     * Construct the context from input values.
     */
    public RestClientContext(Gson gson, HttpURLConnectionFactory urlConnectionFactory, SSLContext sslContext,
                             ExecutorService executorService) {
        // gson, the connection factory and the executor service go through Preconditions.checkNotNull. sslContext does
        // not, and may be null.
        this.gson = Preconditions.checkNotNull(gson);
        this.urlConnectionFactory = Preconditions.checkNotNull(urlConnectionFactory);
        this.sslContext = sslContext;
        this.executorService = Preconditions.checkNotNull(executorService);
    }

    public Gson getGson() {
        return gson;
    }

    public HttpURLConnectionFactory getUrlConnectionFactory() {
        return urlConnectionFactory;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }
}
