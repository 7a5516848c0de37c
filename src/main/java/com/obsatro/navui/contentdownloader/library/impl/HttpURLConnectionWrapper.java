package com.obsatro.navui.contentdownloader.library.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * ConnectionWrapper implementation utilising a HttpUrlConnection.
 */
public class HttpURLConnectionWrapper implements ConnectionWrapper {

    /**
     * An input stream, which is the result of downloading connection data.
     */
    private InputStream inputStream;

    /**
     * Length of the content in bytes.
     */
    private long contentLength;

    /**
     * HttpURLConnection to support the wrapper.
     */
    private HttpURLConnection connection;

    /**
     * Flag indicates closed state of this wrapper.
     */
    private boolean closed = false;

    public HttpURLConnectionWrapper(final InputStream inputStream,
            final long contentLength, final HttpURLConnection connection) {
        this.inputStream = inputStream;
        this.contentLength = contentLength;
        this.connection = connection;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (inputStream == null) {
            // A missing stream is reported as IOException, so the download loop retries instead of
            // failing on null.
            throw new IOException();
        }
        return inputStream;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public void close() {
        // The stream is closed before the connection is disconnected. A failure in either step is
        // swallowed.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
        // This is set even when closing the stream failed, so the download loop always opens a new
        // connection after a close.
        closed = true;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
