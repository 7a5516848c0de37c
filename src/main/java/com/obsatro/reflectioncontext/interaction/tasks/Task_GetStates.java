/*
 * Cancelable task that holds the state names collected by Task_GetStates$1. execute closes the
 * location-info helper only when one is set, so it does nothing when no helper exists.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.GetStatesListener;

import java.util.ArrayList;
import java.util.List;

public class Task_GetStates extends BaseTask<GetStatesListener> implements
		Cancelable {

	private LocationInfoQueryTaskHelper locationInfoHelper;

	/**
	 * Package-visible so the listener can append entries.
	 */
	List<String> states = new ArrayList<>();

	protected Task_GetStates() {
		super(null, null);
	}

	@Override
	protected final void execute() {
		if (locationInfoHelper != null) {
			locationInfoHelper.close();
		}
	}

}
