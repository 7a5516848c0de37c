/*
 * Represents a failed Try that carries the caught Throwable through chained calls. map, flatMap
 * and ifSuccess ignore their function and return a fresh Failure around the same exception.
 * recover, recoverWith and the Supplier form of orElse run the given code and turn any Exception
 * it throws into a new Failure. Throwables that are not Exceptions are not caught there and
 * propagate to the caller.
 */
package com.obsatro.navui.util.functional;

import com.obsatro.navui.util.functional.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

@SuppressWarnings("ThrowableInstanceNeverThrown")
class Failure<T> extends Try<T> {

    private final Throwable exception;

    Failure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public <R> Try<R> map(Function<? super T, ? extends R> function) {
        Preconditions.checkNotNull(function);
        return Try.failure(exception);
    }

    @Override
    public <R> Try<R> flatMap(Function<? super T, Try<R>> function) {
        Preconditions.checkNotNull(function);
        return Try.failure(exception);
    }

    @Override
    public T getOrElse(T value) {
        return value;
    }

    @Override
    public Try<T> orElse(Try<T> backup) {
        return backup;
    }

    @Override
    public Try<T> orElse(Supplier<Try<T>> backupCallback) {
        try {
            return backupCallback.get();
        } catch (Exception e) {
            return Try.failure(e);
        }
    }

    @Override
    public T get() throws Throwable {
        // Rethrows the stored exception unchanged, so callers must handle Throwable; getUnchecked
        // below wraps it in a RuntimeException instead.
        throw exception;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public boolean isFailure() {
        return true;
    }

    @Override
    public Try<T> recover(Function<? super Throwable, T> recovery) {
        Preconditions.checkNotNull(recovery);
        try {
            // Try.from accepts null, so a recovery that returns null yields a Success holding
            // null.
            return Try.from(recovery.apply(exception));
        } catch (Exception e) {
            return Try.failure(e);
        }
    }

    @Override
    public Try<T> recoverWith(Function<? super Throwable, Try<T>> recovery) {
        Preconditions.checkNotNull(recovery);
        try {
            return recovery.apply(exception);
        } catch (Exception e) {
            return Try.failure(e);
        }
    }

    @Override
    public Try<T> ifSuccess(Consumer<T> consumer) {
        Preconditions.checkNotNull(consumer);
        return Try.failure(exception);
    }

    @Override
    public Try<T> ifFailure(Consumer<Throwable> consumer) {
        Preconditions.checkNotNull(consumer);
        // The consumer runs before the new Failure is built, and an exception it throws escapes
        // this method.
        consumer.accept(exception);
        return Try.failure(exception);
    }

    @Override
    public Optional<T> toOptional() {
        return Optional.absent();
    }

    @Override
    public boolean equals(Object that) {
        // Two failures are equal when their exceptions are the same object or equal by equals, and
        // hashCode matches this by using the exception's hash.
        return that == this ||
                (that instanceof Failure && (exception == ((Failure) that).exception || (exception != null && exception.equals(((Failure) that).exception))));
    }

    @Override
    public int hashCode() {
        return exception != null ? exception.hashCode() : 0;
    }

    @Override
    public T getUnchecked() {
        throw new RuntimeException(exception);
    }
}
