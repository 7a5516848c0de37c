/*
 * Passes one content to the internal handler for its type to play an audio sample. Unlike
 * SetActiveContentRequestSession, a missing handler is not an error: the null result is delivered
 * either way.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

/**
 * Content preview: plays an audio sample of the content through the internal handler of its type, if any.
 */
public class ShowContentPreviewRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    private final Content content;

    public ShowContentPreviewRequestSession(final Content content) {
        Preconditions.checkNotNull(content, "Content cannot be null");
        this.content = content;
    }

    @Override
    public void execute() {
        final Optional<ContentInternalHandler> contentInternalHandlerOptional =
                getExecutionContext().getInternalHandler(content.getType());
        if (contentInternalHandlerOptional.isPresent()) {
            final ContentInternalHandler contentInternalHandler = contentInternalHandlerOptional.get();
            contentInternalHandler.playAudioSample(content);
        }

        // Delivered whether or not a handler was found, so callers cannot tell from the result
        // whether a sample played.
        deliverResult(null);
    }
}
