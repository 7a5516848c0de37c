package com.obsatro.reflection2.iTrafficFeed;

/**
 * laneRestrictionType is primitive and always set. numberOfLanes is a boxed Short and may be null.
 */
public final class iTrafficFeed$TiTrafficFeedLaneRestrictions {
    /**
     * Lane restriction type.
     */
    public final short laneRestrictionType;

    /**
     * Number of lanes the lane restriction type applies to.
     */
    public final Short numberOfLanes;

    /**
     * Constructor.
     */
    public iTrafficFeed$TiTrafficFeedLaneRestrictions(final short laneRestrictionType, final Short numberOfLanes) {
        super();
        this.laneRestrictionType = laneRestrictionType;
        this.numberOfLanes = numberOfLanes;
    }
}
