/*
 * Millisecond limits for the extensions' waits on work posted to the task thread.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

public class RunnableTimeouts {

	static final long RUNNABLE_TIMEOUT = 3000;
	static final long NEXT_INSTRUCTION_TIMEOUT = 10000;
	static final long ROUTE_CHECKER_TIMEOUT = 3000;

}
