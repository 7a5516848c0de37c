package com.obsatro.navui.systemport;

public class MirrorLinkHandler$Size {
    /**
     * Both values are stored unchecked, so zero or negative sizes are kept.
     */
    public MirrorLinkHandler$Size(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in pixels. */
    public final int width;
    /** Height in pixels. */
    public final int height;
}
