/*
 * Execute step that clones one location: execute asks the iLocationInfoFemale to GetClone the
 * location id given at construction into the supplied table id; the query info is not used.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;

/**
 * Policy for cloning a location.
 */
final class LocationInfoQueryCreator$LocationCloneExecutePolicy implements LocationInfoQueries$ExecutePolicy {

    private final long locId;

    LocationInfoQueryCreator$LocationCloneExecutePolicy(long locId) {
        this.locId = locId;
    }

    @Override
    public final void execute(long tableId, iLocationInfoFemale cv, LocationInfoQueries$QueryInfo info) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Channel and marshalling failures are declared and pass straight through to the caller.
        cv.GetClone(tableId, locId);
    }
}
