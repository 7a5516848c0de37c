/*
 * Wraps an iPoiCategoryInfoMale handler so that each call made on this object is first logged and
 * then forwarded unchanged to the wrapped handler. The constructor hands the same wrapped object
 * to BaseLogDecoratorReflectionHandler, tagged FROM_NAVKIT with the interface name
 * "iPoiCategoryInfo" and the caller's name, and keeps it in delegate for forwarding. Each method
 * builds its log entry from labels and argument values, running status codes and result tables
 * through PoiCategoryInfoConversion, and only then calls the delegate's method of the same name.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.PoiCategoryInfoConversion;

public class PoiCategoryInfoMaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iPoiCategoryInfoMale {

    private final iPoiCategoryInfoMale delegate;

    public PoiCategoryInfoMaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aName,
                    final iPoiCategoryInfoMale aDelegate) {
        // aDelegate must also implement ReflectionHandler, or this cast throws ClassCastException
        // during construction.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.FROM_NAVKIT,
              "iPoiCategoryInfo", aName);
        delegate = aDelegate;
    }

    @Override
    public void ChangedNotification()
                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Logging runs before forwarding, so a call that then fails in the delegate has still been
        // logged.
        log("ChangedNotification()");
        delegate.ChangedNotification();
    }

    @Override
    public void Result(
                    final int aRequestId, final short aReplyStatus,
                    final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] aResults)
                    throws ReflectionBadParameterException,
                    ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The reply status and the two-dimensional result array go through the conversion helper
        // only for the log text; the delegate receives the original short and array.
        log("Result(aRequestId=", aRequestId,
            ", aReplyStatus=", PoiCategoryInfoConversion.poiReplyStatusToString(aReplyStatus),
            ", aResults=", PoiCategoryInfoConversion.poiValuesToString(aResults), ")");
        delegate.Result(aRequestId, aReplyStatus, aResults);
    }

    @Override
    public void SubscriptionResult(final int aRequestId, final short aReplyStatus)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("SubscriptionResult(aRequestId=", aRequestId,
            ", aReplyStatus=", PoiCategoryInfoConversion.poiReplyStatusToString(aReplyStatus), ")");
        delegate.SubscriptionResult(aRequestId, aReplyStatus);
    }
}
