/*
 * Error codes sent to clients as ints through getValue. getErrorCode maps an int back to its
 * constant and returns null for any value without one, such as 0.
 */
package com.obsatro.navui.api;

public enum NavAppErrorCode {

	CONNECTION_TIMED_OUT(1),
	INTERRUPTED(2),
	LOST_CONNECTION(3),
	LOST_CONTEXT(4);
	
	private final int value;
	
	private NavAppErrorCode(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public static NavAppErrorCode getErrorCode(int errorCode) {
		for (NavAppErrorCode each : values()) {
			if (each.getValue() == errorCode) {
				return each;
			}
		}
		return null;
	}
}
