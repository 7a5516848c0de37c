package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.util;

/**
 * Encapsulates parameters of a resource file, such as it's url and size.
 */
public class ResourceFile {

    private final String url;

    private final long size;

    /**
     * Neither value is validated: the url may be null or empty, and the size may be zero or
     * negative.
     */
    public ResourceFile(final String aUrl, final long aSize) {
        url = aUrl;
        size = aSize;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
