/*
 * Declares the callbacks that iRouteInfoFemaleProxy.__handleMessage invokes as it decodes incoming
 * function ids 2, 3, 5, 8 and 12, together with the interface name, id and male/female flags.
 */
package com.obsatro.reflection2.iRouteInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iRouteInfoMale extends iRouteInfo
{
	static final String __INTERFACE_NAME = "iRouteInfo";
	/**
	 * 0x7c equals 124, the uint16 that the proxy writes at the start of every outgoing message.
	 */
	static final int __INTERFACE_ID = 0x0000007c;
	static final boolean __IS_MALE = true;
	static final boolean __IS_FEMALE = false;

	void QueryHandle(final long language, final long queryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Receives the attributes that the proxy has already fully decoded, so the array is never
	 * null.
	 */
	void Result(final long language, final long queryHandle, final short result, final iRouteInfo$TiRouteInfoAttribute[] attributes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void Changed(final long queryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * The language here is a uint16, while QueryHandle and Result carry a uint32.
	 */
	void RealTimeTriggerStatus(final int language, final short rtStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void RealTimeTrigger(final int language, final long queryHandle, final long age, final long lastUpdatedOn) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
