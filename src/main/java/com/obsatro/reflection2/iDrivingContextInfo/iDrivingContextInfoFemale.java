/*
 * Declares the calls this interface side accepts, under the interface name and id given below.
 * Query sends a single query built from separate table, select, where, order-by and maximum-result
 * arguments. QuerySet sends several queries under one request id. CloseQuery takes just a request
 * id.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iDrivingContextInfoFemale extends iDrivingContextInfo {

	public static final String __INTERFACE_NAME = "iDrivingContextInfo";
	public static final int __INTERFACE_ID = 139;
	public static final boolean __IS_FEMALE = true;
	public static final boolean __IS_MALE = false;
	
	/**
	 * The timeout is a boxed Long, so callers can pass null as well as a number. This method does
	 * not declare ReflectionBadParameterException, unlike QuerySet.
	 */
	void Query( int aRequestId, short aTable, String aSelect, String aWhere, String aOrderBy, short aMaxResults, boolean aOnlyChanges, Long aTimeout ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	/**
	 * Each array element carries the same parts that Query takes separately, while aOnlyChanges
	 * and aTimeout apply to the whole set.
	 */
	void QuerySet(  int aRequestId, iDrivingContextInfo$TiDrivingContextInfoQueryParameters[] aQueries, boolean aOnlyChanges, Long aTimeout ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	void CloseQuery( int aRequestId ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
