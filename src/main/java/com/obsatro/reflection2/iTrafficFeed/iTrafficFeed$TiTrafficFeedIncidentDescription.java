/*
 * Pairs an event code with a quantifier whose type field says which quantifier getter can be read
 * without ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedIncidentDescription {
    /**
     * Event code of the description.
     */
    public final int eventCode;

    /**
     * Quantifier info of the description
     */
    public final iTrafficFeed$TiTrafficFeedIncidentQuantifier quantifier;

    public iTrafficFeed$TiTrafficFeedIncidentDescription(final int eventCode, final iTrafficFeed$TiTrafficFeedIncidentQuantifier quantifier) {
        super();
        this.eventCode = eventCode;
        // The quantifier is stored as given and may be null.
        this.quantifier = quantifier;
    }
}
