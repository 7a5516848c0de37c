package com.obsatro.navui.contentdownloader.library;

import com.obsatro.navui.contentdownloader.library.wrappers.CircularBuffer;

/**
 * {@link StreamWrapper} wraps a {@link DownloadItem} of a {@link DownloadRequest} together with a {@link CircularBuffer}.
 *
 *
 */

public interface StreamWrapper extends Runnable {

    /**
     * Implements Runnable, so a wrapper can be handed to a Thread or executor. isShutdown reports
     * whether shutdown was called.
     */
    public void shutdown();

    public boolean isShutdown();

    public CircularBuffer getBuffer();

    public DownloadItem getItem();

    public DownloadRequest getRequest();

    /**
     * Listener for completion and errors of a {@link StreamWrapper}.
     *
     */
    public interface StreamWrapperListener {

        /**
         * Both callbacks carry the request and item, so one listener can serve several wrappers.
         */
        public void onWrapperError(DownloadRequest request, DownloadItem item);

        public void onWrapperComplete(DownloadRequest request, DownloadItem item);

    }
}
