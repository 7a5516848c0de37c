/*
 * Wraps an iSetting2Male receiver, logging each settings callback and then forwarding it with the
 * same arguments to the wrapped object under FROM_NAVKIT for "iSetting2". Report logs the key by
 * name and the value as text, both through Setting2Conversion; the factory reset report logs just
 * its name.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.Setting2Conversion;

/** iSetting2Male logging decorator. */
public class Setting2MaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iSetting2Male {

    /**
     * Same instance handed to the base class as a ReflectionHandler, held under the interface
     * type.
     */
    private final iSetting2Male delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public Setting2MaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aPort,
                                final iSetting2Male aDelegate) {
        // A delegate that is not also a ReflectionHandler makes this cast throw
        // ClassCastException.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.FROM_NAVKIT, "iSetting2", aPort);
        delegate = aDelegate;
    }

    @Override
    public void Report(final short aRequestId, final long aKey, final iSetting2$TiSetting2Value aValue) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Key and value are converted only for the log text; the delegate gets the original key
        // number and value object.
        log("Report(aRequestId=", aRequestId, ", aKey=", Setting2Conversion.keyName(aKey), ", aValue=", Setting2Conversion.valueToString(aValue), ")");
        delegate.Report(aRequestId, aKey, aValue);
    }

    @Override
    public void ReportResetToFactoryDefault() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("ReportResetToFactoryDefault()");
        delegate.ReportResetToFactoryDefault();
    }
}
