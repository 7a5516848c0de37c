/*
 * Wraps an iSetting2Female target so that each settings request is logged and then forwarded
 * unchanged to the wrapped object. Get logs the key as a name through Setting2Conversion, while
 * Set logs the key number directly and the value converted to text. The base class is set up with
 * TO_NAVKIT, "iSetting2" and the port.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.Setting2Conversion;

/** iSetting2Female logging decorator. */
public class Setting2FemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iSetting2Female {

    /**
     * Same object given to the base class as a ReflectionHandler, kept typed as the interface.
     */
    private final iSetting2Female delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public Setting2FemaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aPort,
                                final iSetting2Female aDelegate) {
        // The cast throws ClassCastException at construction if the delegate does not also
        // implement ReflectionHandler.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.TO_NAVKIT, "iSetting2", aPort);
        delegate = aDelegate;
    }


    @Override
    public void ResetToFactoryDefault() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Logged before forwarding, so the reset request is recorded even when the delegate
        // throws.
        log("ResetToFactoryDefault()");
        delegate.ResetToFactoryDefault();
    }

    @Override
    public void Get(final short aRequestId, final long aKey) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Only the log shows the key name; the delegate receives the numeric key.
        log("Get(aRequestId=", aRequestId, ", aKey=", Setting2Conversion.keyName(aKey), ")");
        delegate.Get(aRequestId, aKey);
    }

    @Override
    public void Set(final short aRequestId, final long aKey, final iSetting2$TiSetting2Value aValue) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The key is passed to log as the raw long here, and the value is rendered by
        // Setting2Conversion.
        log("Set(aRequestId=", aRequestId, ", aKey=", aKey, ", aValue=", Setting2Conversion.valueToString(aValue), ")");
        delegate.Set(aRequestId, aKey, aValue);
    }
}
