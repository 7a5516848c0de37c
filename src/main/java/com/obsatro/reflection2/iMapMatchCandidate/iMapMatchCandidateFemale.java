package com.obsatro.reflection2.iMapMatchCandidate;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The female side of iMapMatchCandidate: the calls that iMapMatchCandidateFemaleProxy sends to the
 * peer and that the male proxy hands to the local female handler.
 */
public interface iMapMatchCandidateFemale extends iMapMatchCandidate
{
    public static final int __INTERFACE_ID = 193;
    public static final String __INTERFACE_NAME = "iMapMatchCandidate";
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void GetCandidates(long requestId)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void SetCandidate(long requestId, long candidateId)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Subscribe(long requestId)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Unsubscribe(long requestId)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
