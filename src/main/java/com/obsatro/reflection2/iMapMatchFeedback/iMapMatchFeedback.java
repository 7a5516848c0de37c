package com.obsatro.reflection2.iMapMatchFeedback;

/**
 * interface for map-matching feedback<br>
 * 
 */
public interface iMapMatchFeedback {
	/**
	 * The vector count is sent as one uint8 byte, so 255 is the largest count the wire can carry.
	 */
	public static final short KiMapMatchFeedbackMaxProviders = 255;
}
