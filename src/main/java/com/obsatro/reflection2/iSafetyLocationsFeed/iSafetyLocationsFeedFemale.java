package com.obsatro.reflection2.iSafetyLocationsFeed;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSafetyLocationsFeedTypes.iSafetyLocationsFeedTypes;

/** iSafetyLocationsFeed interface definition for female side. */
public interface iSafetyLocationsFeedFemale extends iSafetyLocationsFeed
{
	/** Determines if implementation is male or female side. Female or faux-female when true. */
	boolean __IS_FEMALE = true;
	/** Determines if implementation is male or female side. Male or faux-male when true. */
	boolean __IS_MALE = false;
	/** Unique ID of messages used for binary content on the wire. For internal use only. */
	int __INTERFACE_ID = 0x00A8;
	/** Interface name. */
	String __INTERFACE_NAME = "iSafetyLocationsFeed";
	/** Handle function (call from peer).
	 * @param requestId Request identifier.
	 * @param info Info data.
	*/
	void FeedInfo(final int requestId, final iSafetyLocationsFeed$TiSafetyLocationsFeedInfo info) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/** Handle function (call from peer).
	 * @param requestId Request identifier.
	 * @param status Data block.
	*/
	void FeedStatus(final int requestId, final iSafetyLocationsFeed$TiSafetyLocationsFeedStatus status) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/** Handle function (call from peer).
	 * @param requestId Request identifier.
	 * @param messageType Data block.
	 * @param safetyLocationsList Data block.
	 * @param providerInfoList Data block.
	*/
	void SafetyLocations(final int requestId, final short messageType, final iSafetyLocationsFeedTypes.TiSLFTSafetyLocation[] safetyLocationsList, final String[] providerInfoList) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
