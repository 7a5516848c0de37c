package com.obsatro.navui.contentdownloader.library.wrappers;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.StreamWrapper.StreamWrapperListener;
import com.obsatro.navui.contentdownloader.library.unarchivers.ZipUnarchiver;

import java.io.IOException;

/**
 * A custom wrapper for zip files, this just decorates the other inputStream with a {@link com.obsatro.navui.contentdownloader.library.unarchivers.ZipUnarchiver}
 * which will unarchive the input.
 */
public class ZipWrapper extends AbstractStreamWrapper {

    /**
     * Instantiates a new Zip wrapper.
     * @param request       The original request which contains all the uris that will be downloaded
     * @param item          The item which needs to be wrapped by this wrapper.
     * @param streamWrapperListener See {@link com.obsatro.navui.contentdownloader.library.wrappers.AbstractStreamWrapper#AbstractStreamWrapper(DownloadRequest, DownloadItem, StreamWrapperListener)}
     */
    public ZipWrapper(final DownloadRequest request, final DownloadItem item, final StreamWrapperListener streamWrapperListener) {
        super(request, item, streamWrapperListener);
    }

    @Override
    public void run() {
        try {
            // The zip entries are read from the input side of the circular buffer, using this
            // wrapper's shared 64 KiB buffer.
            new ZipUnarchiver(this, getBuffer().getInputStream(), buffer).unarchive();

            // Reached only when unarchive() returned normally. A failure anywhere skips this and
            // reports an error instead.
            notifyComplete(getRequest(), getItem());
        } catch (final InterruptedException e) {
            // Interruption and I/O failures are reported the same way.
            notifyError(getRequest(), getItem());
        } catch (final IOException e) {
            notifyError(getRequest(), getItem());
        } finally {
            try {
                // Runs on every path, so the writing side can see through isInputStreamClosed()
                // that reading has stopped.
                getBuffer().getInputStream().close();
            } catch (final IOException e) {
                // We cant do anything about that.
            }
        }
    }

}
