/*
 * Declares the three calls of iLocalSearchExtension on the Female side: QueryHandle, Result and
 * Status. The proxy encodes them as function numbers 6, 7 and 2. Its id and name match the Male
 * side, and only the two flags differ.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iLocalSearchExtensionFemale extends iLocalSearchExtension {

	public static final int    __INTERFACE_ID   = 0x00AC;   // decimal value is 172
	public static final String __INTERFACE_NAME = "iLocalSearchExtension";
	public static final boolean __IS_FEMALE = true;
	public static final boolean __IS_MALE   = false;

	public void QueryHandle(long queryId, long queryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * Result is the only one of the three that declares ReflectionBadParameterException, because
	 * the proxy checks the results structure and its nested arrays before posting.
	 */
	public void Result(long queryId, long resultsHandle, short result, iLocalSearchExtension$TiLocalSearchExtensionResults results) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public void Status(long requestId, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
