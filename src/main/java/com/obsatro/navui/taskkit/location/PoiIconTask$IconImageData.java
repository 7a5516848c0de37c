package com.obsatro.navui.taskkit.location;

/**
 * Class for holding the image data for a POI icon with an indication about a possibly used fallback image.
 */
public class PoiIconTask$IconImageData {
    /** Holds the image data of the icon. */
    public final byte[] data;

    /** True if a fallback image was used. */
    public final boolean fallback;

    public PoiIconTask$IconImageData(final byte[] aData, final boolean aFallback) {
        // Copies the array so later changes to the caller's buffer don't alter this icon; a null
        // array throws.
        data = new byte[aData.length];
        System.arraycopy(aData, 0, data, 0, aData.length);
        fallback = aFallback;
    }
}
