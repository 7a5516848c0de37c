package com.obsatro.navui.appkit;

/**
 * The screen mode
 */
public enum ContentSelectionScreen$Mode {
    /**
     * List of recommended maps to be added as default
     */
    RECOMMENDED,

    /**
     * List of available maps
     */
    AVAILABLE,

    /**
     * List of available maps
     */
    ONLY_AVAILABLE
}
