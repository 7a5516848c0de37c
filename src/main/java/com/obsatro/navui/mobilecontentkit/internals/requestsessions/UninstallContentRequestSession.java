/*
 * Uninstalls a set of contents. It removes their repository entries in one call, then, for each
 * content, notifies the internal handler for its type and deletes its files. Finally it delivers a
 * null result. The order of those two steps depends on type: VOICE content has its files removed
 * before the handler is told, and every other type has the handler told first.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

import java.util.Iterator;

public class UninstallContentRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    private final ImmutableSet<Content> contents;

    public UninstallContentRequestSession(ImmutableSet<Content> contents) {
        super();
        // Only null is rejected. An empty set still runs execute, making one repository call with
        // an empty list and delivering the result.
        Preconditions.checkNotNull(contents, "Content cannot be null");
        this.contents = contents;
    }

    @Override
    public void execute() {
        getExecutionContext().getLocalRepository().removeInstalledContent(contents.asList());

        for (Iterator it = contents.iterator() ; it.hasNext() ; ) {
            Content content = (Content) it.next();
            if (content.getType() != Content.Type.VOICE) {
                notifyHandlerRemoved(content);
                removeContentFiles(content);
            } else {
                removeContentFiles(content);
                notifyHandlerRemoved(content);
            }
        }

        deliverResult(null);
    }

    private void notifyHandlerRemoved(Content content) {
        // A type with no registered internal handler is skipped silently, so only its files are
        // removed.
        Optional<ContentInternalHandler> higherPriorityHandler = getExecutionContext().getInternalHandler(content.getType());
        if (higherPriorityHandler.isPresent()) {
            higherPriorityHandler.get().onRemoved(content);
        }
    }

    private void removeContentFiles(Content content) {
        // Every per-content file removal goes through this single helper, whichever order the loop
        // uses.
        getExecutionContext().getContentLocationManager().safelyRemove(content);
    }
}
