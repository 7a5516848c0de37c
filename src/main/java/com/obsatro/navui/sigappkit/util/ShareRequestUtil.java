package com.obsatro.navui.sigappkit.util;

import android.content.Intent;

import com.obsatro.navui.systemport.SystemShareExtension;
import com.obsatro.navui.systemport.SystemShareExtension$ShareRequest;

/**
 * Builds the requests to share files with other applications.
 */
public final class ShareRequestUtil {

    /** The MIME type of exported routes and tracks. */
    static final String EXPORT_MIME_TYPE = "application/gpx+xml";

    private ShareRequestUtil() {
        throw new AssertionError();
    }

    /**
     * @param filePath the path of an exported GPX file.
     * @return the request to share it; the receiver may read it.
     */
    public static SystemShareExtension$ShareRequest getExportShareRequest(final String filePath) {
        return new SystemShareExtension$ShareRequest() {
            @Override
            public String filePath() {
                return filePath;
            }

            @Override
            public String mimeType() {
                return EXPORT_MIME_TYPE;
            }

            @Override
            public int flags() {
                return Intent.FLAG_GRANT_READ_URI_PERMISSION;
            }
        };
    }
}
