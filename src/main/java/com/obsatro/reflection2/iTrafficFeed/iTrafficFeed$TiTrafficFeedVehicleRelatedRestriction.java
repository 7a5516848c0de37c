package com.obsatro.reflection2.iTrafficFeed;

/**
 * This type reflects vehicle related restriction information.
 */
public final class iTrafficFeed$TiTrafficFeedVehicleRelatedRestriction {
    /**
     * Restriction type.
     */
    public final short restrictionType;

    /**
     * Restricted value of the restriction type.
     */
    public final Long restrictionValue;
    /* Location reference of the restriction, if applicable. */
    public final iTrafficFeed$TiTrafficFeedLocationReference restrictionLocationReference;

    /**
     * restrictionType is always set. restrictionValue and restrictionLocationReference may be
     * null, and the location reference is shared, not copied.
     */
    public iTrafficFeed$TiTrafficFeedVehicleRelatedRestriction(final short restrictionType, final Long restrictionValue, final iTrafficFeed$TiTrafficFeedLocationReference restrictionLocationReference) {
        super();

        this.restrictionType = restrictionType;
        this.restrictionValue = restrictionValue;
        this.restrictionLocationReference = restrictionLocationReference;
    }
}
