package com.obsatro.navui.contentdownloader.library.impl;

import java.io.IOException;
import java.io.InputStream;

/**
 * ConnectionWrapper implementation backed by a plain input stream.
 */
public class FileURLConnectionWrapper implements ConnectionWrapper {

    /**
     * An input stream, which is the result of downloading file connection data.
     */
    private InputStream inputStream;

    /**
     * Length of the content in bytes.
     */
    private long contentLength;

    /**
     * Flag indicates closed state of this wrapper.
     */
    private boolean closed = false;

    /**
     * The content length is stored as given and is not checked against the stream.
     */
    public FileURLConnectionWrapper(final InputStream inputStream, final long contentLength) {
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // A missing stream is reported as IOException, which the download loop handles by waiting
        // and retrying.
        if (inputStream == null) {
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
        // Failures while closing are only printed, so a close in a finally block never replaces
        // the original exception.
        closed = true;
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
