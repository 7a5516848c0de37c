package com.obsatro.reflection2.iMapInfo;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iMapInfo: the calls that iMapInfoFemaleProxy sends to the peer and that the
 * male proxy hands to the local female handler.
 */
public interface iMapInfoFemale extends iMapInfo
{
    public static final int __INTERFACE_ID = 182;
    public static final String __INTERFACE_NAME = "iMapInfo";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void Query(long requestId, short typeSelector, String where, String orderBy, String ascending, int fromRow, int numRows)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
