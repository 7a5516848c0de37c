/*
 * Declares the calls of the male side of iPersonalNetwork: results, a learning state, and
 * maintenance start, progress and end. Like the female requests, each call shares interface id
 * 167, and the __IS_MALE and __IS_FEMALE flags mark this side. Any call may end in an unchecked
 * channel failure when no channel is bound, or in a marshal failure when its message cannot be
 * written.
 */
package com.obsatro.reflection2.iPersonalNetwork;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * The male side of iPersonalNetwork: the calls that iPersonalNetworkMaleProxy sends to the peer
 * and that the female proxy hands to the local male handler.
 */
public interface iPersonalNetworkMale extends iPersonalNetwork
{
    public static final int __INTERFACE_ID = 167;
    public static final String __INTERFACE_NAME = "iPersonalNetwork";
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    public void DataCleared(short result)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void LearningActive(boolean active)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * This call has no arguments, so its message carries nothing after the interface id and the
     * function id.
     */
    public void MaintenanceFinished()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void MaintenanceProgress(short value)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Like MaintenanceFinished, this call takes no arguments and is told apart only by its
     * function id.
     */
    public void MaintenanceStarted()
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void RouteImportResult(long routeId, short result)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * TrackAddedResult and TrackImportResult have the same (int, short) signature, so only the
     * function id separates them on the wire; mixing up the ids would swap the two reports without
     * any marshal error.
     */
    public void TrackAddedResult(int track_id, short result)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void TrackImportResult(int track_id, short result)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
