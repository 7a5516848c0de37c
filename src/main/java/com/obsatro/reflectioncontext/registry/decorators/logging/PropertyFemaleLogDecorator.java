/*
 * Logs each request made through iPropertyFemale and then forwards it with the same arguments to
 * the wrapped handler stored in delegate. The wrapped handler is registered with the base class as
 * TO_NAVKIT under "iProperty", using the port name given to the constructor. Values are logged
 * raw, and no conversion helper is used here.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iProperty.iPropertyFemale;

public class PropertyFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iPropertyFemale {

    /**
     * Assigned only in the constructor. Each method logs before dereferencing it, so with a null
     * delegate every call is logged and then throws NullPointerException.
     */
    private iPropertyFemale delegate;

    @Override
    public void GetComponents() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetComponents");
        delegate.GetComponents();
    }

    @Override
    public void GetProperties(short aComponent)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The component id is logged as a plain short; GetProperty below adds the int property id
        // the same way.
        log("GetProperties(aComponent= ", aComponent, ")");
        delegate.GetProperties(aComponent);
    }

    @Override
    public void GetProperty(short aComponent, int aProperty)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetProperty(aComponent=", aComponent, ", aProperty=", aProperty, ")");
        delegate.GetProperty(aComponent, aProperty);
    }

    /**
     * Protected, so only subclasses or same-package code can create it. The delegate is passed to
     * the base class as the decorated handler and kept for forwarding.
     */
    protected PropertyFemaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aPort,
                                         final iPropertyFemale aDelegate) {
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.TO_NAVKIT, "iProperty", aPort);
        delegate = aDelegate;
    }

}
