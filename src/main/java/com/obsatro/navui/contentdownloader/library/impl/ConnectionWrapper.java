package com.obsatro.navui.contentdownloader.library.impl;

import java.io.IOException;
import java.io.InputStream;

/**
 * Define an interface to unify the access to the InputStream object delivered by connection to http or file.
 */
public interface ConnectionWrapper {
    /**
     * @return an input stream from which the downloaded data can then be read.
     * @throws IOException
     *             if an I/O error occurs while creating the input stream
     */
    InputStream getInputStream() throws IOException;

    /**
     * Close forcefully any connections that are left open and tied to this
     * InputStream's "file". This method is idempotent
     */
    void close();

    /**
     * @return boolean indicates if the InputStream was closed or not.
     */
    boolean isClosed();

    /**
     * @return the expected size of the file to be downloaded
     */
    long getContentLength();
}
