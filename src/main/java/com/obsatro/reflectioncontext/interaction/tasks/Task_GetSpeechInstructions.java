/*
 * Task that owns the SpeechInstruction list filled by Task_GetSpeechInstructions$1. Its
 * constructor passes a null registry and listener to BaseTask, and execute closes the route-info
 * helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.SpeechInstruction;
import com.obsatro.reflectioncontext.interaction.listeners.SpeechInstructionsListener;

import java.util.ArrayList;
import java.util.List;

public class Task_GetSpeechInstructions extends
		BaseTask<SpeechInstructionsListener> {

	/**
	 * Package-visible so the listener can append one entry per result row.
	 */
	List<SpeechInstruction> instructions = new ArrayList<>();
	private RouteInfoQueryTaskHelper routeInfoHelper;

	protected Task_GetSpeechInstructions() {
		super(null, null);
	}

	@Override
	protected final void execute() {
		routeInfoHelper.close();
	}

}
