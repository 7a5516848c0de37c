package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;

/**
 * Sends a location info query to the engine.
 */
public interface LocationInfoQueries$ExecutePolicy {

    /**
     * @param requestId The id of the request; the engine answers under it.
     * @param locationInfo The engine's side of the location info interface.
     * @param info The query.
     */
    void execute(long requestId, iLocationInfoFemale locationInfo, LocationInfoQueries$QueryInfo info)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
