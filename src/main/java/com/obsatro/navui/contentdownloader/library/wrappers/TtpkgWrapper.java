package com.obsatro.navui.contentdownloader.library.wrappers;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.StreamWrapper.StreamWrapperListener;
import com.obsatro.navui.contentdownloader.library.unarchivers.TtpkgUnarchiver;

import java.io.IOException;

/**
 * A custom wrapper for ttpkg files, this just decorates the other inputStream with a {@link TtpkgUnarchiver}
 * which will unarchive the input.
 */
public class TtpkgWrapper extends AbstractStreamWrapper {

    /**
     * Instantiates a new Ttpkg wrapper.
     * @param request               The original request which contains all the uris that will be downloaded
     * @param item                  The item which needs to be wrapped by this wrapper.
     * @param streamWrapperListener the listener which will be notified of any changes in the wrapper
     */
    public TtpkgWrapper(final DownloadRequest request, final DownloadItem item, final StreamWrapperListener streamWrapperListener) {
        super(request, item, streamWrapperListener);
    }

    @Override
    public void run() {
        try {
            // The unarchiver expects the stream to be unread, so nothing may read from the
            // circular buffer before this call.
            new TtpkgUnarchiver(this, getBuffer().getInputStream(), buffer).unarchive();
            // Reported only after the header and all tar contents were processed without an
            // exception.
            notifyComplete(getRequest(), getItem());
        } catch (final InterruptedException e) {
            notifyError(getRequest(), getItem());
        } catch (final IOException e) {
            notifyError(getRequest(), getItem());
        } finally {
            try {
                // Closed on every path, so the writing side can see through isInputStreamClosed()
                // that reading has stopped.
                getBuffer().getInputStream().close();
            } catch (final IOException e) {
                // We cant do anything about that.
            }
        }
    }

}
