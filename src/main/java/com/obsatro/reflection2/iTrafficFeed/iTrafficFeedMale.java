/*
 * Declares the requests the male side of the iTrafficFeed interface can send, plus constants for
 * that side: interface id 164, its name and two flags marking it male, not female. Every method
 * takes a request id and returns nothing.
 */
package com.obsatro.reflection2.iTrafficFeed;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iTrafficFeedMale extends iTrafficFeed {

	/**
	 * The proxy writes this value as the leading uint16 of every outgoing message.
	 */
	@SuppressWarnings("hiding")
	public static final int __INTERFACE_ID = 164;
	@SuppressWarnings("hiding")
	public static final String __INTERFACE_NAME = "iTrafficFeed";
	@SuppressWarnings("hiding")
	public static final boolean __IS_FEMALE = false;
	@SuppressWarnings("hiding")
	public static final boolean __IS_MALE = true;
	
	public void GetFeedInfo(int requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public void GetFeedStatus(int requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * These two methods also declare ReflectionBadParameterException because the proxy rejects
	 * null arrays, arrays longer than 1024 and null elements before posting.
	 */
	public void SetInterestAreas(int requestId, iTrafficFeed$TiTrafficFeedInterestArea[] areas) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public void Subscribe(int requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public void TmcLocationTables(int requestId, iTrafficFeed$TiTrafficFeedTmcLocationTable[] tables) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public void Unsubscribe(int requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
