package com.obsatro.reflection2.iMapMatchFeedback;

/**
 * Feedback type codes that fit in one byte. No code is assigned to zero.
 */
public final class iMapMatchFeedback$TiMapMatchFeedbackType {
	// enum

	public static final short EiMapMatchFeedbackTypeFirst = (short)0x01;
	public static final short EiMapMatchFeedbackTypeSecond = (short)0x02;
}
