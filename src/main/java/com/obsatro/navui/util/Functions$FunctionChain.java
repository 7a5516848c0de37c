package com.obsatro.navui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Functions applied one after the other, each to the result of the one before, in the order they
 * were added.
 *
 * @param <T> The type of the value passed along the chain.
 */
public class Functions$FunctionChain<T> implements Functions$Function1<T, T> {

    private final List<Functions$Function1<T, T>> functions = new ArrayList<Functions$Function1<T, T>>();

    public void addFunction(final Functions$Function1<T, T> function) {
        functions.add(function);
    }

    @Override
    public T call(final T argument) {
        T value = argument;
        for (final Functions$Function1<T, T> function : functions) {
            value = function.call(value);
        }
        return value;
    }
}
