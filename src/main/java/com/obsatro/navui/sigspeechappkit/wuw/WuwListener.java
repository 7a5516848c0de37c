/*
 * Callbacks that WuwController posts to its handler instead of invoking them inline.
 */
package com.obsatro.navui.sigspeechappkit.wuw;

public interface WuwListener {
	public void onStarted();
	public void onError();
	public void onWuwDetected();
	public void onStopped();
}
