/*
 * Named feedback type values 1 and 2, kept as shorts like the other one-byte fields.
 */
package com.obsatro.reflection2.iMapMatchFeedback;

public final class iMapMatchFeedback$TiMapMatchFeedbackType {
	// enum

	public static final short EiMapMatchFeedbackTypeFirst = 0x01;
	public static final short EiMapMatchFeedbackTypeSecond = 0x02;
}
