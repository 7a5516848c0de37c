/*
 * Cancelable task that holds the street names collected by Task_GetStreets$1. execute closes the
 * location-info helper only when one is set.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.StreetListener;

import java.util.ArrayList;

public class Task_GetStreets extends BaseTask<StreetListener> implements
		Cancelable {
	
	private LocationInfoQueryTaskHelper locationInfoHelper;

	/**
	 * Package-visible so the listener can add each street.
	 */
	ArrayList<String> streets = new ArrayList<>();

	protected Task_GetStreets() {
		super(null, null);
	}

	@Override
	protected final void execute() {
		if (locationInfoHelper != null) {
			locationInfoHelper.close();
		}
	}

}
