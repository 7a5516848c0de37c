/*
 * One traffic incident as the feed delivers it: identity, timing, effect code and tendency,
 * affected length and limits, plus a nested travel effect, causes, advices, applicabilities,
 * descriptions and a location reference. The constructor only assigns, so any field may be null
 * and the arrays stay owned by the caller.
 */
package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedIncident {
    /**
     * A linked cause in another incident refers to an incident by this kind of string identifier.
     */
    public final String trafficIncidentId;
    /**
     * Boxed Long times let null stand for an unset value.
     */
    public final Long updateTime;
    public final Short effectCode;
    public final Long startTime;
    public final Long stopTime;
    public final Long expirationTime;
    public final Short tendency;
    public final Long lengthAffected;
    public final Long segmentSpeedLimit;
    public final Long turnOffset;
    /**
     * Holds one of the three travel-effect variants; read its type field before calling the
     * matching getter, because the other getters throw.
     */
    public final iTrafficFeed$TiTrafficFeedIncidentTravelEffect travelEffect;

    /*
     * Causes of the incident.
     */
    public final iTrafficFeed$TiTrafficFeedCause[] causes;

    /*
     * Advices for the incident.
     */
    public final iTrafficFeed$TiTrafficFeedAdvice[] advices;

    /**
     * Applicabilities of the incident as a whole, kept apart from the ones attached to each
     * advice.
     */
    public final iTrafficFeed$TiTrafficFeedApplicability[] applicabilities;

    /*
     * Descriptions of the incident.
     */
    public final iTrafficFeed$TiTrafficFeedIncidentDescription[] incidentDescriptions;

    /**
     * Location reference for this incident
     */
    public final iTrafficFeed$TiTrafficFeedLocationReference locationReference;

    /**
     * Takes sixteen arguments in field order; several positions share the Long type, so swapping
     * two of them still compiles and callers must keep the order exact.
     */
    public iTrafficFeed$TiTrafficFeedIncident(String trafficIncidentId, Long updateTime, Short effectCode, Long startTime, Long stopTime, Long expirationTime, Short tendency, Long lengthAffected, Long segmentSpeedLimit, Long turnOffset, iTrafficFeed$TiTrafficFeedIncidentTravelEffect travelEffect, iTrafficFeed$TiTrafficFeedCause[] causes, iTrafficFeed$TiTrafficFeedAdvice[] advices, iTrafficFeed$TiTrafficFeedApplicability[] applicabilities, iTrafficFeed$TiTrafficFeedIncidentDescription[] incidentDescriptions, iTrafficFeed$TiTrafficFeedLocationReference locationReference) {
        super();
        this.trafficIncidentId = trafficIncidentId;
        this.updateTime = updateTime;
        this.effectCode = effectCode;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.expirationTime = expirationTime;
        this.tendency = tendency;
        this.lengthAffected = lengthAffected;
        this.segmentSpeedLimit = segmentSpeedLimit;
        this.turnOffset = turnOffset;
        this.travelEffect = travelEffect;
        this.causes = causes;
        this.advices = advices;
        this.applicabilities = applicabilities;
        this.incidentDescriptions = incidentDescriptions;
        this.locationReference = locationReference;
    }
}
