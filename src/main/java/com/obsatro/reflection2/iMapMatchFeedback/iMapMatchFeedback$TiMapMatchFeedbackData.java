package com.obsatro.reflection2.iMapMatchFeedback;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * union of the feedback data variants, tagged by type
 * 
 */

public class iMapMatchFeedback$TiMapMatchFeedbackData {

	/**
	 * Factory for the location variant. A null location is accepted here, but MapMatchFeedbackData
	 * rejects it when sending.
	 */
	public static final iMapMatchFeedback$TiMapMatchFeedbackData EiMapMatchFeedbackDataTypeLocation(
			iMapMatchFeedback$TiMapMatchFeedbackDataLocation l) {
		return new iMapMatchFeedback$TiMapMatchFeedbackData$LocationData(l);
	}

	/**
	 * The base class throws here. Only the location variant overrides this, so reading a variant
	 * the object doesn't hold raises ReflectionBadParameterException.
	 */
	public iMapMatchFeedback$TiMapMatchFeedbackDataLocation getEiMapMatchFeedbackDataTypeLocation()
			throws ReflectionBadParameterException {
		throw new ReflectionBadParameterException("This object does not contain this type");
	}

	private iMapMatchFeedback$TiMapMatchFeedbackData(short t) {
		this.type = t;
	}

	// Constructor for the variants; location is the only variant, so the type is always that one.
	iMapMatchFeedback$TiMapMatchFeedbackData(short t, byte unused) {
		this(iMapMatchFeedback$TiMapMatchFeedbackDataType.EiMapMatchFeedbackDataTypeLocation);
	}

	public final short type;



}
