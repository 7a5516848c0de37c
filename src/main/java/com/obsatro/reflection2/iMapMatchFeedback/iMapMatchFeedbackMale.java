/*
 * Declares the two calls the male side receives: Configuration with an array of provider
 * properties and MapMatchFeedbackData with one provider id and one tagged data item. It also holds
 * interface id 142, which both proxies write as the first field of every message.
 */
package com.obsatro.reflection2.iMapMatchFeedback;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * male interface for map-matching feedback<br>
 * 
 */
public interface iMapMatchFeedbackMale extends iMapMatchFeedback {
	public static final boolean __IS_MALE = true;
	public static final boolean __IS_FEMALE = false;
	public static final int __INTERFACE_ID = 142;
	public static final String __INTERFACE_NAME = "iMapMatchFeedback";

	/**
	 * Sent on the wire as function id 2.
	 */
	void Configuration (iMapMatchFeedback$TiMapMatchFeedbackProperties[] p)
		throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException;

	/**
	 * Sent on the wire as function id 3.
	 */
	void MapMatchFeedbackData (short providerId, iMapMatchFeedback$TiMapMatchFeedbackData data)
		throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException;
}
