/*
 * Placeholder session whose execute() does nothing; RequestManager.shutdown() queues one after
 * clearing the running flag.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

// Run when stopping thread
class RequestManager$FakeRequestSession<CT extends RequestExecutionContext> extends RequestSession<Void, GenericRequestError, CT> {

    @Override
    public void execute() {
        // Do nothing
    }
}
