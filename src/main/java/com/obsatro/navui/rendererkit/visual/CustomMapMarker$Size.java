package com.obsatro.navui.rendererkit.visual;

/**
 * Contains the size of an <code>CustomMapMarker$Icon</code>.
 * @see CustomMapMarker$Icon
 */
@com.obsatro.navui.util.SuppressWarnings("UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
public final class CustomMapMarker$Size {

    /** The width of an icon. */
    public int width;

    /** The height of an icon. */
    public int height;

    @Override
    public final String toString() {
        // A 32 by 48 icon prints "width: 32, height: 48". A Size never filled prints zeros.
        return "width: " + this.width + ", height: " + this.height;
    }

}
