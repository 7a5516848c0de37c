/*
 * Declares the female side of the iLocationInfo interface, with operations for queries and paging,
 * clones and subscriptions, labels, and adding, updating, removing and releasing locations. The
 * four constants identify the interface by name and by id 130 and mark this as the female end.
 * iLocationInfoMale repeats the same name and id with the two flags swapped.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iLocationInfoFemale extends iLocationInfo
{
	public final String __INTERFACE_NAME = "iLocationInfo";
	public final int __INTERFACE_ID = 130;
	public final boolean __IS_MALE = false;
	public final boolean __IS_FEMALE = true;
	
	/**
	 * Like NextPage and GetClone, it takes a thisHandle, while the label, Requery and AddLocation
	 * methods name their handle queryHandle.
	 */
	public void CloseQuery(long thisHandle, long queryId)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Only methods taking arrays or structured arguments declare ReflectionBadParameterException;
	 * methods with only strings and numbers, such as AddLabel and RenameLabel, do not.
	 */
	public void AddLocation(long queryHandle, int locationRequestId, final iLocationInfo$TiLocationInfoAttribute locationAttributes[])
		throws 
			ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void GetClone(long thisHandle, long queryId)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Takes ten arguments in a fixed order. Search area and reference point are structured values,
	 * maxPage is a long, flags is a short, and abortOutstandingQueries is the only boolean.
	 */
	public void Query(long thisHandle, int queryId, String query, String filter, String lang, final iLocationInfo$TiLocationInfoSearchArea searchArea, final iLocationInfo$TiLocationInfoReferencePoint referencePoint, long maxPage, short flags, boolean abortOutstandingQueries)
		throws 
			ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void AddLabel(long queryHandle, int queryId, String label)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void Requery(long queryHandle, long queryId, short maxResults)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Takes an array of location handles as long values, the same parameter shape as
	 * ReleaseLocationHandles.
	 */
	public void RemoveAndReleaseLocations(final long locations[])
		throws 
			ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void Subscribe(long cloneHandle, int subscriptionId)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void GetLabels(long queryHandle, int queryId)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void RemoveLabel(long queryHandle, int queryId, String label)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Identifies the location by a single long handle, unlike AddLocation, which takes a query
	 * handle and a request id.
	 */
	public void UpdateLocation(long location, String query, final iLocationInfo$TiLocationInfoAttribute additionalAttributes[])
		throws 
			ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void RenameLabel(long queryHandle, int queryId, String oldLabel, String newLabel)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void NextPage(long thisHandle, long queryId, short maxResults)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void ReleaseLocationHandles(final long locations[])
		throws 
			ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	public void Unsubscribe(int cloneHandle)
		throws 
			ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
