/*
 * Names the three modes that the night drive view's MODE attribute can hold.
 */
package com.obsatro.navui.viewkit;

public enum NavNightDriveView$NightDriveMode {
	SPEED, 
	NEXT_INSTRUCTION, 
	SONIP;
}
