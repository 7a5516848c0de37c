package com.obsatro.navui.controlport;

/**
 * The common NavUI typefaces that can be set on each NavTextView. Each abstract
 * font type is mapped to an appropriate font in the appropriate style (fontname and fontstyle).
 */
public enum NavTypeface {
    /**
     * Use the default font.
     */
    DEFAULT,
    /**
     * The regular typeface.
     */
    REGULAR,
    /**
     * The medium typeface.
     */
    MEDIUM,
    /**
     * The bold typeface.
     */
    BOLD,
    /**
     * The heavy typeface.
     */
    HEAVY;

}
