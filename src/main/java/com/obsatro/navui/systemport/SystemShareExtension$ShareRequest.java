package com.obsatro.navui.systemport;

/**
 * A file to share.
 */
public interface SystemShareExtension$ShareRequest {

    /** @return The path of the file. */
    String filePath();

    /** @return The mime type of the file. */
    String mimeType();

    /** @return The intent flags of the share. */
    int flags();
}
