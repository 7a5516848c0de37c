/*
 * Names the four directions used by pan control callbacks and by NavPanControlsView.getButton.
 */
package com.obsatro.navui.viewkit;

public enum NavPanControlsView$ControlDirection {
	LEFT, 
	RIGHT, 
	UP, 
	DOWN;
}
