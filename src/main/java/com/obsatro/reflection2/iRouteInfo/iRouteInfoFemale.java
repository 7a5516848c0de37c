/*
 * Declares the female-side calls of iRouteInfo, each of which can fail with a channel or marshal
 * exception. Queries are identified by a language and a queryHandle: Query opens a result range,
 * Requery repeats it with a new leftmostAlong and timestamp, and CloseQuery ends it.
 * StartRealTimeTriggers and StopRealTimeTriggers take an int language instead.
 */
package com.obsatro.reflection2.iRouteInfo;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iRouteInfo: the calls that iRouteInfoFemaleProxy sends to the peer and that
 * the male proxy hands to the local female handler.
 */
public interface iRouteInfoFemale extends iRouteInfo
{
    /**
     * Identity constants: interface id 124 and name "iRouteInfo", with the two flags set opposite
     * to mark this as the female side.
     */
    public static final int __INTERFACE_ID = 124;
    public static final String __INTERFACE_NAME = "iRouteInfo";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void CloseQuery(long language, long queryHandle)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * The cursor bounds and the limit are passed as strings rather than numbers;
     * withRealTimeTrigger is the only flag a query carries.
     */
    public void Query(long language, long queryHandle, short request, String cursorMin, String cursorMax, String limit, long leftmostAlong, long timestamp, boolean withRealTimeTrigger)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Takes the same language and queryHandle as Query, but no cursor bounds, limit or trigger
     * flag, only a new leftmostAlong and timestamp.
     */
    public void Requery(long language, long queryHandle, long leftmostAlong, long timestamp)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void StartRealTimeTriggers(int language, short languageId, String userdata)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void StopRealTimeTriggers(int language)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
