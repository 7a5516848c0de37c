package com.obsatro.reflection2.iInterfacePublication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iInterfacePublication: the calls that iInterfacePublicationFemaleProxy sends
 * to the peer and that the male proxy hands to the local female handler.
 */
public interface iInterfacePublicationFemale
{
    public static final int __INTERFACE_ID = 1;
    public static final String __INTERFACE_NAME = "iInterfacePublication";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void PublishInterfaces(int[] aFirstArray, int[] aSecondArray)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
