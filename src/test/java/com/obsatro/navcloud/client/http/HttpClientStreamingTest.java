/*
 * Starts a loopback HttpServer whose /feed path answers with two JSON objects on separate lines,
 * with a blank line between them. It then checks that a streaming GET through
 * HttpURLConnectionClient hands each object to the callback, and nothing for the blank line. The
 * callback may run on the executor's threads, so objects are gathered in a thread-safe list.
 */
package com.obsatro.navcloud.client.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.RestClient$HttpMethod;
import com.obsatro.navcloud.client.RestClientContext;
import com.obsatro.navcloud.client.StreamResponseHandler;
import com.obsatro.navcloud.common.HttpURLConnectionFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Streaming calls of the HTTP clients against a server on loopback that answers with one JSON
 * object per line.
 */
public class HttpClientStreamingTest {

    private HttpServer server;

    private ExecutorService executor;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back from getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feed", exchange -> {
            // Two objects go out and two callbacks must come back: the blank line between them
            // yields none.
            final byte[] body = "{\"id\":1}\n\n{\"id\":2}\n".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length is the body's byte count, so the response is not chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        executor = Executors.newCachedThreadPool();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // shutdownNow also interrupts any streaming task still running when the test ends.
        executor.shutdownNow();
    }

    @Test
    public void aStreamWithoutAnAuthenticationHandlerReachesTheCallback() throws Exception {
        final List<JsonObject> received = new CopyOnWriteArrayList<JsonObject>();
        final StreamResponseHandler.StreamCallback callback = new StreamResponseHandler.StreamCallback() {
            @Override
            public void onJsonObject(final JsonObject json) {
                received.add(json);
            }

            @Override
            public void onHeartBeat(final Future<?> feedFuture) {
            }
        };
        // Built from a RestClientContext holding a Gson, the shared HttpURLConnectionFactory and
        // the test's executor.
        final HttpClient client = new HttpURLConnectionClient(
                new RestClientContext(new Gson(), HttpURLConnectionFactory.INSTANCE, null, executor), null);
        final URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/feed");
        // get waits up to ten seconds for the call's Future, so the whole body has been read
        // before the checks run.
        client.makeRestCall(callback, url, RestClient$HttpMethod.GET, 10000L, null, null, null).get(10, TimeUnit.SECONDS);
        assertEquals(2, received.size());
        assertEquals(2, received.get(1).get("id").getAsInt());
    }
}
