/*
 * Marks one content as selected by handing it to the internal handler registered for its type,
 * then delivers a null result. When no handler exists for that type, it delivers INTERNAL_ERROR
 * instead, and onSelected is never called.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;

/**
 * Set content as active.
 */
public class SetActiveContentRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    private final Content content;

    public SetActiveContentRequestSession(final Content content) {
        Preconditions.checkNotNull(content, "Content cannot be null");
        this.content = content;
    }

    @Override
    public void execute() {
        final Optional<ContentInternalHandler> contentInternalHandlerOptional =
                getExecutionContext().getInternalHandler(content.getType());
        // The handler is looked up by content type only, so every content of one type goes to the
        // same handler.
        if (contentInternalHandlerOptional.isPresent()) {
            final ContentInternalHandler contentInternalHandler = contentInternalHandlerOptional.get();
            contentInternalHandler.onSelected(content);
            deliverResult(null);
        } else {
            // A missing handler is the only error path here; anything onSelected throws propagates
            // without a delivery.
            deliverError(new ResponseErrorImpl<GenericRequestError>(GenericRequestError.INTERNAL_ERROR));
        }
    }

}
