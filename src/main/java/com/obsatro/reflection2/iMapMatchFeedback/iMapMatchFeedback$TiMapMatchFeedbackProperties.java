/*
 * Per-provider subscription settings that cannot change once built. Each entry is five bytes on
 * the wire: one for type, two for period and two for scale.
 */
package com.obsatro.reflection2.iMapMatchFeedback;

/**
 * subscription properties are 5 bytes long
 * 
 */
public final class iMapMatchFeedback$TiMapMatchFeedbackProperties {

	public iMapMatchFeedback$TiMapMatchFeedbackProperties(short type, int period, short fixedPointScale) {
		this.type = type;
		this.period = period;
		this.fixedPointScale = fixedPointScale;
	}

	public final short type;
	public final int period;
	public final short fixedPointScale;


}
