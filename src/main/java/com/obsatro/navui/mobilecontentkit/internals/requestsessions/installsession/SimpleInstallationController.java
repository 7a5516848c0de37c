package com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.internals.ContentInstallWrapper;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;

import java.util.Arrays;

/**
 * Simple installation controller. Before downloading, the previous content is safely removed through the content
 * location manager and the new content is marked for install. On error the install mark is removed again.
 */
public class SimpleInstallationController extends AbstractInstallationController {

    public SimpleInstallationController(ContentRequestExecutionContext executionContext, ContentInstallWrapper wrapper) {
        super(executionContext, wrapper);
    }

    @Override
    public boolean onPrepare() {
        // The content is marked for install only after the content location manager reports it
        // removed. If removal fails, false stops the download before it starts and nothing is
        // marked.
        boolean preparedForDownload = false;

        final Content availableContent = getWrapper().getAvailableContent();
        final boolean preparedForContentRegistration = getRequestExecutionContext().getContentLocationManager().safelyRemove(availableContent);
        if (preparedForContentRegistration) {
            preparedForDownload = true;
            getRequestExecutionContext().getLocalRepository().markContentForInstall(Arrays.asList(availableContent));
        }

        return preparedForDownload;
    }

    @Override
    public boolean onFinishDownload() {
        return installRequestedContent();
    }

    @Override
    public void onError() {
        // Undoes the mark set in onPrepare, so a failed download leaves the content unmarked.
        getRequestExecutionContext().getLocalRepository().removeContentFromMarkedForInstall(Arrays.asList(getWrapper().getAvailableContent()));
    }
}
