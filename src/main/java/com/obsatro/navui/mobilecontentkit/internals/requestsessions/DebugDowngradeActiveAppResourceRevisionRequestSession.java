/*
 * Debug session that sets the revision of an installed app-resource content to the fixed value "1"
 * in the local repository and delivers a null result. It delivers INTERNAL_ERROR when no app
 * resource is installed.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;

import java.util.EnumSet;
import java.util.List;

public class DebugDowngradeActiveAppResourceRevisionRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext>
{

    @Override
    public void execute()
    {
        List<Content> installedContent = getExecutionContext().getLocalRepository().getInstalledContent(EnumSet.of(Type.APP_RESOURCE));
        // Only the first installed entry is changed; an empty list becomes null and so takes the
        // error branch.
        Content content = installedContent.isEmpty() ? null : installedContent.get(0);
        if (null != content)
        {
            getExecutionContext().getLocalRepository().updateInstalledContentRevision(content, "1");
            deliverResult(null);
        }
        else
        {
            deliverError(new ResponseErrorImpl<GenericRequestError>(GenericRequestError.INTERNAL_ERROR));
        }
    }
}
