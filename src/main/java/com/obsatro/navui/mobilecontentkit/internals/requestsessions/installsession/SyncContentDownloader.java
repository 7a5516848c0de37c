package com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentdownloader.library.ContentDownloader;
import com.obsatro.navui.contentdownloader.library.DownloadListener;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.events.CompleteEvent;
import com.obsatro.navui.contentdownloader.library.events.ErrorEvent;
import com.obsatro.navui.contentdownloader.library.events.ProgressEvent;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFile;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.utilkit.Files;

import java.io.File;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads the files of a {@link com.obsatro.navui.contentkit.Content} to a directory.
 */
public class SyncContentDownloader {

    private final File targetDirectory;

    private final boolean deleteTargetAfterDownload;

    private final Content content;

    private final ContentDownloader contentDownloader;

    private final DownloadController downloadController;

    final Optional<ProgressReportListener> progressReportListeners;

    /**
     * Released once per run, by completion, error or cancel. download() blocks on it until one of
     * those happens.
     */
    final Semaphore finishedSignal = new Semaphore(0);
    /**
     * completed is set on every terminal path. aborted also marks error, cancel or interruption,
     * and awaitCompletion turns that into a false result.
     */
    final AtomicBoolean aborted = new AtomicBoolean(false);
    final AtomicBoolean completed = new AtomicBoolean(false);

    final DownloadRequest downloadRequest;

    private final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Guards the listener callbacks and cancel/pause/resume, so a terminal event and a cancel
     * cannot both release finishedSignal.
     */
    final Object lock = new Object();

    /**
     * Asynchronous progress updates listener.
     */
    public interface ProgressReportListener {
        /**
         * Called by the thread that's downloading the {@link com.obsatro.navui.contentkit.Content} to report progress.
         * @param bytesRead how much bytes have been downloaded.
         */
        void onProgress(long bytesRead);
    }

    /**
     * Simple interface to control how to handle the various stages of a download.
     */
    public interface DownloadController {

        /*
         * Callback for onPrepare
         *
         * @return If the preparation was successful - the return value should be "true"
         *         If the preparation fails - the return value should be "false"
         */
        boolean onPrepare();

        /*
         * Callback for onFinishDownload
         *
         * @return if the download was successful - the return value should be "true"
         *         If the download fails- the return value should be "false"
         */
        boolean onFinishDownload();

        /*
         * Called when there was an error downloading
         */
        void onError();

        /*
         * Create a download request to download content.
         *
         * @param content to download files for
         * @param contentFilesToDownload files to request to download
         * @param targetPath Target local path to store downloaded files.
         * @param downloadRequestName name of the download request
         * @return {@link DownloadRequest} instance needed for downloading using the {@link ContentDownloader}
         */
        DownloadRequest createDownloadRequest(Content content,
                                                     List<ContentFile> contentFilesToDownload, File targetPath,
                                                     String downloadRequestName);

        void cancel();

        void pause();

        void resume();
    }

    /**
     * Downloads a {@link com.obsatro.navui.contentkit.Content} to a directory using the given
     * {@link com.obsatro.navui.contentdownloader.library.ContentDownloader}.
     *
     * @param content The content for which files will be downloaded
     * @param contentFiles The files to download
     * @param contentDownloader The contentdownloader instance to download the file
     * @param targetDirectory The directory to download the files to.
     * @param deleteTargetAfterDownload if set to true it deletes the target directory after the download
     * @param downloadController Prepares the download and handles the downloaded files or the error
     * @param progressReportListener Reports progress on the downloading (optional)
     * @param requestName The name of the downloadrequest
     */
    public SyncContentDownloader(Content content, List<ContentFile> contentFiles, ContentDownloader contentDownloader,
                                 File targetDirectory, boolean deleteTargetAfterDownload,
                                 DownloadController downloadController, ProgressReportListener progressReportListener,
                                 String requestName) {
        Preconditions.checkNotNull(content);
        Preconditions.checkNotNull(contentFiles);
        Preconditions.checkNotNull(contentDownloader);
        Preconditions.checkNotNull(targetDirectory);
        Preconditions.checkNotNull(downloadController);

        this.content = content;
        this.contentDownloader = contentDownloader;
        this.targetDirectory = targetDirectory;
        this.deleteTargetAfterDownload = deleteTargetAfterDownload;
        this.downloadController = downloadController;
        progressReportListeners = Optional.fromNullable(progressReportListener);

        // The request is built once, here. If the controller returns null, download() skips the
        // download and returns false.
        downloadRequest = downloadController.createDownloadRequest(content, contentFiles, targetDirectory, requestName);
    }

    public void cancel() {
        synchronized (lock) {
            // Both flags flip together under the lock. If the download already completed or
            // failed, this does nothing, so finishedSignal is not released a second time.
            if (completed.compareAndSet(false, true) && aborted.compareAndSet(false, true)) {
                contentDownloader.stopDownload();
                downloadController.cancel();
                finishedSignal.release();
            }
        }
    }

    public void pause() {
        synchronized (lock) {
            contentDownloader.pauseDownload();
            downloadController.pause();
        }
    }

    public void resume() {
        synchronized (lock) {
            contentDownloader.resumeDownload();
            downloadController.resume();
        }
    }

    /**
     * Downloads the content and blocks until the download finished, failed or was cancelled.
     * Can only be called once per instance.
     *
     * @return true if succesfull, false otherwise
     */
    public boolean download() {
        boolean downloadSuccess = false;

        // A second call throws because the semaphore and the flags are single use.
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("SyncDownloader cannot be reused");
        }

        //cleanup old stuff
        boolean deleteSucces = true;
        // Any leftover directory is wiped and recreated. If either step fails, the download is
        // skipped and false is returned without calling the controller.
        if (targetDirectory.exists()) {
            deleteSucces = Files.recursiveDelete(targetDirectory);
        }
        boolean makeDirSucces = deleteSucces && targetDirectory.mkdirs();

        if (makeDirSucces && downloadRequest != null) {
            // If preparation fails, neither onFinishDownload nor onError runs, and the freshly
            // created directory is left in place.
            boolean prepareSuccess = downloadController.onPrepare();
            if (prepareSuccess) {
                boolean downloadSucces = awaitCompletion();

                if (downloadSucces) {
                    downloadSuccess = downloadController.onFinishDownload();
                } else {
                    downloadController.onError();
                }

                // Cleanup runs after both success and failure, but only once onPrepare has
                // succeeded.
                if (deleteTargetAfterDownload && targetDirectory.exists()) {
                    Files.recursiveDelete(targetDirectory);
                }
            }
        }

        return downloadSuccess;
    }

    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(ProgressEvent progressEvent) {
            synchronized (lock) {
                // Events that arrive after a terminal state, or that belong to another request,
                // are ignored.
                if (!(completed.get() || aborted.get())
                        && progressEvent.getDownloadRequest().equals(downloadRequest)) {
                    if (progressReportListeners.isPresent()) {
                        progressReportListeners.get().onProgress(progressEvent.getTotalBytesProgress());
                    }
                }
            }
        }

        @Override
        public void onComplete(CompleteEvent completeEvent) {
            synchronized (lock) {
                if (!(completed.get() || aborted.get())
                        && completeEvent.getDownloadRequest().equals(downloadRequest)) {
                    if (Log.debugEnabled) {
                        new StringBuilder("onComplete >> number of items downloaded: ")
                                .append(completeEvent.getCurrentItem()).append(" / ")
                                .append(completeEvent.getCountItems());
                    }

                    // Only the event for the last item ends the wait. For example, item 2 of 3
                    // changes nothing, while item 3 of 3 sets completed and releases the signal.
                    if (completeEvent.getCountItems() == completeEvent.getCurrentItem()) {
                        completed.set(true);
                        finishedSignal.release();
                    }
                }
            }
        }

        @Override
        public void onError(ErrorEvent errorEvent) {
            synchronized (lock) {
                // Setting both flags marks the run as failed, so awaitCompletion returns false and
                // a later cancel does nothing.
                if (errorEvent.getDownloadRequest().equals(downloadRequest)
                        && completed.compareAndSet(false, true) && aborted.compareAndSet(false, true)) {
                    finishedSignal.release();
                }
            }
        }
    };

    /*
     * Waits while downloading all files in the DownloadRequest
     *
     * @return If some files not downloaded correctly - return will be "false"
     *         All files downloaded correctly - return will be "true"
     */
    private boolean awaitCompletion() {
        boolean result = true;
        // The listener is registered before the request is added, so events for this request are
        // seen from the start.
        contentDownloader.registerListener(downloadListener);
        contentDownloader.addDownloadRequest(downloadRequest);
        try {
            finishedSignal.acquire();
            // A release from cancel or onError leaves aborted set, so the result is false.
            if (aborted.get()) {
                result = false;
            }
        } catch (final InterruptedException ie) {
            if (Log.errorEnabled) {
                ie.getMessage();
            }
            // Marking the run aborted makes any late callbacks be ignored.
            aborted.set(true);
            contentDownloader.stopDownload();
            result = false;
        } finally {
            // Runs on every path so the listener does not outlive this run.
            contentDownloader.removeListener();
        }
        return result;
    }
}
