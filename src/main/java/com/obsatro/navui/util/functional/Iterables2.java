package com.obsatro.navui.util.functional;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;

import java.util.NoSuchElementException;

public final class Iterables2 {

    private Iterables2() { }

    /**
     * Finds the first element in {@code iterable} that matches the given {@code predicate}.
     * <p>
     * This method tries to find the first item in the {@code Iterable} {@code iterable} where {@code predicate} returns
     * {@code true}.
     *
     * @param iterable An {@code Iterable}.
     * @param predicate The {@code Predicate} of the element to find.
     * @param <T> The type of the elements in {@code iterable}.
     *
     * @return A {@code <Try<T>>} containing the first element in {@code iterable} that matches {@code predicate}.
     *         When no match is found a failure will be returned.
     */
    public static <T> Try<T> tryFind(Iterable<T> iterable, final Predicate<? super T> predicate) {
        // Filtering is lazy, so the predicate runs only until the first match. A null iterable or
        // predicate throws instead of giving a failure.
        UnmodifiableIterator<T> iterator = Iterators.filter(iterable.iterator(), predicate);
        if (iterator.hasNext()) {
            // A matching null element still yields a failure, holding NullPointerException instead
            // of NoSuchElementException.
            return Try.fromNullable(iterator.next());
        }
        return Try.failure(new NoSuchElementException("There is no such element for the given predicate"));
    }
}
