/*
 * Declares the male side of iLocationInfo, made up of notifications and results. These cover query
 * handles, result values, label lists, label and update results, location added, updated and
 * removed events, and clone and subscription replies. It shares the name and id 130 with
 * iLocationInfoFemale, with __IS_MALE true.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iLocationInfoMale extends iLocationInfo
{
	public final String __INTERFACE_NAME = "iLocationInfo";
	public final int __INTERFACE_ID = 130;
	public final boolean __IS_MALE = true;
	public final boolean __IS_FEMALE = false;
	
	public void Changed(long cloneHandle)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Labels and Result are the only methods here that declare ReflectionBadParameterException,
	 * and each takes an array.
	 */
	public void Labels(long queryHandle, short queryStatus, final String labels[])
		throws 
			ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void LabelResult(long queryHandle, short queryId)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void UpdateLocationResult(long queryHandle, short queryId)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void QueryHandle(long queryHandle, long queryId)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * LocationUpdated, LocationAdded and LocationRemoved share one shape: a location string and
	 * int flags.
	 */
	public void LocationUpdated(String location, int flags)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void LocationAdded(String location, int flags)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * cloneHandle is a boxed Long, so unlike the primitive handles it can be null.
	 */
	public void Clone(long requestHandle, Long cloneHandle)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void SubscribeResult(long subscriptionId, short status)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void Result(long requestId, long queryHandle, short queryStatus, final iLocationInfo$TiLocationInfoAttributeValue values[])
		throws 
			ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * locationHandle is likewise a nullable Long and comes after a short status.
	 */
	public void AddLocationResult(long requestHandle, short status, Long locationHandle)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void LocationRemoved(String location, int flags)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
