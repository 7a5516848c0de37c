/*
 * Named values for the error-detail byte that some replies carry alongside a status.
 */
package com.obsatro.reflection2.iMapUpdateTest;

public final class iMapUpdateTest$TiMapUpdateTestErrorDetail {

	public static final short EiMapUpdateTestErrorNone = 0;

	public static final short EiMapUpdateTestErrorUnexpected = 1;
}
