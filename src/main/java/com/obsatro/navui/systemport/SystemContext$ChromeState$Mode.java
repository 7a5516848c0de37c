package com.obsatro.navui.systemport;

/**
 * Enumeration of available behaviors for the UI chrome.
 * 
 * 
 */
public enum SystemContext$ChromeState$Mode {
    /** Default Mode. */
    DEFAULT,
    /** Visible Mode. */
    SHOWN,
    /** Invisible Mode. */
    GONE
}
