package com.obsatro.navui.util;

/**
 * A height or width of -1 means keep the decoded size. Colors are ARGB ints.
 */
public final class ImageUtils$ImageUtilsOptions {
    public int height = -1;
    public int width = -1;
    public int targetColor = 0;
    public int sourceColor = 0;
    public boolean abortOnOtherColors = false;
    public boolean replaceColor = false;
    public boolean checkSizeLimit = false;
    /** Scale the image to width and height. */
    public boolean scale = false;
    /** Tint the image with targetColor, its edges included. */
    public boolean tint = false;
}
