/*
 * Declares the four calls that the proxy's __handleMessage decodes and forwards to the handler
 * bound through __bindPeer: GetStatus, Query, NextPage and CloseQuery, arriving as function
 * numbers 1, 3, 4 and 5. It shares the interface id and name with the Female side, and only the
 * two flags are reversed.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iLocalSearchExtensionMale extends iLocalSearchExtension {

	public static final int    __INTERFACE_ID   = 0x00AC;   // decimal value is 172
	public static final String __INTERFACE_NAME = "iLocalSearchExtension";
	public static final boolean __IS_FEMALE = false;
	public static final boolean __IS_MALE   = true;

	public void GetStatus(long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * Query is the only call here that declares ReflectionBadParameterException, and the proxy
	 * always passes it a query whose area is non-null.
	 */
	public void Query(long requestId, int pageSize, short sort, iLocalSearchExtension$TiLocalSearchExtensionQuery data) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public void NextPage(long requestId, long queryIid, short page) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public void CloseQuery(long requestId, long queryIid) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
