package com.obsatro.navui.audio.source;

/**
 * Handler for a SourceProxy unregister request.
 *
 */
class UnregisterRequest extends Request {

    /**
     * Constructor for request object.
     *
     * @param proxy
     *            The SourceProxy to be unregistered
     * @param executor
     *            The service executor instance deserving this request
     */
    UnregisterRequest(SourceProxy proxy, ServiceExecutor executor) {
        super(Interface.UNREGISTER, proxy, executor);
    }

    /**
     * Handling an unregister request basically consists of removing the
     * SourceProxy from the current stack it is installed on and unregistering it
     * from internal administration.
     *
     * @see com.obsatro.navui.audio.source.Request#executeRequest()
     *
     */
    @Override
    protected final int executeRequest() {
        int retval;

        // Returns -101 for an unregistered proxy, 101 after removal and 102 when removeProxy
        // fails. In that last case the stacks are left untouched.
        if ( false == SourceManagerService.serviceExecutor.isRegistered(super.proxy)) {
            // Not registered.
            retval = -101;
        } else if ( true == SourceManagerService.serviceExecutor.removeProxy(super.proxy) ) {
            // Remove the SourceProxy from the appropriate stack, interrupt or main.
            if( false == SourceManagerService.serviceExecutor.removeFromInterruptStack(super.proxy) ) {
                // The interrupt stack is tried first. The main stack is only searched when the
                // proxy was not found there.
                SourceManagerService.serviceExecutor.removeFromMainStack(super.proxy);
            }
            retval = 101;
        } else {
            // Removing the proxy failed.
            retval = 102;
        }
        return retval;
    }
}
