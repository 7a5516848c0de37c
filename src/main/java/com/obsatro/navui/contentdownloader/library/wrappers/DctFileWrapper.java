package com.obsatro.navui.contentdownloader.library.wrappers;

import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.StreamWrapper.StreamWrapperListener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * A custom wrapper for the ".dct" file. This wrapper places the file in a sub directory
 * named after the part of the file name before the last dash.
 */
public class DctFileWrapper extends FileWrapper{

    private static final Character dashDelimiter = '-';
    private static final Character pathSeparator = '/';

    /**
     * Instantiates a new Dct file wrapper.
     * @param request       See {@link FileWrapper#FileWrapper(DownloadRequest, DownloadItem, StreamWrapperListener)}
     * @param item          See {@link FileWrapper#FileWrapper(DownloadRequest, DownloadItem, StreamWrapperListener)}
     * @param streamWrapperListener See {@link FileWrapper#FileWrapper(DownloadRequest, DownloadItem, StreamWrapperListener)}
     */
    public DctFileWrapper(final DownloadRequest request, final DownloadItem item, final StreamWrapperListener streamWrapperListener) {
        super(request, item, streamWrapperListener);
    }

    /**
     * This implementation takes the file name from the source url and places it in a sub
     * directory of the item destination, named after the part of the file name before the last dash.
     * @param item The item whose {@link DownloadItem#getSource()} will be parsed.
     * @throws IOException If the source of the item contains no filename or its URL can't be
     * converted to a URI.
     */
    @Override
    protected final File resolveDestination(final DownloadItem item) throws IOException {
        final URI uri;
        try {
            uri = item.getSource().toURI();
        } catch (URISyntaxException e) {
            throw new IOException("Could not create URI from URL", e);
        }
        // getPath returns the decoded path of the source URL, without query or host.
        final String fullPath = uri.getPath();

        final int lastSlashIndex = fullPath.lastIndexOf(pathSeparator);
        // Without a slash, or with a trailing slash, there is no file name to use.
        if ((lastSlashIndex == -1) || (lastSlashIndex == fullPath.length() - 1)) {
            throw new IOException("Invalid source file, no input");
        }

        final String fileNameWithDash = fullPath.substring(lastSlashIndex + 1);

        // The last dash is used; for example, "a-b-c.dct" gives the directory "a-b".
        final int lastDashIndex = fileNameWithDash.lastIndexOf(dashDelimiter);
        if (lastDashIndex == -1) {
            throw new IOException("Invalid source file, no input");
        }

        final String pathPart = fileNameWithDash.substring(0, lastDashIndex);

        // A name that starts with a dash leaves an empty directory part, which is rejected.
        if (pathPart.isEmpty()) {
            throw new IOException("Invalid source file, no input");
        }
        // The full file name, dash included, is kept; for example, destination/a-b/a-b-c.dct.
        File file = new File(item.getDestination(), pathPart + File.separatorChar + fileNameWithDash);
        return file;
    }
}
