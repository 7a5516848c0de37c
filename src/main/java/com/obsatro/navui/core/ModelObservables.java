/*
 * Builds an Observable for one model key that first emits the key's current value, if any, then
 * later non-null values, each cast to tClass.
 */
package com.obsatro.navui.core;

import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;

import io.reactivex.Observable;

import java.util.Arrays;

public abstract class ModelObservables {

    public static <K extends Enum<K> & Model$Attributes, T> Observable<T>
        fromModel(final Model model, final K key, final Class<T> tClass) {

        // The current value is read now, not at subscription, and the filter leaves zero or one
        // items for startWith.
        Iterable<Object> objectList = Iterables.filter(Arrays.asList(model.getObject(key)), Predicates.notNull());
        // A value that is not a tClass instance ends the stream with a ClassCastException via
        // onError.
        return new ModelObservable<>(key, model).startWith(objectList).cast(tClass);
    }

    /**
     * Throwing here also blocks reflective instantiation.
     */
    private ModelObservables() {
        throw new IllegalStateException();
    }
}
