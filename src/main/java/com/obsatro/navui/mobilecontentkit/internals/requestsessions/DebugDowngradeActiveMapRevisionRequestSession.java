/*
 * Debug session that writes a fixed revision value into the local repository for the currently
 * selected map. It finds the selection through the map internal handler from the execution
 * context, and delivers a null result on success.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.ContentInternalHandler;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;

public class DebugDowngradeActiveMapRevisionRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext>
{

    @Override
    public void execute()
    {
        Optional<ContentInternalHandler> internalHandler = getExecutionContext().getInternalHandler(Type.MAP);
        // Two distinct failures deliver the same INTERNAL_ERROR: the context has no map handler,
        // or the handler has nothing selected. Callers cannot tell these two cases apart.
        if (internalHandler.isPresent())
        {
            ContentInternalHandler debugHandler = internalHandler.get();
            Content selected = debugHandler.getSelected();
            if (null != selected)
            {
                getExecutionContext().getLocalRepository().updateInstalledContentRevision(selected, "666.6666");
                deliverResult(null);
            }
            else
            {
                deliverError(new ResponseErrorImpl<GenericRequestError>(GenericRequestError.INTERNAL_ERROR));
            }
        }
        else
        {
            deliverError(new ResponseErrorImpl<GenericRequestError>(GenericRequestError.INTERNAL_ERROR));
        }
    }
}
