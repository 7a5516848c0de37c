package com.obsatro.navui.contentdownloader.library.wrappers;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.StreamWrapper.StreamWrapperListener;
import com.obsatro.navui.contentdownloader.library.impl.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A stream wrapper which will put its contents to the Destination of the passed DownloadItem
 */
public class FileWrapper extends AbstractStreamWrapper {

    /**
     * Instantiates a new File wrapper.
     * @param request       The original request which contains all the uris that will be downloaded
     * @param item          The item which needs to be wrapped by this wrapper.
     * @param streamWrapperListener The listener which will be notified of any changes in the wrapper
     */
    public FileWrapper(final DownloadRequest request, final DownloadItem item, final StreamWrapperListener streamWrapperListener) {
        super(request, item, streamWrapperListener);
    }

    @Override
    public void run() {
        OutputStream fileOutputStream = null;
        try {
            final File file = resolveDestination(getItem());

            // The parent directory must exist before the file stream is opened.
            if (!FileUtil.createDirectoryIfNotExists(file.getParent())) {
                throw new IOException("Cant create directory for wrapper dir= "
                        + file.getParentFile());
            }

            fileOutputStream = FileUtil.createFileStream(file, !getItem().override());

            int read;
            // This blocks on the circular buffer until data arrives. -1 ends the loop normally.
            while ((read = getBuffer().getInputStream().read(buffer)) != -1) {
                // Shutdown is noticed only between reads, after a read has returned.
                if (isShutdown()) {
                    throw new InterruptedException("Stoped download loop");
                }
                fileOutputStream.write(buffer, 0, read);
            }

            // Completion is reported only after every byte was written. The stream itself is
            // closed afterwards, in finally.
            notifyComplete(getRequest(), getItem());
        } catch (final InterruptedException e) {
            // Interruption and I/O failures both end in the same error callback.
            notifyError(getRequest(), getItem());
        } catch (final IOException e) {
            notifyError(getRequest(), getItem());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (final IOException e) {
                    // Ignore. Nothing we can do about that.
                }
            }
            try {
                // The read side is closed on every path, so the writing side can see it through
                // isInputStreamClosed().
                getBuffer().getInputStream().close();
            } catch (final IOException e) {
                // We cant do anything about that.
            }
        }
    }

    /**
     * Override this method in subclasses to determine
     * how to resolve a destination path (directories and filename) for a given
     * download item.
     * @param item For which we want to know the destination file path.
     * @return The destination for the given item.
     * @throws IOException Thrown whenever something went wrong resolving the file.
     */
    protected File resolveDestination(final DownloadItem item) throws IOException {
        // By default the item's destination is the target file itself.
        return item.getDestination();
    }
}
