package com.obsatro.reflection2.iTrafficFeed;

/**
 * Applicability of an incident or advice, e.g. to a vehicle type.
 */
public final class iTrafficFeed$TiTrafficFeedApplicability {

    /**
     * TiTrafficFeedIncidentVehicleType
     */
    public final Short vehicleType;

    /**
     * Vehicle related restrictions.
     */
    public final iTrafficFeed$TiTrafficFeedVehicleRelatedRestriction[] vehicleRelatedRestrictions;

    /**
     * Constructor.
     */
    public iTrafficFeed$TiTrafficFeedApplicability( final Short vehicleType,
                                           final iTrafficFeed$TiTrafficFeedVehicleRelatedRestriction[] vehicleRelatedRestrictions) {
        // vehicleType is a boxed Short and may be null. The restrictions array is kept by
        // reference and is limited to KiTrafficFeedApplicabilityMaxRestrictions (10) entries.
        super();
        this.vehicleType = vehicleType;
        this.vehicleRelatedRestrictions = vehicleRelatedRestrictions;
    }
}
