/*
 * Quantifier variant tagged with type code 5; it stores a duration and overrides only the duration
 * getter, so the other getters still throw.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class DurationQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final int duration;

    protected DurationQuantifier(final int duration) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeDuration, (byte) 0);
        this.duration = duration;
    }

    @Override public final int getEiTrafficFeedIncidentQuantifierTypeDuration(){
        return duration;
    }
}
