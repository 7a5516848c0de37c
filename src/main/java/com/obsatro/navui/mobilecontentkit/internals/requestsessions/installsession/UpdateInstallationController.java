package com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession;

import com.obsatro.navui.mobilecontentkit.internals.ContentInstallWrapper;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;

import java.util.Arrays;

/**
 * Installation controller which can update a content with a new version. We remove the original content ONLY if all file
 * downloads succeed. If a download fails, the previous content will not be updated.
 */
public class UpdateInstallationController extends AbstractInstallationController {

    public UpdateInstallationController(ContentRequestExecutionContext requestExecutionContext,
                                        ContentInstallWrapper wrapper) {
        super(requestExecutionContext, wrapper);
    }

    @Override
    public boolean onPrepare() {
        // Nothing is touched before the download, so a failed download leaves the previous content
        // in place.
        return true;
    }

    @Override
    public boolean onFinishDownload() {
        boolean installed = false;

        // The original is removed only after all files have arrived. If removal fails, nothing is
        // marked and false is returned.
        final boolean originalContentRemoved = removeOriginalContent();
        if (originalContentRemoved) {
            getRequestExecutionContext().getLocalRepository().markContentForInstall(Arrays.asList(getWrapper().getAvailableContent()));
            installed = installRequestedContent();
        }

        return installed;
    }

    /**
     * onPrepare marked nothing, so there is nothing to undo here.
     */
    @Override
    public void onError() {
    }
}
