package com.obsatro.navcloud.client;

import com.google.common.base.Charsets;
import com.google.common.net.MediaType;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a streamed answer of the server: one JSON object per line, with empty lines as heartbeats.
 * The lines are read on a thread of their own; the returned future ends when the stream ends, and
 * cancelling it closes the stream.
 */
public class StreamResponseHandler extends ResponseHandler<Void> {

    private static final Logger LOGGER = LoggerFactory.getLogger(StreamResponseHandler.class);

    /**
     * Told of what arrives on the stream.
     */
    public interface StreamCallback {

        /**
         * A JSON object arrived.
         */
        void onJsonObject(JsonObject json);

        /**
         * A heartbeat arrived.
         *
         * @param feedFuture the future of the stream.
         */
        void onHeartBeat(Future<?> feedFuture);
    }

    protected final Gson gson;

    private final StreamCallback callback;

    public StreamResponseHandler(final Gson gson, final StreamCallback callback) {
        this.gson = gson;
        this.callback = callback;
    }

    /**
     * @return the stream of plain lines; this handler reads the body as it is.
     */
    protected InputStream openStream(final InputStream body) {
        return body;
    }

    @Override
    protected ListenableFuture<Void> decodeBody(final InputStream bodyContent, final MediaType contentType) {
        final SettableFuture<Void> future = SettableFuture.create();
        final InputStream stream = openStream(bodyContent);
        final Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(stream, future);
            }
        }, "NavCloudStreamReader");
        reader.setDaemon(true);
        // Cancelling the feed closes the stream, which ends the blocked read.
        future.addListener(new Runnable() {
            @Override
            public void run() {
                if (future.isCancelled()) {
                    closeQuietly(stream);
                }
            }
        }, com.google.common.util.concurrent.MoreExecutors.directExecutor());
        reader.start();
        return future;
    }

    private void read(final InputStream stream, final SettableFuture<Void> future) {
        try {
            final BufferedReader lines = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8));
            final JsonParser parser = new JsonParser();
            String line;
            while (!future.isDone() && (line = lines.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    callback.onHeartBeat(future);
                } else {
                    final JsonElement json = parser.parse(new java.io.StringReader(line));
                    if (json instanceof JsonObject) {
                        callback.onJsonObject(json.getAsJsonObject());
                    } else {
                        LOGGER.info("Ignoring streamed element that is not an object: {}", line);
                    }
                }
            }
            future.set(null);
        } catch (final IOException e) {
            // A cancelled feed ends with a closed stream; that is not an error.
            if (!future.isCancelled()) {
                future.setException(NavCloudCommunicationException.withCause(new NavCloudConnectionException("Stream interrupted"), e));
            }
        } catch (final RuntimeException e) {
            future.setException(e);
        } finally {
            closeQuietly(stream);
        }
    }

    private static void closeQuietly(final InputStream stream) {
        try {
            stream.close();
        } catch (final IOException e) {
            LOGGER.debug("Closing the stream failed", e);
        }
    }
}
