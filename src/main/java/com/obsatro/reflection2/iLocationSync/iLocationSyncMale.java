package com.obsatro.reflection2.iLocationSync;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
* Synchronizes locations. Every location is addressed by its UUID. Peers can subscribe and request information for all or specific locations.
*/
public interface iLocationSyncMale extends iLocationSync {

	/**
	 * Must equal iLocationSyncFemale.__INTERFACE_ID (165), because the proxy writes the female
	 * constant on the wire and delivers what it decodes to this interface.
	 */
	public static final int __INTERFACE_ID = 165;
	public static final String __INTERFACE_NAME = "iLocationSync";
	/**
	 * This side declares what the female proxy decodes in __handleMessage and passes on, under
	 * these function codes: Result 3, Locations 12, Location 14, NotifyNewOrUpdatedLocation 22 and
	 * NotifyRemovedLocation 23. Both notifications carry a uuid of at most 36 characters and a
	 * revision read as uint16, so the revision is always between 0 and 65535. Both omit
	 * functionId.
	 */
	public static final boolean __IS_MALE = true;
	public static final boolean __IS_FEMALE = false;

	/**
	* Location result response.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @param requestStatus The request status.
	*
	* @param location The location result, or null if none was sent.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void Location(int functionId, short requestStatus, iLocationSync$TiLocationSyncLocationEntry location)
	throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* Response to a request for a list of locations.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @param requestStatus The request status.
	*
	* @param removedLocations The list of removed locations, or null if none was sent.
	*
	* @param updatedLocations The list of created or updated locations, or null if none was sent.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void Locations(int functionId, short requestStatus, iLocationSync$TiLocationSyncChangedLocation[] removedLocations, iLocationSync$TiLocationSyncChangedLocation[] updatedLocations)
	throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* Notification of a new or updated location.
	*
	* @param uuid The UUID of the location.
	*
	* @param revision The revision number of the change.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void NotifyNewOrUpdatedLocation(String uuid, int revision)
	throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* Notification of a removed location.
	*
	* @param uuid The UUID of the location.
	*
	* @param revision The revision number of the change.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void NotifyRemovedLocation(String uuid, int revision)
	throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* The request status of the preceding call.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @param requestStatus The request status.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void Result(int functionId, short requestStatus)
	throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

}
