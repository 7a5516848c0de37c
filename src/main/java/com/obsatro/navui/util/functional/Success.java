/*
 * Represents a completed Try holding a value, which may be null when built through Try.from. map
 * and flatMap run the function on the value and turn any Throwable, including Errors, into a
 * Failure, so a chain keeps going without throwing. Fallback and recovery methods never call their
 * argument. They return the held value, wrapped in a new Success where a Try is expected.
 */
package com.obsatro.navui.util.functional;

import com.obsatro.navui.util.functional.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

class Success<T> extends Try<T> {

    private final T value;

    Success(T value) {
        this.value = value;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public <R> Try<R> map(Function<? super T, ? extends R> function) {
        Preconditions.checkNotNull(function);
        try {
            return Try.from(function.apply(value));
        } catch (Throwable t) {
            return Try.failure(t);
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public <R> Try<R> flatMap(Function<? super T, Try<R>> function) {
        Preconditions.checkNotNull(function);
        try {
            // The returned Try comes straight from the function, so a null return is passed on as
            // null rather than wrapped.
            return function.apply(value);
        } catch (Throwable t) {
            return Try.failure(t);
        }
    }

    @Override
    public T getOrElse(T value) {
        return this.value;
    }

    @Override
    public Try<T> orElse(Try<T> backup) {
        return Try.from(this.value);
    }

    @Override
    public Try<T> orElse(Supplier<Try<T>> backupCallback) {
        return Try.from(this.value);
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public boolean isFailure() {
        return false;
    }

    @Override
    public Try<T> recover(Function<? super Throwable, T> recovery) {
        Preconditions.checkNotNull(recovery);
        return Try.from(this.value);
    }

    @Override
    public Try<T> recoverWith(Function<? super Throwable, Try<T>> recovery) {
        Preconditions.checkNotNull(recovery);
        return Try.from(this.value);
    }

    @Override
    public Try<T> ifSuccess(Consumer<T> consumer) {
        Preconditions.checkNotNull(consumer);
        // Exceptions from the consumer are not caught here and reach the caller, unlike in map.
        consumer.accept(this.value);
        return Try.from(this.value);
    }

    @Override
    public Try<T> ifFailure(Consumer<Throwable> consumer) {
        Preconditions.checkNotNull(consumer);
        return Try.from(this.value);
    }

    @Override
    public Optional<T> toOptional() {
        // A Success holding null becomes an absent Optional, so toOptional cannot tell it apart
        // from a Failure.
        return Optional.fromNullable(this.value);
    }

    @Override
    public boolean equals(Object that) {
        return that == this ||
                (that instanceof Success && (value == ((Success) that).value || (value != null && value.equals(((Success) that).value))));
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public T getUnchecked() {
        return value;
    }
}
