/*
 * Adapts one content download request to the UI and to analytics. onProgress stores the latest
 * percentage as an int and forwards it to the status listener. onDone and onError unblock the app,
 * notify the status listener and report the final status together with that last stored
 * percentage. handlePause and handleResume report the matching status with the same stored
 * percentage, and only a successful download resets the continue-without-Wi-Fi setting.
 */
package com.obsatro.navui.mobileappkit;


import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.analytics.ContentDownloadStatusReporter;
import com.obsatro.navui.mobileappkit.analytics.ContentDownloadStatusReporter$DownloadStatus;
import com.obsatro.navui.mobileappkit.analytics.ContentStatusReporter;
import com.obsatro.navui.mobileappkit.blocker.AppBlocker;
import com.obsatro.navui.mobileappkit.controllers.ContentDownloadController$DownloadControllerStatusListener;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.util.Log;

/**
 * Listener for a content download request. Unblocks the app and reports the download status
 * when the download finishes or fails.
 */
public class ContentKitDownloadListener extends ContentContext.RequestListener.BaseRequestListener<Void, GenericRequestError> {

    private final AppBlocker appBlocker;

    private final ContentDownloadController$DownloadControllerStatusListener statusListener;

    private final SystemPubSubManager pubSubManager;

    private final ContentStatusReporter statusReporter;

    /**
     * Last progress as a truncated int. It is 0 until the first onProgress call, and every status
     * report carries it.
     */
    private int progress;

    /**
     * Creates with context, app blocker and content to download.
     *
     * @param appContext Application context.
     * @param appBlocker Application blocker.
     * @param contentToDownload The item to download.
     * @param downloadMode The flow mode of the download.
     * @param statusListener The available status listener.
     */
    public ContentKitDownloadListener(final AppContext appContext, final AppBlocker appBlocker,
            final Content contentToDownload, final FlowMode downloadMode,
            final ContentDownloadController$DownloadControllerStatusListener statusListener) {

        this.appBlocker = appBlocker;
        this.statusListener = statusListener;
        pubSubManager = appContext.getSystemPort().getPubSubManager();
        statusReporter = new ContentDownloadStatusReporter(appContext, contentToDownload, downloadMode);
    }

    @Override
    public void onDone(final Void response) {
        appBlocker.unblockApp();
        statusListener.onComplete();
        // Only a successful download switches the continue-without-Wi-Fi setting back to false.
        // The error path leaves it as it is.
        pubSubManager.putBoolean("com.obsatro.mobile.setting.CONTINUE_ON_NO_WIFI_ENABLED", false);
        statusReporter.reportDownloadStatus(ContentDownloadStatusReporter$DownloadStatus.DONE, progress);
    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> responseError) {
        if (Log.debugEnabled) {
            new StringBuilder().append("onError() - responseError ").append(responseError.getErrorType());
        }
        appBlocker.unblockApp();
        // The request's error type is passed on unchanged, so the controller sees the same
        // classification.
        statusListener.onError(responseError.getErrorType());
        statusReporter.reportDownloadStatus(ContentDownloadStatusReporter$DownloadStatus.ERROR, progress);
    }

    @Override
    public void onProgress(final float progressPercent) {
        // The cast truncates toward zero, so 99.9 becomes 99.
        progress = (int) progressPercent;
        statusListener.onProgress(progress);
    }

    public void handlePause() {
        statusReporter.reportDownloadStatus(ContentDownloadStatusReporter$DownloadStatus.PAUSED, progress);
    }

    public void handleResume() {
        statusReporter.reportDownloadStatus(ContentDownloadStatusReporter$DownloadStatus.RESUMED, progress);
    }
}
