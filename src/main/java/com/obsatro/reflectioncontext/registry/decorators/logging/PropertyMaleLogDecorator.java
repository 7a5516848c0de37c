/*
 * Logs each callback delivered through iPropertyMale and then forwards it unchanged to the wrapped
 * handler. That handler is registered with the base class as FROM_NAVKIT under "iProperty".
 * Component lists are formatted with Arrays.toString, and key/value pairs, whether single or in
 * arrays, go through PropertyConversion for the log text.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iProperty.iProperty$TiPropertyKeyValuePair;
import com.obsatro.reflection2.iProperty.iPropertyMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.PropertyConversion;

import java.util.Arrays;

public class PropertyMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iPropertyMale {

    /**
     * Assigned only in the constructor and used by all three callbacks for forwarding.
     */
    private iPropertyMale delegate;

    @Override
    public void Components(short[] aComponentList)
           throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Arrays.toString gives "[3, 7]" for a list holding 3 and 7, "[]" for an empty array and
        // "null" for a null reference, so any list can be logged without a separate check.
        log("Components(aComponentList=", Arrays.toString(aComponentList), ")");
        delegate.Components(aComponentList);
    }

    @Override
    public void Properties(short aComponent, iProperty$TiPropertyKeyValuePair[] aProperty)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The array form uses keyValuePairsToString, and the single-pair Property below uses
        // keyValuePairToString; in both cases the delegate still receives the original objects.
        log("Properties(aComponent=", aComponent, ", aProperty=",
                                                         PropertyConversion.keyValuePairsToString(aProperty), ")");
        delegate.Properties(aComponent, aProperty);
    }

    @Override
    public void Property(short aComponent, iProperty$TiPropertyKeyValuePair aPair)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Property(aComponent=", aComponent, ", aPair=", PropertyConversion.keyValuePairToString(aPair), ")");
        delegate.Property(aComponent, aPair);
    }

    /**
     * Like the Female counterpart, this protected constructor passes the delegate to the base class
     * as the decorated handler and keeps it for forwarding.
     */
    protected PropertyMaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aPort,
                                       final iPropertyMale aDelegate) {
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.FROM_NAVKIT, "iProperty", aPort);
        delegate = aDelegate;
    }
}
