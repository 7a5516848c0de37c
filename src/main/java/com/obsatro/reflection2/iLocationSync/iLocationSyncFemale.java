package com.obsatro.reflection2.iLocationSync;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
* Synchronizes locations. Every location is addressed by its UUID. Peers can subscribe and request information for all or specific locations.
*/
public interface iLocationSyncFemale extends iLocationSync {

	/**
	 * Written as a uint16 at the head of every request the proxy sends, so it must equal
	 * iLocationSyncMale.__INTERFACE_ID (both are 165) for the two sides to pair up.
	 */
	public static final int __INTERFACE_ID = 165;
	/**
	 * The same name is used by the male side and in the proxy's inactive-interface message.
	 */
	public static final String __INTERFACE_NAME = "iLocationSync";
	/**
	 * The two flags are always opposite. This side declares the requests the proxy marshals and
	 * posts: AddOrUpdateLocation, RemoveLocation, GetChangedLocations,
	 * GetExistingAndRemovedLocations, GetLocation, Subscribe and Unsubscribe. The answers come
	 * back through the male interface. Every request except Unsubscribe carries functionId and a
	 * sequence number, and its reply echoes that functionId.
	 */
	public static final boolean __IS_MALE = false;
	public static final boolean __IS_FEMALE = true;

	/**
	* Add, or update, a location.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @param seq A sequence number for this request.
	*
	* @param location The location to add or update.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void AddOrUpdateLocation(int functionId, int seq, iLocationSync$TiLocationSyncLocation location)
	throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* Requests the locations changed since a specified time.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @param seq A sequence number for this request.
	*
	* @param since The time from which changes are requested.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void GetChangedLocations(int functionId, int seq, long since)
	throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* Requests all existing and removed locations.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @param seq A sequence number for this request.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void GetExistingAndRemovedLocations(int functionId, int seq)
	throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* Requests a single location.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @param seq A sequence number for this request.
	*
	* @param uuid The UUID of the location.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void GetLocation(int functionId, int seq, String uuid)
	throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* Remove a location.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @param seq A sequence number for this request.
	*
	* @param uuid The UUID of the location.
	*
	* @param removeTime The time of the removal.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void RemoveLocation(int functionId, int seq, String uuid, long removeTime)
	throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* Enables the subscription for notifications.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @param unusedSeq A sequence number for this request.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void Subscribe(int functionId, int unusedSeq)
	throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

	/**
	* Cancels the subscription for notifications.
	*
	* @param functionId The function ID forwarded to the calling peer.
	*
	* @throws ReflectionChannelFailureException
	*/
	public void Unsubscribe(int functionId)
	throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

}
