package com.obsatro.navui.viewkit;

/**
 * Map update download indicator. It has only two states and no failure state.
 */
public enum NavStatusBarView$DownloadStatus {
    /**
     * There is currently no download in progress.
     */
    NONE,

    /**
     * A map update download is currently in progress.
     */
    IN_PROGRESS
}
