package com.obsatro.navui.sigrendererutilkit.utils;

import com.obsatro.navui.util.Functions$Function1;

/**
 * Wrapper for a function that prints the stack trace of any exception and rethrows it.
 * 
 *
 * @param <TReturn>
 *            return type of the call() method
 * @param <TArgument1>
 *            argument type of the call() method
 */
public class TryCatchWrapper1<TReturn, TArgument1> implements Functions$Function1<TReturn, TArgument1> {

    /**
     * Exceptions thrown by this delegate are printed and then passed on unchanged.
     */
    private final Functions$Function1<TReturn, TArgument1> delegate;

    public TryCatchWrapper1(final Functions$Function1<TReturn, TArgument1> delegate) {
        this.delegate = delegate;
    }

    @Override
    public TReturn call(TArgument1 argument1) {
        try {
            return delegate.call(argument1);
        } catch (Throwable e) {

            new StringBuilder("Caught exception: ").append(e).append(". Exception stack is: ");
            e.printStackTrace();

            // Rethrowing a Throwable compiles because the try body throws only unchecked
            // exceptions. This only works while e is never reassigned. The caller sees the same
            // exception object.
            throw e;
        }
    }

}
