/*
 * Tells the local repository to skip the version of the given installed content, then delivers a
 * null Void result. The repository call returns nothing to check, so this method delivers no error
 * itself.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

public class SkipContentVersionRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    private final Content content;

    public SkipContentVersionRequestSession(Content content) {
        super();
        // Null content is rejected here, so execute can pass the field on without a check.
        Preconditions.checkNotNull(content, "Content cannot be null");
        this.content = content;
    }

    @Override
    public void execute() {
        getExecutionContext().getLocalRepository().skipVersionOfInstalledContent(content);
        deliverResult(null);
    }
}
