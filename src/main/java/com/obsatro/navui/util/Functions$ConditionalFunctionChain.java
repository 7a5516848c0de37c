package com.obsatro.navui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Functions applied one after the other while each gives a value: a function that gives none
 * stops the chain, and the chain gives none.
 *
 * @param <T> The type of the value passed along the chain.
 */
public class Functions$ConditionalFunctionChain<T> implements Functions$Function1<Functions$Option<T>, T> {

    private final List<Functions$Function1<Functions$Option<T>, T>> functions =
            new ArrayList<Functions$Function1<Functions$Option<T>, T>>();

    public void addFunction(final Functions$Function1<Functions$Option<T>, T> function) {
        functions.add(function);
    }

    @Override
    public Functions$Option<T> call(final T argument) {
        Functions$Option<T> result = Functions.some(argument);
        for (final Functions$Function1<Functions$Option<T>, T> function : functions) {
            result = function.call(result.get());
            if (!result.isSome()) {
                break;
            }
        }
        return result;
    }
}
