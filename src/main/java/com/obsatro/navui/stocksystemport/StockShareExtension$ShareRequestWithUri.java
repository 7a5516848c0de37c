package com.obsatro.navui.stocksystemport;

import android.net.Uri;

import com.obsatro.navui.systemport.SystemShareExtension$ShareRequest;

/**
 * Class that adds a resolved local file URI to the original ShareRequest
 */
class StockShareExtension$ShareRequestWithUri implements SystemShareExtension$ShareRequest {
    /**
     * filePath, mimeType and flags are delegated to the wrapped request. Only the FileProvider URI
     * is added.
     */
    private final SystemShareExtension$ShareRequest request;
    private final Uri uri;

    /**
     * Constructor
     * @param request A ShareRequest
     * @param uri The corresponding (local) resolved Uri
     */
    StockShareExtension$ShareRequestWithUri(final SystemShareExtension$ShareRequest request, final Uri uri) {
        this.request = request;
        this.uri = uri;
    }

    @Override
    public String filePath() {
        return this.request.filePath();
    }

    @Override
    public String mimeType() {
        return this.request.mimeType();
    }

    @Override
    public int flags() {
        return this.request.flags();
    }

    /**
     * @return The resolved URI
     */
    public Uri uri() {
        return this.uri;
    }

    /**
     * @return A string representation of {@code this}. Intended for debug use.
     */
    @Override
    public String toString() {
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("filePath[").append(this.filePath()).append("] ");
        stringBuffer.append("mimeType[").append(this.mimeType()).append("] ");
        stringBuffer.append("flags[").append(Integer.toHexString(this.flags())).append("] ");
        stringBuffer.append("uri[").append(this.uri()).append("]");
        return stringBuffer.toString();
    }
}
