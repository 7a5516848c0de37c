package com.obsatro.reflection2.iSafetyLocationsFeed;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSafetyLocationsFeedTypes.iSafetyLocationsFeedTypes;

/**
 * Requests the female side sends to the male side. The proxy writes __INTERFACE_ID as the uint16
 * at the start of every message, in both directions.
 */
public interface iSafetyLocationsFeedMale extends iSafetyLocationsFeed {
	static final boolean __IS_MALE = true;
	static final boolean __IS_FEMALE = false;
	static final int __INTERFACE_ID = 168;
	static final String __INTERFACE_NAME = "iSafetyLocationsFeed";
	/*
	Retrieve feed info
	feedId: Feed Id
	*/
	void GetFeedInfo(int feedId)
		throws ReflectionChannelFailureException,
				ReflectionMarshalFailureException;
	/*
	Retrieve feed status
	feedId: Feed Id
	*/
	void GetFeedStatus(int feedId)
		throws ReflectionChannelFailureException,
				ReflectionMarshalFailureException;
	/*
	Set or change interest areas.
	feedId: Feed Id
	interestAreas: List of interest areas
	*/
	void SetInterestAreas(int feedId, iSafetyLocationsFeedTypes.TiSLFTInterestArea[] interestAreas)
		throws ReflectionBadParameterException,
				ReflectionChannelFailureException,
				ReflectionMarshalFailureException;
	/*
	Activate a feed
	feedId: Feed Id
	*/
	void Subscribe(int feedId)
		throws ReflectionChannelFailureException,
				ReflectionMarshalFailureException;
	/*
	Deactivate a feed
	feedId: Feed Id
	*/
	void Unsubscribe(int feedId)
		throws ReflectionChannelFailureException,
				ReflectionMarshalFailureException;
}
