package com.obsatro.reflection2.iTrafficFeed;

/**
 * This type reflects linked cause information.
 */
public final class iTrafficFeed$TiTrafficFeedLinkedCause {

    /**
     * Identifier of the incident causing this incident.
     */
    public final String causeTrafficIncidentId;

    /**
     * Constructor.
     */
    public iTrafficFeed$TiTrafficFeedLinkedCause(String causeTrafficIncidentId) {
        // Holds another incident's trafficIncidentId as a plain string. Nothing here resolves or
        // checks it.
        super();
        this.causeTrafficIncidentId = causeTrafficIncidentId;
    }
}
