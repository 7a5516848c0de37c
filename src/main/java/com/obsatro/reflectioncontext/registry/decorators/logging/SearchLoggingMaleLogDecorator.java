/*
 * Wraps an iSearchLoggingMale receiver, logging each Result callback with its status turned into
 * text by SearchLoggingConversion, then forwarding the untouched arguments to the wrapped object
 * under FROM_NAVKIT for "iSearchLogging".
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.SearchLoggingConversion;

/** iSearchLoggingMale logging decorator. */
public class SearchLoggingMaleLogDecorator extends BaseLogDecoratorReflectionHandler
        implements iSearchLoggingMale {

    private final iSearchLoggingMale delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public SearchLoggingMaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aPort,
                                            final iSearchLoggingMale aDelegate) {
        // The cast fails with ClassCastException if the delegate does not also implement
        // ReflectionHandler.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.FROM_NAVKIT, "iSearchLogging", aPort);
        delegate = aDelegate;
    }

    @Override
    public void Result(final int aRequestId, final short aStatus)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Only the log text uses the converted status; the delegate still gets the raw short.
        log("Result(aRequestId=", aRequestId, ", aStatus=", SearchLoggingConversion.replyStatusToString(aStatus), ")");
        delegate.Result(aRequestId, aStatus);
    }
}
