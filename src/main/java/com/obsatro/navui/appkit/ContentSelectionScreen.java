package com.obsatro.navui.appkit;

/**
 * This screen enables the selection of maps to be downloaded or updated.
 */
public interface ContentSelectionScreen extends AppScreen {

    /**
     * The display mode for the screen
     */
    public enum DisplayMode {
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

    /**
     * The screen mode
     */
    public enum Mode {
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
}
