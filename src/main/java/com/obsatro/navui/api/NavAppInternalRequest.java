/*
 * Internal request kinds keyed by int. getInternalRequest returns the matching constant, or null
 * when no value matches, for example 2.
 */
package com.obsatro.navui.api;

public enum NavAppInternalRequest {

	SAVE_CODE_COVERAGE(1);

	private final int value;

	private NavAppInternalRequest(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public static NavAppInternalRequest getInternalRequest(int errorCode) {
		for (NavAppInternalRequest each : values()) {
			if (each.getValue() == errorCode) {
				return each;
			}
		}
		return null;
	}
}
