package com.obsatro.navui.sigrendererutilkit.utils;

import com.obsatro.navui.util.Functions$Function2;

/**
 * Wrapper for a function that prints the stack trace of any exception and rethrows it.
 * 
 *
 * @param <TReturn>
 *            return type of the call() method
 * @param <TArgument1>
 *            1st argument type of the call() method
 * @param <TArgument2>
 *            2nd argument type of the call() method
 */
public class TryCatchWrapper2<TReturn, TArgument1, TArgument2> implements Functions$Function2<TReturn, TArgument1, TArgument2> {

    /**
     * Exceptions thrown by this delegate are printed and then passed on unchanged.
     */
    private final Functions$Function2<TReturn, TArgument1, TArgument2> delegate;

    public TryCatchWrapper2(final Functions$Function2<TReturn, TArgument1, TArgument2> delegate) {
        this.delegate = delegate;
    }

    @Override
    public TReturn call(TArgument1 argument1, TArgument2 argument2) {
        try {
            return delegate.call(argument1, argument2);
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
