package com.obsatro.navui.lifecycle.library;

/**
 * An hook can call the lifecycle back. It notifies the lifecycle which state is
 * has reached. If the hook used the {@link Timeoutable} they would notify the
 * current {@link HookState}.
 * 
 */
public interface HookCallback
{
	/**
	 * 
	 * @param currentState
	 *            the current hook state
	 */
	void onStateChanged(HookState currentState);
}
