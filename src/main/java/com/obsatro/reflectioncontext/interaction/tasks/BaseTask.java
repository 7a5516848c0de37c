package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * A base task that is always required to eventually call the finish() or fail() method 
 * Provides a handle to the reflectionListenerRegistry and a configured listener 
 * 
 * 
 * @param <T>  The listener class of the task.
 */
public abstract class BaseTask<T extends BaseListener> {

	protected final ReflectionListenerRegistry registry; // Handle to the reflection-listener registry
	protected final T listener;
	/**
	 * Once true, further fail() calls are ignored, so onFail reaches the listener at most once.
	 */
	protected boolean finished;

	/**
	 * @param listener A Listener required for this task.
	 */
	public BaseTask(ReflectionListenerRegistry registry, T listener) {
		// Both checks run before any field is assigned, so a task never exists with a null
		// registry or listener.
		if(registry == null)
		{
			throw new IllegalArgumentException("reflectionListenerRegistry cannot be null");
		}
		if(listener == null)
		{
			throw new IllegalArgumentException("Listener cannot be null");
		}
		this.registry = registry;
		this.listener = listener;
	}

	protected abstract void execute();

	/**
	 * finished is set before onFail runs, so a fail() triggered from inside onFail is ignored.
	 */
	protected final void fail(String reason) {
		if(!finished)
		{
			finished = true;
			this.listener.onFail(reason);
			finish();
		}
	}
	
	/**
	 * Unlike fail(), this has no guard and runs execute() every time it is called.
	 */
	protected final void finish() {
		finished = true;
		execute();
	}

}
