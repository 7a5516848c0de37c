package com.obsatro.navui.rxtask;

import android.os.Looper;

import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;

import io.a.b.c_2;
import io.a.i_2;
import io.a.s;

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
    public static boolean checkMainThread(s<?> observer) {
        // A thread without a Looper returns null here, which never equals the main Looper, so it
        // counts as off the main thread.
        final boolean result = Looper.myLooper() == Looper.getMainLooper();

        if (!result) {
            // Both observer calls happen before false is returned. Callers must then stop and make
            // no further calls on the observer.
            observer.a(c_2.a());

            observer.a(new IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().getName()));
        }

        return result;
    }

    /**
     * Checks if we're running in the main thread.
     *
     * @return {@code false} if {@code not} running in the main thread, {@code true} otherwise.
     */
    public static boolean checkMainThread(i_2<?> singleObserver) {
        final boolean result = Looper.myLooper() == Looper.getMainLooper();

        if (!result) {
            // Mirrors the variant above for the other observer type.
            singleObserver.a(c_2.a());

            singleObserver.a(new IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().getName()));
        }

        return result;
    }

    /**
     * Checks if the task context is ready.
     *
     * @return {@code false} if the task context is {@code not} ready, {@code true} otherwise.
     */
    public static boolean checkTaskContextReady(s<?> observer, TaskContext taskContext) {
        // Readiness is checked only once, at subscription. A loss of the context later on is
        // reported by TaskContextDisposable.onTaskContextLost.
        final boolean result = taskContext.isReady();

        if (!result) {
            observer.a(c_2.a());

            observer.a(new TaskNotReadyException("Cannot subscribe when TaskKit is not ready"));
        }

        return result;
    }

    /**
     * Checks if the task context is ready.
     *
     * @return {@code false} if the task context is {@code not} ready, {@code true} otherwise.
     */
    public static boolean checkTaskContextReady(i_2<?> singleObserver, TaskContext taskContext) {
        final boolean result = taskContext.isReady();

        if (!result) {
            singleObserver.a(c_2.a());

            singleObserver.a(new TaskNotReadyException("Cannot subscribe when TaskKit is not ready"));
        }

        return result;
    }
}
