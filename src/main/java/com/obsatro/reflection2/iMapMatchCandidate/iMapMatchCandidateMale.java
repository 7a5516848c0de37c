/*
 * Declares the replies and notification a candidate provider returns, plus the wire constants both
 * proxies use; every message, in either direction, begins with __INTERFACE_ID written as a 16-bit
 * value.
 */
package com.obsatro.reflection2.iMapMatchCandidate;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapMatchCandidateMale extends iMapMatchCandidate
{
	public final static int __INTERFACE_ID = 193;
	public final static boolean __IS_MALE = true;
	public final static boolean __IS_FEMALE = false;
	public final static String __INTERFACE_NAME = "iMapMatchCandidate";

	/**
	 * The proxy implementation throws ReflectionBadParameterException for a null array, a null
	 * element or more than 16 entries.
	 */
	public abstract void Candidates(long requestId, short replyStatus, iMapMatchCandidate$TiMapMatchCandidateData[] candidates) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public abstract void NotifyCandidates(short notifyStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public abstract void StatusOfSetCandidate(long requestId, short replyStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	public abstract void SubscribeStatus(long requestId, short subscribeStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
