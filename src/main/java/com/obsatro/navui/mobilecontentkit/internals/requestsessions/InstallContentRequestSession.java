/*
 * Downloads and installs a list of contents one item at a time. The constructor picks a display
 * name. execute expands dependencies, compares them with installed content, and for each remaining
 * item does the following: it re-reads the content (LCMS entitlement, or the APK expansion content
 * for app resources), resolves file locations, an optional LCMS session and a download controller,
 * then runs a SyncContentDownloader and checks its boolean outcome. Progress arrives through
 * onProgress and is measured against totalSize and downloadedSize, which are summed over all
 * items. The shared content downloader stays locked until execute leaves. cancel() reaches the
 * running download through currentDownloader. Failures become a delivered error, while
 * cancellation ends silently.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.obsatro.navui.apkexpansion.ApkExpansionFiles;
import com.obsatro.navui.apkexpansion.ApkExpansionFilesInfo;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.content.AppResourceContent;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.apkexpansion.ApkExpansionContent;
import com.obsatro.navui.mobilecontentkit.apkexpansion.ApkExpansionInstallationProgressWrapper;
import com.obsatro.navui.mobilecontentkit.apkexpansion.ApkExpansionLicenseChecker;
import com.obsatro.navui.mobilecontentkit.apkexpansion.ApkExpansionLicenseChecker$ApkExpansionResponse;
import com.obsatro.navui.mobilecontentkit.internals.ContentInstallWrapper;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;
import com.obsatro.navui.mobilecontentkit.internals.Util;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession.InstallationControllerFactory;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession.SyncContentDownloader;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFile;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFileImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector.LcmsSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Sequential installation of a list of pieces of contents.
 *
 * Configures download controllers.
 * Installation progress consists of downloading contents and installing them.
 *
 * Exceptions:
 * Any error results in delivery of an error.
 *
 * Behaviour:
 * Cancelling stops the downloader if a content is currently being downloaded.
 */
public class InstallContentRequestSession extends GenericRequestSession<Void, ContentRequestExecutionContext>
                                                                          implements SyncContentDownloader.ProgressReportListener {

    /**
     * Immutable copy taken in the constructor, so later changes to the caller's list do not affect
     * this session.
     */
    private final ImmutableList<Content> contents;
    /**
     * Sum of the total sizes of items already downloaded in this execute; onProgress adds the live
     * received size to it so progress keeps rising across items.
     */
    private long downloadedSize;
    /**
     * Sum of getTotalSize over every item in the install order, set before the first download; the
     * denominator in onProgress.
     */
    private long totalSize;
    /**
     * Name shown in the downloader notification for the whole run, chosen once in the constructor.
     */
    private String contentName;

    /**
     * Downloader of the item in progress, or null between items; cancel() uses it to stop a
     * running download.
     */
    private SyncContentDownloader currentDownloader;

    public InstallContentRequestSession(final List<Content> contents) {
        Preconditions.checkNotNull(contents, "Requested content cannot be null");
        this.contents = ImmutableList.copyOf(contents);
        // With several contents the first MAP content's name wins, e.g. [voice, map 'Europe']
        // gives 'Europe'; the labelled break leaves both the loop and the if. A single content, no
        // MAP, or an empty MAP name falls through to the fallback below.
        nameLookup: if (this.contents.size() > 1) {
            for (final Content content : this.contents) {
                if (content.getType() == Content.Type.MAP) {
                    contentName = content.getName();
                    break nameLookup;
                }
            }
        }
        if (TextUtils.isEmpty(contentName)) {
            // Fallback to the first entry; an empty list fails here with
            // IndexOutOfBoundsException, so callers must pass at least one content.
            contentName = this.contents.get(0).getName();
        }
    }
    @Override
    public void execute() {
        // Dependencies are expanded first, then matched against installed content, then ordered
        // for installing and updating; an empty result means there is nothing to download or
        // install.
        final List<ContentInstallWrapper> deltaContent =
                ContentInstallWrapper.createInstallAndUpdateOrder(
                            Util.matchSameAvailableWithInstalled(
                                Util.unwindDependencies(contents),
                                getExecutionContext().getLocalRepository().getInstalledContent(null)),
                            true,
                            getExecutionContext().getContentLocationManager());

        // exit early
        if (deltaContent.isEmpty()) {
            // nothing to download or install
            deliverResult(null);
            // Returning here skips the lock below, so an empty run never touches the content
            // downloader.
            return;
        }

        // Both counters are reset on every execute so progress from an earlier run does not carry
        // over.
        this.totalSize = 0;
        this.downloadedSize = 0;
        // For example, items of 300 and 100 bytes give a totalSize of 400.
        for (final ContentInstallWrapper each : deltaContent) {
            final Content contentToDownload = each.getAvailableContent();
            totalSize += contentToDownload.getTotalSize();
        }

        // Lock the downloader for the duration of the installation
        getExecutionContext().getContentDownloader().lock();

        // The finally unlocks the downloader whether the loop completes, is cancelled, is
        // terminated or fails with any other exception.
        try {
            for (final ContentInstallWrapper contentInstallWrapper : deltaContent) {
                // Cancellation is checked between network steps and after each download, so a
                // cancel takes effect at the next checkpoint rather than inside a call.
                throwIfCancelled();
                final Content localContent = contentInstallWrapper.getAvailableContent();
                Content mobileContent = null;
                // App resources come from the APK expansion content; every other type is re-read
                // from its LCMS entitlement, and that result, not the listed content, drives the
                // download.
                if (localContent.getType() == Content.Type.APP_RESOURCE) {
                    mobileContent = ApkExpansionContent.getAppResourceContent();
                } else {
                    final Response<Entitlement> response =
                        getExecutionContext().getSimplifiedLcmsConnector().getEntitlement(this, contentInstallWrapper.getAvailableContent().getId());
                    if (response.isOk()) {
                        mobileContent = (Content) response.getResult();
                    } else {
                        // Entitlement failures keep their own mapped response code, unlike
                        // location failures below, which always become INTERNAL_ERROR.
                        throw new RequestTerminatedException(toGenericError(response.getCode()));
                    }
                }
                // Catches a null entitlement result or a null app-resource content before it
                // reaches the wrapper.
                if (null == mobileContent) {
                    throw new RequestTerminatedException(GenericRequestError.INTERNAL_ERROR);
                }
                // Pairs the re-read content with the currently installed one (absent if not
                // installed); the controller factory receives this pair.
                final Content local =
                        getExecutionContext().getLocalRepository().getInstalledContent(contentInstallWrapper.getAvailableContent().getId());
                final ContentInstallWrapper wrapper =
                    new ContentInstallWrapper(
                        mobileContent,
                        Optional.fromNullable(local),
                        getExecutionContext().getContentLocationManager()
                    );
                throwIfCancelled();
                final Optional<SyncContentDownloader.DownloadController> controller =
                        InstallationControllerFactory.instantiateHandler(getExecutionContext(), wrapper);
                // A missing controller ends the run with INTERNAL_ERROR.
                if (!controller.isPresent()) {
                    throw new RequestTerminatedException(GenericRequestError.INTERNAL_ERROR);
                }

                List<ContentFile> urlToContentMap;
                final Content contentRequiredForBundling = wrapper.getAvailableContent();
                if (contentRequiredForBundling.getType() != Content.Type.APP_RESOURCE) {
                    // request for bundle location from LCMS
                     final Response<List<ContentFile>> locationResponse =
                        getExecutionContext().getSimplifiedLcmsConnector().getContentLocations(
                            this,
                            contentRequiredForBundling
                        );
                    if (!locationResponse.isOk()) {
                        throw new RequestTerminatedException(GenericRequestError.INTERNAL_ERROR);
                    } else {
                        urlToContentMap = locationResponse.getResult();
                    }
                } else {
                    final Context context = getExecutionContext().getContext();
                    AppResourceContent appResourceContent = null;
                    // Only an AppResourceContent can say whether a download is needed; any other
                    // app-resource object always takes the download branch.
                    if (contentRequiredForBundling instanceof AppResourceContent) {
                        appResourceContent = (AppResourceContent) contentRequiredForBundling;
                    }

                    final Uri contentFileUri;
                    final String fileName;
                    if (null == appResourceContent || appResourceContent.installationRequiresDownload(context)) {
                        // The license response supplies the expansion file's URL and name. A null
                        // response is reported as no internet connection, and a non-OK code is
                        // mapped through toGenericError.
                        final ApkExpansionLicenseChecker checker = new ApkExpansionLicenseChecker(context, new Random().nextLong());
                        ApkExpansionLicenseChecker$ApkExpansionResponse apkExpansionResponse = checker.getResponse();
                        if (apkExpansionResponse == null) {
                            // Could not fetch license data
                            throw new RequestTerminatedException(GenericRequestError.NO_INTERNET_CONNECTION);
                        }

                        if (apkExpansionResponse.getResponseCode() != Response.Code.OK) {
                            throw new RequestTerminatedException(toGenericError(apkExpansionResponse.getResponseCode()));
                        }

                        // Only the first expansion entry (index 0) is used; an empty URL ends the
                        // run.
                        final String contentFileUrl = apkExpansionResponse.getExpansionURL(0);
                        if (TextUtils.isEmpty(contentFileUrl)) {
                            throw new RequestTerminatedException(GenericRequestError.INTERNAL_ERROR);
                        }
                        contentFileUri = Uri.parse(contentFileUrl);
                        fileName = apkExpansionResponse.getExpansionFileName(0);
                    } else {
                        // the expansion file is already present locally, use its file uri
                        contentFileUri = Uri.fromFile(ApkExpansionFiles.getMainAPKExpansionFile(context, ApkExpansionFilesInfo.getMainFileVersion()).get());
                        fileName = contentFileUri.getLastPathSegment();
                    }
                    // In both branches the size comes from ApkExpansionFilesInfo, not from the
                    // license response.
                    final long fileSize = ApkExpansionFilesInfo.getMainObbFileSize();

                    /**
                     * Create dummy urlToContentMap for ApkExpansion content
                     */
                    urlToContentMap = new ArrayList<>();
                    // The single-entry list gives SyncContentDownloader the same input shape as an
                    // LCMS location list.
                    urlToContentMap.add(new ContentFileImpl(contentFileUri, fileSize, false, fileName));

                }

                throwIfCancelled();

                // Null when no file needs a session; a failed session request ends the run as a
                // termination.
                final String lcmsSession = getSessionId(urlToContentMap);
                throwIfCancelled();

                // Each item gets its own temporary subdirectory named by the milliseconds since
                // boot, e.g. <temp>/523410.
                final File tempDir = new File(getExecutionContext().getContentLocationManager().getTemporaryDirectory(), String.valueOf(SystemClock.elapsedRealtime()));

                // Sets the notification title to contentName and passes no progress value.
                getExecutionContext().getContentDownloader().updateNotifcation(Optional.of(contentName), Optional.absent());

                final Content toInstall = wrapper.getAvailableContent();

                // Stored in a field so cancel() can stop it. App resources report progress through
                // an ApkExpansionInstallationProgressWrapper around this session; other items call
                // onProgress directly.
                currentDownloader = new SyncContentDownloader(
                    toInstall, urlToContentMap,
                    getExecutionContext().getContentDownloader(), tempDir, true,
                    controller.get(),
                    toInstall.getType() == Content.Type.APP_RESOURCE ? new ApkExpansionInstallationProgressWrapper(this) : this,
                    lcmsSession);

                final boolean downloadResult = currentDownloader.download();
                // Cleared right after download returns, so cancel() does not act on a finished
                // downloader.
                currentDownloader = null;

                // Checked before the result, so a cancelled run ends silently even when download()
                // returned false.
                throwIfCancelled();

                if (!downloadResult) {
                    throw new RequestTerminatedException(GenericRequestError.INTERNAL_ERROR);
                }
                // Adds the finished item's full size so the next item's progress starts there;
                // e.g. after a 300-byte item, 50 received bytes of the next give (300+50)/400*99.
                downloadedSize += wrapper.getAvailableContent().getTotalSize();
            }
        } catch (final RequestCancelledException exception) {
            // cancelled: nothing is delivered
            return;
        } catch (final RequestTerminatedException exception) {
            // Terminations from any step, including getSessionId, land here; the error is
            // delivered and cleanUpUndeliveredEvents runs before the finally unlocks.
            deliverError(new ResponseErrorImpl<GenericRequestError>(exception.getError()));
            cleanUpUndeliveredEvents();
            return;
        } finally {
            getExecutionContext().getContentDownloader().unlock();
        }

        // true installation took place
        deliverResult(null);
    }

    /**
     * Returns an LCMS session id if any of the content files is internal.
     *
     * @param urlToContentMap - information about the content locations we get from LCMS
     * @return session id, or null if no session is needed
     */
    public String getSessionId(final List<ContentFile> urlToContentMap) {

        // A session is requested only if at least one file is internal; the first internal entry
        // is enough, so the scan stops there.
        boolean sessionNeeded = false;
        for (final ContentFile entry: urlToContentMap) {
            if (entry.isInternal()) {
                sessionNeeded = true;
                break;
            }
        }

        String sessionId = null;
        if (sessionNeeded) {
            // A non-OK response throws the unchecked RequestTerminatedException, which execute
            // turns into a delivered error with the mapped code.
            final Response<LcmsSession> sessionResponse = getExecutionContext().getSimplifiedLcmsConnector().getSession(this);

            if (!sessionResponse.isOk()) {
                throw new RequestTerminatedException(toGenericError(sessionResponse.getCode()));
            }

            sessionId = sessionResponse.getResult().getSessionId();
        }

        return sessionId;
    }

    /**
     * The exception is checked, so callers must declare or catch it; execute catches it and ends
     * without delivering anything.
     */
    private void throwIfCancelled() throws RequestCancelledException {
        if (isCancelled()) {
            throw new RequestCancelledException();
        }
    }


    @Override
    public void onProgress(final long receivedSize) {
        // Scales to 0–99 of the combined size of all items. For example, totalSize 400,
        // downloadedSize 100 and receivedSize 50 give 150/400*99 = 37.125, and the notification
        // shows 37. With a totalSize of 0 the double division yields NaN or Infinity.
        final float progress = (float) ((downloadedSize + receivedSize) / (double) totalSize) * 99;
        deliverProgress(progress);
        getExecutionContext().getContentDownloader().updateNotifcation(Optional.absent(), Optional.of((int) progress));
    }

    @Override
    public void cancel() {
        // super.cancel() runs first so isCancelled() is already true when the stopped download
        // returns to execute.
        super.cancel();
        if (currentDownloader != null) {
            currentDownloader.cancel();
        }
    }

    /**
     * Thrown when request session is cancelled and execute must not be continued.
     */
    static class RequestCancelledException extends InterruptedException {
        /**
         * Private constructor: within this file only throwIfCancelled creates it.
         */
        private RequestCancelledException() { }
    }

    /**
     * Thrown when request session is terminated and execute must not be continued.
     */
    static class RequestTerminatedException extends RuntimeException {
        /**
         * The error that execute delivers when it catches this exception.
         */
        private final GenericRequestError error;

        RequestTerminatedException(final GenericRequestError error) {
            this.error = error;
        }

        final GenericRequestError getError() {
            return this.error;
        }
    }

}
