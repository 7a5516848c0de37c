/*
 * Abstract scenario base holding a name and a flag that decides whether an interruption reports
 * failure.
 */
package com.obsatro.reflectioncontext.interaction.scenarios;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

public abstract class BaseScenario<T extends BaseListener> {
	boolean failOnInterrupt;
	String name;
}
