/*
 * Looks up the internal handler for one content type and delivers that handler's current selection
 * wrapped in an Optional. The Optional is absent when nothing is selected. If the execution
 * context has no handler for the type, INTERNAL_ERROR is delivered instead, so callers can tell a
 * missing handler from an empty selection.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;

public class GetActiveContentRequestSession extends RequestSession<Optional<Content>, GenericRequestError, ContentRequestExecutionContext>
{
    private final Type contentType;

    /**
     * Create a RequestSession to get the active content.
     * 
     * @param type
     *            of content.
     */
    public GetActiveContentRequestSession(Type type)
    {
        Preconditions.checkNotNull(type, "type cannot be null");
        this.contentType = type;
    }

    @Override
    public void execute()
    {
        Optional<ContentInternalHandler> content = getExecutionContext().getInternalHandler(contentType);
        if (content.isPresent())
        {
            // fromNullable turns a null selection into an absent Optional instead of an error.
            deliverResult(Optional.fromNullable(content.get().getSelected()));
        }
        else
        {
            deliverError(new ResponseErrorImpl<GenericRequestError>(GenericRequestError.INTERNAL_ERROR));
        }
    }
}
