package com.obsatro.navui.mobileappkit.analytics;

/**
 * This class is responsible for reporting the download status of a content item to the analytics data provider.
 */
public interface ContentStatusReporter {

    /**
     * Reports the current download status of the content to the underlying analytics data provider.
     *
     * @param downloadStatus the current download status.
     * @param percentage the measured progress in percentage
     */
    void reportDownloadStatus(ContentDownloadStatusReporter$DownloadStatus downloadStatus, int percentage);

}
