package com.obsatro.reflection2.iMapSelection;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iMapSelection: the calls that iMapSelectionFemaleProxy sends to the peer and
 * that the male proxy hands to the local female handler.
 */
public interface iMapSelectionFemale extends iMapSelection
{
    public static final int __INTERFACE_ID = 140;
    public static final String __INTERFACE_NAME = "iMapSelection";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void GetMaps(short[] values)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void RequestApplyMapSharePatches(int first, int second)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void RequestMapActivation(int value, Integer optionalValue)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void RequestMapShareInventory(int value)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
