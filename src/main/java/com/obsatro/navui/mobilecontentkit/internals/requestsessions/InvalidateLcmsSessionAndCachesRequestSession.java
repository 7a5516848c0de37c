/*
 * Asks the LCMS connector to drop its session and caches, then delivers a null result; an
 * exception from the connector leaves execute without any delivery.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

/**
 * Session for invalidating LCMS session and caches.
 */
public class InvalidateLcmsSessionAndCachesRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    @Override
    public void execute() {
        getExecutionContext().getSimplifiedLcmsConnector().invalidateSessionAndCaches();
        deliverResult(null);
    }
}
