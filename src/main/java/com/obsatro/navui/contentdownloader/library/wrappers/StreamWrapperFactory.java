package com.obsatro.navui.contentdownloader.library.wrappers;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.StreamWrapper;
import com.obsatro.navui.contentdownloader.library.StreamWrapper.StreamWrapperListener;

/**
 * This class is responsible for wrapping the data stream in order to
 * unpack or manipulate files on disk on the fly. This factory produces a new instance for a
 * type of file as specified in {@link DownloadItem#getFileType()}.
 */
public class StreamWrapperFactory {

    /**
     * Creates a new StreamWrapper for the given DownloadItem and starts it.
     * @param request The request which contains all the uris that will be downloaded
     * @param item The item which needs to be wrapped by this wrapper.
     * @param listener The listener which will be notified of any changes in the wrapper
     * @return The wrapper for the item
     */
    public static StreamWrapper createWrapper(final DownloadRequest request, final DownloadItem item,
                                              final StreamWrapperListener listener) {
        final AbstractStreamWrapper wrapper;
        // These type codes must match getFileType() values: 0 tar, 1 ttpkg, 2 dct, 3 zip, 4 plain
        // file.
        switch (item.getFileType()) {
            case 0:
                // Building a wrapper already starts its worker thread, so nothing more is needed
                // before it is returned.
                wrapper = new TarWrapper(request, item, listener);
                break;
            case 1:
                wrapper = new TtpkgWrapper(request, item, listener);
                break;
            case 2:
                wrapper = new DctFileWrapper(request, item, listener);
                break;
            case 3:
                wrapper = new ZipWrapper(request, item, listener);
                break;
            case 4:
                wrapper = new FileWrapper(request, item, listener);
                break;
            default:
                // Any other code fails here, before any worker thread is started.
                throw new IllegalStateException("File type not supported");
        }
        return wrapper;
    }

}
