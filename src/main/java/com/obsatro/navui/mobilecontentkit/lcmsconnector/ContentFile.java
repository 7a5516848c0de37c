package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import android.net.Uri;

/**
 * A content file is composed out of an uri and the related file size
 *
 */
public interface ContentFile {

    Uri getUri();

    long getSize();

    boolean isInternal();

    /**
     * May be null; ContentFileImpl leaves it null when built without a file name.
     */
    String getFileName();
}
