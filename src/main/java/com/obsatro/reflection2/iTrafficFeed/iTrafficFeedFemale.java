/*
 * Declares the female side of iTrafficFeed: four void calls, each taking a cid plus feed data
 * (status, info, incidents with TPEG strings, interest areas) and each able to throw
 * bad-parameter, channel-failure or marshal-failure exceptions, next to constants identifying the
 * interface.
 */
package com.obsatro.reflection2.iTrafficFeed;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iTrafficFeedFemale extends iTrafficFeed
{
	/**
	 * The two flags are fixed opposites, marking this side female and not male.
	 */
	public static final boolean __IS_FEMALE		= true;
	public static final boolean __IS_MALE		= false;
	/**
	 * Id 164 is paired with the same name as the parent interface type.
	 */
	public static final int __INTERFACE_ID		= 164;
	public static final String __INTERFACE_NAME	= "iTrafficFeed";

	public void FeedStatus( int 											cid
										,iTrafficFeed$TiTrafficFeedStatus	status
										)
		throws ReflectionBadParameterException
				,ReflectionChannelFailureException
				,ReflectionMarshalFailureException;
	public void FeedInfo( int 											cid
									,iTrafficFeed$TiTrafficFeedInfo	info
									)
		throws ReflectionBadParameterException
				,ReflectionChannelFailureException
				,ReflectionMarshalFailureException;
	/**
	 * Incidents and TPEG message strings arrive as two separate arrays in one call, alongside a
	 * short tmcorigin.
	 */
	public void TrafficMessages( int 											cid
										,short											tmcorigin
										,iTrafficFeed$TiTrafficFeedIncident	incidents[]
										,String										tpegmessages[]
										)
		throws ReflectionBadParameterException
				,ReflectionChannelFailureException
				,ReflectionMarshalFailureException;
	public void GetTmcLocationTables( int 													cid
											,iTrafficFeed$TiTrafficFeedInterestArea	areas[]
											)
		throws ReflectionBadParameterException
				,ReflectionChannelFailureException
				,ReflectionMarshalFailureException;
}
//EOF
