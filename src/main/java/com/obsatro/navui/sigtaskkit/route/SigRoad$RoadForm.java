package com.obsatro.navui.sigtaskkit.route;

/**
 * Enumeration with the possible forms for a road.
 */
public enum SigRoad$RoadForm
{
    FREEWAY,
    DUAL_CARRIAGEWAY,
    SINGLE_CARRIAGEWAY,
    ROUNDABOUT,
    MAJOR_SLIP_ROAD,
    PARALLEL_ROAD,
    MINOR_SLIP_ROAD,
    FERRY,
    CAR_TRAIN,
    OTHER

}
