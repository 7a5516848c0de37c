/*
 * Gets the app id from the execution context's app id provider and delivers either it or a generic
 * error through handleResponse.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;

public class GetAppIdRequestSession extends GenericRequestSession<String, ContentRequestExecutionContext>
{

    @Override
    public void execute()
    {
        handleResponse(getExecutionContext().getAppIdProvider().getAppId(this));
    }
}
