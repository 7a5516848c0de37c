/*
 * Holds the location variant of the feedback data union and tags it with the location type. Its
 * getter returns the stored record, overriding the base getter, which throws.
 */
package com.obsatro.reflection2.iMapMatchFeedback;

final class iMapMatchFeedback$TiMapMatchFeedbackData$LocationData extends iMapMatchFeedback$TiMapMatchFeedbackData {
	protected iMapMatchFeedback$TiMapMatchFeedbackData$LocationData(iMapMatchFeedback$TiMapMatchFeedbackDataLocation l) {
		super(iMapMatchFeedback$TiMapMatchFeedbackDataType.EiMapMatchFeedbackDataTypeLocation, (byte)0);
		this.location = l;
	}

	@Override
	public final iMapMatchFeedback$TiMapMatchFeedbackDataLocation getEiMapMatchFeedbackDataTypeLocation() {
		return location;
	}

	private final iMapMatchFeedback$TiMapMatchFeedbackDataLocation location;
}
