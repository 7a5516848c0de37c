/*
 * Clears the skipped-version marks of every installed content in the local repository, then
 * delivers a null result; nothing is delivered if the repository call throws.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

/**
 * Security: none.
 * Behaviour: resets skipped version of all installed content.
 */
public class ResetSkippedVersionRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    public ResetSkippedVersionRequestSession() { }

    @Override
    public void execute() {
        getExecutionContext().getLocalRepository().resetSkippedVersionsOfAllInstalledContent();
        deliverResult(null);
    }

}
