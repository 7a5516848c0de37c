/*
 * Reports whether the route guidance task has an active route, in answer to a blocking call.
 * execute posts RouteCheckerRunnable to the task thread and waits on a fresh ConditionVariable;
 * the runnable sets the shared routeFound flag and opens the condition.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

public class RouteCheckerExtension implements Extension {

	boolean routeFound;
	ConditionVariable completion;
	final AppContext appContext;

	public RouteCheckerExtension(final AppContext appContext) {
		this.appContext = appContext;
	}
	
	@Override
	public DataObject execute(final Parameters data) {
		final DataObject result = new DataObject(Boolean.valueOf(false));
		
		// Initialize run parameters and condition
		routeFound = false;
		// A new condition starts closed, so block waits for this call's runnable and not for an
		// open from an earlier call.
		completion = new ConditionVariable();
		
		final RouteCheckerRunnable runnable = new RouteCheckerRunnable(this);
		appContext.getTaskKit().getSystemAdaptation().postRunnable(runnable);
		// The return value of block is ignored, so after a timeout the result is false unless the
		// runnable has set routeFound by then.
		completion.block(RunnableTimeouts.ROUTE_CHECKER_TIMEOUT);
		
		result.setValue(Boolean.valueOf(routeFound));
		
		return result;
	}

	static class RouteCheckerRunnable implements Runnable {
		
		final RouteCheckerExtension extension;
		
		private RouteCheckerRunnable(final RouteCheckerExtension extension) {
			this.extension = extension;
		}
		
		@Override
		public void run() {
			RouteGuidanceTask routeTask = null;
			try {
				routeTask = extension.appContext.getTaskKit().newTask(RouteGuidanceTask.class);

				// Report whether there is an active route
				if (routeTask.getActiveRoute() != null) {
					extension.routeFound = true;
				}
				routeTask.release();
			} catch (TaskNotReadyException e) {
				// No task available, so no route is reported
			}
			// The condition is opened on both paths, including TaskNotReadyException, so the
			// caller does not wait out the timeout.
			extension.completion.open();
		}
		
	}

}
