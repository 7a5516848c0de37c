/*
 * Task that holds the RouteInstruction list filled by Task_GetRouteInstructions$1 from route-info
 * results. Its constructor passes a null registry and listener to BaseTask, and execute closes the
 * route-info helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInstruction;
import com.obsatro.reflectioncontext.interaction.listeners.RouteInstructionsListener;

import java.util.ArrayList;
import java.util.List;

public class Task_GetRouteInstructions extends BaseTask<RouteInstructionsListener> {
	
	/**
	 * Package-visible so the listener can append one entry per result row.
	 */
	List<RouteInstruction> instructions = new ArrayList<>();
	private RouteInfoQueryTaskHelper routeInfoHelper;

	protected Task_GetRouteInstructions() {
		super(null, null);
	}
	
	@Override
	protected final void execute() {
		routeInfoHelper.close();
	}

}
