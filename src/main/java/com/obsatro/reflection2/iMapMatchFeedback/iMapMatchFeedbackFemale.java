package com.obsatro.reflection2.iMapMatchFeedback;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iMapMatchFeedback: the calls that iMapMatchFeedbackFemaleProxy sends to the
 * peer and that the male proxy hands to the local female handler.
 */
public interface iMapMatchFeedbackFemale extends iMapMatchFeedback
{
    public static final int __INTERFACE_ID = 142;
    public static final String __INTERFACE_NAME = "iMapMatchFeedback";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void Subscribe(short m)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
