package com.obsatro.navui.rxtask;

import android.os.Looper;

import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;

import io.reactivex.disposables.Disposables;
import io.reactivex.SingleObserver;
import io.reactivex.Observer;

/**
 * Preconditions that need to hold true for various methods in this package.
 *
 */
public final class Preconditions {

    /**
     * Throws even if called through reflection, so no instance can exist.
     */
    private Preconditions() { throw new AssertionError("No instances."); }

    /**
     * Checks if we're running in the main thread.
     *
     * @return {@code false} if {@code not} running in the main thread, {@code true} otherwise.
     */
    public static boolean checkMainThread(Observer<?> observer) {
        // A thread without a Looper returns null here, which never equals the main Looper, so it
        // counts as off the main thread.
        final boolean result = Looper.myLooper() == Looper.getMainLooper();

        if (!result) {
            // Both observer calls happen before false is returned. Callers must then stop and make
            // no further calls on the observer.
            observer.onSubscribe(Disposables.empty());

            observer.onError(new IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().getName()));
        }

        return result;
    }

    /**
     * Checks if we're running in the main thread.
     *
     * @return {@code false} if {@code not} running in the main thread, {@code true} otherwise.
     */
    public static boolean checkMainThread(SingleObserver<?> singleObserver) {
        final boolean result = Looper.myLooper() == Looper.getMainLooper();

        if (!result) {
            // Mirrors the variant above for the other observer type.
            singleObserver.onSubscribe(Disposables.empty());

            singleObserver.onError(new IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().getName()));
        }

        return result;
    }

    /**
     * Checks if the task context is ready.
     *
     * @return {@code false} if the task context is {@code not} ready, {@code true} otherwise.
     */
    public static boolean checkTaskContextReady(Observer<?> observer, TaskContext taskContext) {
        // Readiness is checked only once, at subscription. A loss of the context later on is
        // reported by TaskContextDisposable.onTaskContextLost.
        final boolean result = taskContext.isReady();

        if (!result) {
            observer.onSubscribe(Disposables.empty());

            observer.onError(new TaskNotReadyException("Cannot subscribe when TaskKit is not ready"));
        }

        return result;
    }

    /**
     * Checks if the task context is ready.
     *
     * @return {@code false} if the task context is {@code not} ready, {@code true} otherwise.
     */
    public static boolean checkTaskContextReady(SingleObserver<?> singleObserver, TaskContext taskContext) {
        final boolean result = taskContext.isReady();

        if (!result) {
            singleObserver.onSubscribe(Disposables.empty());

            singleObserver.onError(new TaskNotReadyException("Cannot subscribe when TaskKit is not ready"));
        }

        return result;
    }
}
