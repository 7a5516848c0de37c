/*
 * Reads a home location handle from a location-info query. The query listener stores the handle
 * from a single result in the owner's locationHandle, finishes the task on onComplete and forwards
 * onFail to it. Execute closes the query helper when one is set.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.HomeLocationListener;

public class Task_GetHomeLocation extends BaseTask<HomeLocationListener> implements Cancelable {

	/**
	 * Written by HomeLocationQueryListener.onResult from the single returned attribute.
	 */
	long locationHandle;

	private LocationInfoQueryTaskHelper queryHelper;

	protected Task_GetHomeLocation() {
		super(null, null);
	}

	@Override
	protected final void execute() {
		// Execute tolerates a helper that was never assigned.
		if (this.queryHelper != null) {
			this.queryHelper.close();
		}
	}

	static class HomeLocationQueryListener implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {

		Task_GetHomeLocation owner;

		@Override
		public void onFail(String reason) {
			this.owner.fail(reason);
		}

		@Override
		public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] results) {
			// Exactly one attribute is required; a null array or any other length fails the task
			// instead of storing a handle.
			if (results == null || results.length != 1) {
				this.owner.fail("Invalid result received");
			} else {
				try {
					this.owner.locationHandle = results[0].getEiLocationInfoAttributeTypeLocationHandle();
				} catch (ReflectionBadParameterException e) {
					this.owner.fail("ReflectionBadParameterException");
				}
			}
		}

		@Override
		public final void onComplete() {
			this.owner.finish();
		}
	}
}
