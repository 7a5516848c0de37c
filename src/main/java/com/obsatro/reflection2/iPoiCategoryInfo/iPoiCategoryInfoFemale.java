package com.obsatro.reflection2.iPoiCategoryInfo;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iPoiCategoryInfo: the calls that iPoiCategoryInfoFemaleProxy sends to the
 * peer and that the male proxy hands to the local female handler.
 */
public interface iPoiCategoryInfoFemale extends iPoiCategoryInfo
{
    public static final int __INTERFACE_ID = 173;
    public static final String __INTERFACE_NAME = "iPoiCategoryInfo";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void Query(int n, String s, String s2, int n2, int n3)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Subscribe(int n)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Unsubscribe()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
