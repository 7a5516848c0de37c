package com.obsatro.navui.appkit;

/**
 * The display mode for the screen
 */
public enum ContentSelectionScreen$DisplayMode {
    /**
     * The user can only browse to the already installed packages
     */
    BROWSE_INSTALLED,

    /**
     * The user can only browse to the available for download packages
     */
    BROWSE_AVALIABLE_FOR_DOWNLOAD,

    /**
     * The user is editing the package to be downloaded or deleted
     */
    EDIT
}
