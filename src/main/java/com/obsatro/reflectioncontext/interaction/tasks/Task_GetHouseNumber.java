/*
 * Looks up a house number through a location-info query. The listener copies the string attribute
 * into the owner's houseNumber, finishes on onComplete and fails the task on onFail or an
 * attribute read error. Execute closes the query helper if present.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.HouseNumberListener;

public class Task_GetHouseNumber extends BaseTask<HouseNumberListener> implements Cancelable {

	/**
	 * Stays null when no result of type 2 is received.
	 */
	String houseNumber;

	private LocationInfoQueryTaskHelper queryHelper;
	
	protected Task_GetHouseNumber() {
		super(null, null);
	}

	@Override
	protected final void execute() {
		if (this.queryHelper != null) {
			this.queryHelper.close();
		}
	}

	static class HouseNumberQueryListener implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {

		Task_GetHouseNumber owner;

		@Override
		public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] results){
			try {
				// Every result is scanned; when several have type 2, the last one wins.
				for (iLocationInfo$TiLocationInfoAttributeValue value : results) {
					if (value.type == 2) {
						this.owner.houseNumber = value.getEiLocationInfoAttributeTypeString();
					}
				}
			} catch (ReflectionBadParameterException e) {
				// A read error stops the scan and fails the task; an earlier match may already be
				// stored in houseNumber.
				ShortLogger2.debug(e, "ReflectionBadParameterException: ");
				this.owner.fail("ReflectionBadParameterException");
			}
		}

		@Override
		public final void onComplete() {
			// Finishing is left to onComplete, so onResult can run before it without ending the
			// task.
			this.owner.finish();
		}

		@Override
		public void onFail(String reason) {
			this.owner.fail(reason);

		}
	}
}
