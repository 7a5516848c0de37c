/*
 * Base disposable for task-backed Rx streams. It holds either an Observer or a SingleObserver.
 * While registered as a context listener, it turns a lost task context into a
 * TaskNotReadyException for whichever observer it holds, then disposes itself. Disposing here or
 * from the subscriber unregisters the listener. MainThreadDisposable runs onDispose on the main
 * thread.
 */
package com.obsatro.navui.rxtask;

import com.obsatro.navui.taskkit.TaskContext;


import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.TaskNotReadyException;

import io.reactivex.android.MainThreadDisposable;
import io.reactivex.SingleObserver;
import io.reactivex.Observer;

/**
 * <p>{@link MainThreadDisposable} that stops when the {@link TaskContext} goes
 * offline.
 *
 */
public abstract class TaskContextDisposable extends MainThreadDisposable implements TaskContext.ContextStateListener {

    private final SingleObserver singleObserver;
    private final Observer observer;
    private final TaskContext taskContext;

    public TaskContextDisposable(final Observer observer, final TaskContext taskContext) {
        this.taskContext = taskContext;
        this.observer = observer;
        // Exactly one of the two observer fields is non-null, and the lost-context handler checks
        // both.
        this.singleObserver = null;
    }

    public TaskContextDisposable(final SingleObserver observer, final TaskContext taskContext) {
        this.taskContext = taskContext;
        this.observer = null;
        this.singleObserver = observer;
    }

    // Stops listening for task context changes once disposed.
    @Override
    protected void onDispose() {
        taskContext.removeContextStateListener(this);
    }

    @Override
    public void onTaskContextReady() {
        // do nothing by default
    }

    @Override
    public void onTaskContextLost(Boolean isStarting, TaskContext.ContextStateListener.ErrorCode error) {
        // Skipped once disposed, so an observer that has already completed or cancelled gets no
        // error.
        if (!isDisposed()) {
        	TaskNotReadyException exception = new TaskNotReadyException("Task context went offline while the observable was subscribed");
        	
        	if (observer != null) {
        		observer.onError(exception);
        	}
        	
            if (singleObserver != null) {
            	singleObserver.onError(exception);
            }
            
            // stop observing after receiving task context lost.
            dispose();
        }
    }

    @Override
    public void onTaskContextMapStateChange(TaskContext$MapState state) {
        // do nothing by default
    }
}
