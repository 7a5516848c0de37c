package com.obsatro.navui.appkit.action;

/**
 * The outcome of an import, which decides what the results screen shows.
 */
public enum StartImportResultsScreenAction$ScreenMode {
    MODE_SUCCESS,
    MODE_PARTIAL_FAILURE,
    MODE_COMPLETE_FAILURE
}
