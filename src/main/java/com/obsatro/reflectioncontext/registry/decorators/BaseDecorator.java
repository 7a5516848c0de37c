package com.obsatro.reflectioncontext.registry.decorators;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base decorator class
 */
public abstract class BaseDecorator extends ReflectionHandler {
    /**
     * Every call not overridden by a subclass goes to this handler. Decorators nest by passing one
     * decorator as the next one's delegate.
     */
    protected final ReflectionHandler delegate;

    public BaseDecorator(ReflectionFramework framework, ReflectionHandler delegate) {
        super(framework);
        this.delegate = delegate;
    }

    @Override
    public void __bindPeer(ReflectionHandler h) {
        // The peer is passed down the chain of delegates, so it is bound by the innermost handler
        // rather than by this wrapper.
        delegate.__bindPeer(h);
    }

    @Override
    protected boolean __activateInterface() {
        Boolean res = false;
        try {
            // The delegate's method is protected and declared on ReflectionHandler, so it is
            // reached through reflection. Any exception thrown here is logged and the result stays
            // false.
            res = invokeDeclaredMethod(ReflectionHandler.class, delegate, "__activateInterface");
        } catch (Exception e) {
            Logger2.error(e, "Exception: ");
        }

        return res;
    }

    @Override
    protected boolean __deactivateInterface() {
        Boolean res = false;
        try {
            res = invokeDeclaredMethod(ReflectionHandler.class, delegate, "__deactivateInterface");
        } catch (Exception e) {
            Logger2.error(e, "Exception: ");
        }
        return res;
    }

    /**
     * Calls a declared method without arguments on an object, also when that method is not
     * accessible from here.
     * 
     * When it's absolutely necessary to have access to the protected methods in the delegate, this
     * method can be used
     * 
     * @param ownerClass
     *            Class that contains the callee
     * @param object
     *            Object on which the callee should be called
     * @param calleeName
     *            Name of the callee
     * @return return value of the callee
     * @throws IllegalAccessException
     *             If the callee can not be accessed
     * @throws NoSuchMethodException
     *             If the callee does not exist
     * @throws InvocationTargetException
     *             If the callee threw an exception
     */
    private static <T> T invokeDeclaredMethod(Class<?> ownerClass, Object object, String calleeName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method m;
        // The method is looked up on ownerClass rather than on the object's runtime class.
        // Method.invoke still dispatches to an override in the delegate.
        m = ownerClass.getDeclaredMethod(calleeName, new Class[] {}); // no arguments
        // This is needed because the method is protected and declared in another package.
        m.setAccessible(true);
        @SuppressWarnings("unchecked")
        T e = (T) m.invoke(object, new Object[] {}); // no arguments
        return e;
    }
}
