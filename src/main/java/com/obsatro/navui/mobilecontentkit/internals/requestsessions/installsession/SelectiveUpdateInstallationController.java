/*
 * Update controller that marks the content for install when the download finishes and then moves
 * each top-level entry of the download directory into the destination separately. onPrepare always
 * returns true and onError does nothing. It shares the cancel flag, the install path and the
 * retrying rename with its base class.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.internals.ContentInstallWrapper;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;

import java.io.File;
import java.util.Arrays;

/**
 * Installs an update by moving each downloaded file into the existing
 * destination directory instead of renaming the whole directory.
 */
public class SelectiveUpdateInstallationController extends AbstractInstallationController {

    public SelectiveUpdateInstallationController(final ContentRequestExecutionContext executionContext,
            final ContentInstallWrapper wrapper) {
        super(executionContext, wrapper);
    }

    @Override
    public boolean onPrepare() {
        return true;
    }

    @Override
    public void onError() {
    }

    @Override
    public boolean onFinishDownload() {
        // mark content to be installed before moving the files
        getRequestExecutionContext().getLocalRepository().markContentForInstall(Arrays.asList(getWrapper().getAvailableContent()));
        return installRequestedContent();
    }

    @Override
    public boolean installRequestedContent() {

        boolean result = false;

        final File availableContentDestinationPath = getRequestExecutionContext().getContentLocationManager()
                .getDestinationPath(getWrapper().getAvailableContent());

        try {
            // wait before moving the downloaded files
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return result;
        }

        if (!cancelled.get()) {
            boolean renamed = true;
            // listFiles returns null when installPath is not a directory or cannot be read.
            // Nothing is moved then, but the content is still marked installed.
            File[] subFolder = installPath.listFiles();

            if (subFolder != null) {
                for (File file : subFolder) {
                    // Each entry gets up to three rename attempts. The first entry that fails
                    // returns false, leaving entries already moved in the destination and
                    // markInstalled not called.
                    renamed = renameWithRetry(file,
                            new File(availableContentDestinationPath, file.getName()));
                    if (!renamed) {
                        return result;
                    }
                }
            }

            // Reached when every entry has moved, including when there were none to move.
            markInstalled();
            result = true;
        }

        return result;
    }

}
