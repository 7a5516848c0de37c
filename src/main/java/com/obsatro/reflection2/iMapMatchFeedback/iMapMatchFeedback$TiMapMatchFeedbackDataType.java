/*
 * Tag values for the data union, sent as one byte.
 */
package com.obsatro.reflection2.iMapMatchFeedback;

public final class iMapMatchFeedback$TiMapMatchFeedbackDataType {
	// enum

	public static final short EiMapMatchFeedbackDataTypeLocation = 1;
}
