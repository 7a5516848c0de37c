/*
 * Base type for a result that is either a Success holding a value or a Failure holding an
 * exception, created through the static factories here. from wraps any value, including null. The
 * Supplier form of from captures a thrown Exception as a Failure, and fromNullable maps null to a
 * Failure around a NullPointerException.
 */
package com.obsatro.navui.util.functional;

import com.obsatro.navui.util.functional.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public abstract class Try<T> {

    protected Try() { }

    public static <R> Try<R> from(R result) {
        return new Success<R>(result);
    }

    /**
     * Passing a Supplier object selects this overload over from(R), so the supplier is invoked
     * rather than stored as the value.
     */
    public static <R> Try<R> from(Supplier<R> supplier) {
        try {
            return from(supplier.get());
        } catch (Exception e) {
            return failure(e);
        }
    }

    public static <R> Try<R> fromNullable(R result) {
        if (result != null) {
            return from(result);
        } else {
            return failure(new NullPointerException("Null value passed to fromNullable"));
        }
    }

    public static <R> Try<R> failure(Throwable e) {
        // Rejects a null exception by throwing NullPointerException, so a Failure built here holds
        // a non-null cause.
        Preconditions.checkNotNull(e);
        return new Failure<R>(e);
    }

    public abstract <R> Try<R> map(Function<? super T, ? extends R> function);

    public abstract <R> Try<R> flatMap(Function<? super T, Try<R>> function);

    public abstract T getOrElse(T value);

    public abstract Try<T> orElse(Try<T> backup);

    public abstract Try<T> orElse(Supplier<Try<T>> backupCallback);

    public abstract T get() throws Throwable;

    public abstract T getUnchecked();

    public abstract boolean isSuccess();

    public abstract boolean isFailure();

    public abstract Try<T> recover(Function<? super Throwable, T> recovery);

    public abstract Try<T> recoverWith(Function<? super Throwable, Try<T>> recovery);

    public abstract Try<T> ifSuccess(Consumer<T> consumer);

    public abstract Try<T> ifFailure(Consumer<Throwable> consumer);

    public abstract Optional<T> toOptional();
}
