/*
 * Named values for the status byte carried in reply messages: success versus error.
 */
package com.obsatro.reflection2.iMapUpdateTest;

public final class iMapUpdateTest$TiMapUpdateTestStatus {

	public static final short EiMapUpdateTestStatusSuccess = 0;

	public static final short EiMapUpdateTestStatusError = 1;
}
