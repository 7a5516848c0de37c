package com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession;

import com.obsatro.navui.mobilecontentkit.internals.ContentInstallWrapper;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;

import java.util.Arrays;

/**
 * Installation controller which removes the previous content before downloading the new version. If we can't remove
 * the previous content, we stop the download. It results in possible inconsistent states if the download does not
 * finish successfully.
 */
public class WipeAndUpdateInstallationController extends AbstractInstallationController {

    public WipeAndUpdateInstallationController(ContentRequestExecutionContext requestExecutionContext,
                                               ContentInstallWrapper wrapper) {
        super(requestExecutionContext, wrapper);
    }

    @Override
    public boolean onPrepare() {
        boolean preparedForDownload = false;

        // The old content is removed before anything is downloaded. If that fails, false stops the
        // download and nothing is marked.
        final boolean originalContentRemoved = removeOriginalContent();
        if (originalContentRemoved) {
            preparedForDownload = true;
            getRequestExecutionContext().getLocalRepository().markContentForInstall(Arrays.asList(getWrapper().getAvailableContent()));
        }

        return preparedForDownload;
    }

    @Override
    public boolean onFinishDownload() {
        return installRequestedContent();
    }

    @Override
    public void onError() {
        // Clears the install mark set in onPrepare. The original content removed there is not
        // restored.
        getRequestExecutionContext().getLocalRepository().removeContentFromMarkedForInstall(Arrays.asList(getWrapper().getAvailableContent()));
    }
}
