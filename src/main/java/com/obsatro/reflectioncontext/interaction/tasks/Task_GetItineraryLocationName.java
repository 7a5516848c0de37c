/*
 * Checks a location-name lookup for an itinerary location through a location-info query. The
 * listener's onResult requires a single string-typed attribute and finishes the task, while any
 * other result fails it. onComplete does nothing, so only onResult or onFail ends the task, and
 * execute closes the query helper if present.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.GetItineraryLocationNameListener;

public class Task_GetItineraryLocationName extends BaseTask<GetItineraryLocationNameListener> {

	private LocationInfoQueryTaskHelper queryHelper;

	protected Task_GetItineraryLocationName() {
		super(null, null);
	}

	@Override
	protected final void execute() {
		if (this.queryHelper != null) {
			this.queryHelper.close();
		}
	}

	static class LocationNameQueryListener implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {

		Task_GetItineraryLocationName owner;

		/**
		 * Used here only in the verbose log line written before finishing.
		 */
		Long locationHandle;

		@Override
		public void onFail(String reason) {
			this.owner.fail(reason);

		}

		@Override
		public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] results) {
			// A null array or any count other than one fails through this listener's own onFail,
			// which forwards to the owner.
			if (results == null || results.length != 1) {
				this.onFail("Invalid result received from NavKit");
			} else {
				try {
					// Only type 2 is accepted; any other type fails, and the return keeps finish
					// from running after the failure.
					if (results[0].type == 2) {
						results[0].getEiLocationInfoAttributeTypeString();
					} else {
						this.onFail("Invalid result received from NavKit");
						return;
					}
				} catch (ReflectionBadParameterException e) {
					// An attribute read error is logged and reported with the same reason text as
					// a bad result.
					ShortLogger2.debug(e, "ReflectionBadParameterException: ");
					this.onFail("Invalid result received from NavKit");
					return;
				}

				ShortLogger2.verbose("onLocationHandleReceived (locationHandle = %d)", this.locationHandle);
				this.owner.finish();
			}
		}

		/**
		 * Intentionally empty; the task has already finished or failed inside onResult.
		 */
		@Override
		public final void onComplete() {

		}
	}
}
