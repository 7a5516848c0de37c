package com.obsatro.navui.mobileappkit.analytics;

/**
 * The download status of a content.
 */
public enum ContentDownloadStatusReporter$DownloadStatus {
    /**
     * DONE is the only status that also sets the installation date property.
     */
    DONE,
    ERROR,
    PAUSED, RESUMED
}
