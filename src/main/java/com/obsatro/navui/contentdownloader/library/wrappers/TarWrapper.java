package com.obsatro.navui.contentdownloader.library.wrappers;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.StreamWrapper.StreamWrapperListener;
import com.obsatro.navui.contentdownloader.library.unarchivers.TarUnarchiver;

import java.io.IOException;

/**
 * A custom wrapper for tar files, this just decorates the other inputStream with a {@link TarUnarchiver}
 * which will unarchive the input in the files in the given destination path.
 */
public class TarWrapper extends AbstractStreamWrapper {

    /**
     * Instantiates a new Tar wrapper.
     * @param request               The original request which contains all the uris that will be downloaded
     * @param item                  The item which needs to be wrapped by this wrapper.
     * @param streamWrapperListener the wrapper listener which will be notified of any changes in the wrapper
     */
    public TarWrapper(final DownloadRequest request, final DownloadItem item, final StreamWrapperListener streamWrapperListener) {
        super(request, item, streamWrapperListener);
    }

    @Override
    public void run() {
        try {
            // Reads from the input side of the circular buffer and shares this wrapper's 64 KiB
            // buffer with the unarchiver.
            new TarUnarchiver(this, getBuffer().getInputStream(), buffer).unarchive();
            // Reached only when unarchive() returned without throwing.
            notifyComplete(getRequest(), getItem());
        } catch (final InterruptedException e) {
            notifyError(getRequest(), getItem());
        } catch (final IOException e) {
            notifyError(getRequest(), getItem());
        } finally {
            try {
                // Closed on success and on failure, so the writing side can see through
                // isInputStreamClosed() that reading has stopped.
                getBuffer().getInputStream().close();
            } catch (final IOException e) {
                // We cant do anything about that.
            }
        }
    }

}
