package com.obsatro.navui.contentdownloader.library.impl;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.obsatro.mobilenavapp.secureconnectionprovider.util.Util;
import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Handles regular http connections.
 */
public class ConnectionsFactory{

    // The default read timeout
    private static final int DEFAULT_CONNECTION_READ_TIMEOUT_MILLIS = 30 * 1000;
    
    /**
     * These fields hold the arguments of the latest create call, and each call overwrites them.
     */
    private DownloadItem downloadItem;

    private long startOffset;

    private SSLContext sslContext;

    /**
     * Create a connection wrapper object to support the request http and file protocols, checking
     * for the one supported (http & file) and creating the object for that protocol.
     * 
     * @param downloadItem Object that has all the download item info, like file name, url.
     * @param startOffset
     *      set the start of the file to be downloaded (in case of partial download)
     * 
     * @return an object of type ConnectionWrapper that can be an Http or File.
     */
    public ConnectionWrapper create(DownloadItem downloadItem, long startOffset, SSLContext sslContext) {
        this.downloadItem = downloadItem;
        this.startOffset = startOffset;
        this.sslContext = sslContext;
        //check the URL protocol (can we open connection to this url java?)
        ConnectionWrapper connection = null;
        // file: URLs are read directly. Every other scheme goes through the HTTP branch and is
        // cast to HttpURLConnection.
        if (URLUtil.isFileUrl(downloadItem.getSource().toString())) {
            // dealing here with a file, save it directly
            InputStream inputStream = null;
            long contentLength = 0;
            try {
                inputStream = downloadItem.getSource().openConnection().getInputStream();
                // For file URLs the length comes from the item's declared size, not from the
                // stream.
                contentLength = downloadItem.getSize();
            } catch (IOException e) {
                // I/O failures are passed on to the caller
                throw sneakyThrow(e);
            }
            // An IOException in this branch is passed on to the caller.
            connection = new FileURLConnectionWrapper(inputStream, contentLength);
            // dealing here with an http object
        } else {
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            long contentLength = 0;
            boolean connected = false;
            try {
                // save the reference here, since we are going to set request properties.
                if(downloadItem.requiresSecureConnection()){
                    // create an secure connection instead a regular one
                    urlConnection = Util.openSecureConnection(this.sslContext, downloadItem.getSource());
                } else {
                    urlConnection = ((HttpURLConnection) downloadItem.getSource().openConnection());
                }
                
                // Always force the timeout on our connections.
                urlConnection.setReadTimeout(DEFAULT_CONNECTION_READ_TIMEOUT_MILLIS);
                // Send in the HTTP GET request.
                urlConnection.setRequestMethod("GET");
                // if we have offset and we are not downloading the entire file then we need to download remaining part
                urlConnection.setRequestProperty("Range", "bytes=" + startOffset + "-");
                // add all the request properties to the HttpURLConnection
                Iterator<?> iterator = downloadItem
                        .getURLConnectionRequestProperties()
                        .entrySet()
                        .iterator();
                // Item properties are set after the defaults, so an item property with the same
                // key replaces the Range header. Entries with an empty key are skipped. Keys and
                // values are cast to String.
                while (iterator.hasNext()) {
                    Map.Entry<?, ?> prop = (Map.Entry<?, ?>) iterator.next();
                    if (!TextUtils.isEmpty((CharSequence) prop.getKey())) {
                        urlConnection.setRequestProperty((String) prop.getKey(), (String) prop.getValue());
                    }
                }
                urlConnection.connect();
                connected = true;
                int responseCode = urlConnection.getResponseCode();
                // Any status outside 200..299 fails. A 206 Partial Content reply to the Range
                // request passes; a 416 for an offset past the end does not.
                if (responseCode < 200 || responseCode > 299) {
                    throw new HttpResponseException(responseCode, "Non-2xx response received");
                }
                contentLength = resolveContentLength(downloadItem, urlConnection);
                inputStream = urlConnection.getInputStream();
            } catch (HttpResponseException e) {
                // non-2xx responses are passed on to the caller
                throw sneakyThrow(e);
            } catch (IOException e) {
                // Other I/O failures are passed on to the caller as well. A connection that was
                // set up is released first.
                if (!connected) {
                    // the connection could not be set up
                    urlConnection = null;
                } else {
                    urlConnection.disconnect();
                }
                throw sneakyThrow(e);
            }
            connection = new HttpURLConnectionWrapper(inputStream, contentLength, urlConnection);
        }

        return connection;
    }

    /**
     * Resolves the expected length of the content to be received.
     * @param downloadItem contains the data to check with the values delivered by server
     * @param urlConnection the servers response
     * @return the resolved content size in number of bytes
     */
    private static long resolveContentLength(DownloadItem downloadItem, HttpURLConnection urlConnection) {
        // e have two places to get the file size the download item delivered (from server) and the contentsize set on the service.
        // they have to match.
        long contentLength;
        try {
            String contentLengthHeader = urlConnection.getHeaderField("Content-Length");
            if (!TextUtils.isEmpty(contentLengthHeader)) {
                // parseLong throws on a non-numeric header, which is caught below as -1.
                contentLength = Long.parseLong(contentLengthHeader);
            } else {
                contentLength = -1;
            }
        } catch (NumberFormatException nfe) {
            contentLength = -1;
        }
        
        // -1 means unknown. A header of exactly "-1" also falls back to the item size.
        if (contentLength == -1) {
            // Couldn't get the length --> use the file size the user gave us.
            contentLength = downloadItem.getSize();
        }

        // A mismatch is only noted and the server value is returned. For example, a header of 500
        // with an item size of 800 returns 500.
        if ((contentLength != downloadItem.getSize()) && Log.warnEnabled) {
            new StringBuilder("Content size and server delivered size don't match ").append(contentLength).append(" , ")
                    .append(downloadItem.getSize());
        }
        return contentLength;
    }

    /**
     * Throws the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T erases to Throwable, so a checked exception leaves without being declared.
        // The return type lets callers write "throw sneakyThrow(e)". The method never returns
        // normally.
        throw (T) thrown;
    }

    /**
     * An exception indicating a non-2xx response from the URL's host.
     */
    public static class HttpResponseException extends IOException {
        private final int statusCode;

        public HttpResponseException(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }

        /**
         * @return the returned HTTP status code associated with the error.
         */
        public int getStatusCode() {
            return statusCode;
        }
    }
}
