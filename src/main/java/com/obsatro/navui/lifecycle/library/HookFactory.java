/*
 * Declares one factory method that returns a Hook on each call.
 */
package com.obsatro.navui.lifecycle.library;

public interface HookFactory
{

	public abstract Hook createHook();
}
