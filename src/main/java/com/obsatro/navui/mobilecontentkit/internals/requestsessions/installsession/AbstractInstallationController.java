/*
 * Base download controller for content installs. It builds the download request, tracks
 * cancellation, moves downloaded files into place and records the install in the local repository.
 * createDownloadRequest must run before installRequestedContent, because it stores the install
 * path that the move steps read. Cancellation is a shared atomic flag, checked before a move and
 * after each retry wait; pause and resume do nothing here. Subclasses supply the remaining
 * DownloadController callbacks and may override installRequestedContent, reusing renameWithRetry
 * and markInstalled.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.impl.DownloadItemImpl;
import com.obsatro.navui.contentdownloader.library.impl.DownloadRequestImpl;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.mobilecontentkit.comparator.SpaceContentFileComparator;
import com.obsatro.navui.mobilecontentkit.internals.ContentInstallWrapper;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFile;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.utilkit.Files;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractInstallationController implements SyncContentDownloader.DownloadController {

    /**
     * Set to true by cancel. It is protected so that subclass install steps can poll it.
     */
    protected AtomicBoolean cancelled = new AtomicBoolean(false);
    private final ContentRequestExecutionContext executionContext;
    private final ContentInstallWrapper wrapper;
    /**
     * The download directory, set by createDownloadRequest and null until then. The rename steps
     * use it as their source.
     */
    protected File installPath;

    public AbstractInstallationController(final ContentRequestExecutionContext executionContext,
            final ContentInstallWrapper wrapper) {
        Preconditions.checkNotNull(executionContext);
        Preconditions.checkNotNull(wrapper);
        this.executionContext = executionContext;
        this.wrapper = wrapper;
    }

    public ContentRequestExecutionContext getRequestExecutionContext() {
        return executionContext;
    }

    public ContentInstallWrapper getWrapper() {
        return wrapper;
    }

    @Override
    public DownloadRequest createDownloadRequest(final Content content, final List<ContentFile> contentFiles,
            final File installPath, final String sessionId) {
        // Stored on the controller, so a later call replaces the path used by the install steps.
        this.installPath = installPath;
        // The files are copied into a new list before sorting with SpaceContentFileComparator, so
        // the caller's list keeps its order.
        final List<ContentFile> sortedFiles = new LinkedList<>(contentFiles);
        Collections.sort(sortedFiles, new SpaceContentFileComparator());

        DownloadRequest request = null;
        try {
            request = new DownloadRequestImpl(content.getName());
            for (final ContentFile file : sortedFiles) {
                // The URI is converted through its string form. A malformed value throws
                // MalformedURLException, which the catch below turns into a null request.
                URL url = new URL(file.getUri().toString());
                DownloadItemImpl item;
                if (file.isInternal()) {
                    // Internal files carry the session id as the TT-Session-Id header. A null or
                    // empty id is thrown as MalformedURLException so that it reaches the same
                    // catch and nulls the whole request.
                    if (TextUtils.isEmpty(sessionId)) {
                        throw new MalformedURLException("Session id cannot be null or empty");
                    }

                    item = new DownloadItemImpl(url, installPath, true, file.getSize(), true,
                            ImmutableMap.of("TT-Session-Id", sessionId));
                } else {
                    // External files whose name ends in obb use the five-argument constructor with
                    // 3; other external files use the four-argument form.
                    if (file.getFileName() != null && file.getFileName().endsWith("obb")) {
                        item = new DownloadItemImpl(url, installPath, true, file.getSize(), 3);
                    } else {
                        item = new DownloadItemImpl(url, installPath, true, file.getSize());
                    }
                }

                request.addItem(item);
            }
        } catch (MalformedURLException e) {
            // an invalid URL or a missing session id yields no request
            request = null;
        }
        // Null on any failure, even if earlier items were already added, so callers must check for
        // null.
        return request;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void cancel() {
        // compareAndSet from false makes repeated cancels harmless, and the flag stays true
        // afterwards.
        cancelled.compareAndSet(false, true);
    }

    public boolean removeOriginalContent() {
        // Looks up the installed entry by the available content's id. That entry must exist,
        // because its type is read below without a check.
        final Content installedContent = getRequestExecutionContext().getLocalRepository().getInstalledContent(
                getWrapper().getAvailableContent().getId());

        // The repository entry is removed before the handler is notified and before the files are
        // deleted.
        getRequestExecutionContext().getLocalRepository().removeInstalledContent(Arrays.asList(installedContent));

        Optional<ContentInternalHandler> handler = getRequestExecutionContext().getInternalHandler(installedContent.getType());
        if (handler.isPresent()) {
            handler.get().onRemoved(installedContent);
        }

        // The boolean result reflects only the file removal; the repository and handler steps
        // above are not undone if it fails.
        return getRequestExecutionContext().getContentLocationManager().safelyRemove(installedContent);
    }

    public boolean installRequestedContent() {
        boolean result = false;

        final File availableContentDestinationPath = getRequestExecutionContext().getContentLocationManager()
                .getDestinationPath(getWrapper().getAvailableContent());

        try {
            // wait before moving the downloaded files
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt during the pause returns false without moving anything.
            return result;
        }

        if (!cancelled.get()) {
            // The whole install directory is renamed to the destination. markInstalled runs only
            // if this succeeds, so a failed or cancelled move is not promoted to installed.
            result = renameWithRetry(installPath, availableContentDestinationPath);
            if (result) {
                markInstalled();
            }
        }

        return result;
    }

    /**
     * Try to move files up to 3 times, waiting between the tries unless cancelled.
     */
    protected final boolean renameWithRetry(final File source, final File destination) {
        boolean renamed = false;
        for (int i = 0; i < 3; i++) {

            // Each attempt first deletes an existing destination, so old data there is gone even
            // if the rename then fails.
            if (destination.exists()) {
                Files.recursiveDelete(destination);
            }

            renamed = Files.safeRename(source, destination);
            if (renamed) {
                if (Log.debugEnabled) {
                    StringBuilder msgBuilder = new StringBuilder();
                    msgBuilder.append("Successfully moved install path from: ");
                    msgBuilder.append(installPath);
                    msgBuilder.append(" to: ");
                    msgBuilder.append(destination);
                }
                break;
            } else {
                // After a failed rename it waits ten one-second steps, checking cancellation after
                // each. Three failures therefore take about 30 seconds before false is returned,
                // while an interrupt or a cancel returns false at once.
                for (int waitIdx = 0; waitIdx < 10; waitIdx++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return false;
                    }
                    if (cancelled.get()) {
                        return false;
                    }
                }
            }
        }
        return renamed;
    }

    protected final void markInstalled() {
        // Promotes the available content from marked to installed in the repository, then calls
        // onInstalled on the handler for its type, if one exists.
        getRequestExecutionContext().getLocalRepository().promoteMarkedContentToInstalled(
                Arrays.asList(getWrapper().getAvailableContent()));

        final Content content = getWrapper().getAvailableContent();
        Optional<ContentInternalHandler> handler = getRequestExecutionContext().getInternalHandler(content.getType());

        if (handler.isPresent()) {
            handler.get().onInstalled(content);
        }
    }

}
