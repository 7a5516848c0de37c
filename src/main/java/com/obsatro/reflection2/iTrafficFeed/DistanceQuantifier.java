/*
 * Quantifier variant tagged with type code 9 that stores a distance and returns it through the one
 * getter it overrides; every other getter throws.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class DistanceQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final int distance;

    protected DistanceQuantifier(final int distance) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeDistance, (byte) 0);
        this.distance = distance;
    }

    @Override public final int getEiTrafficFeedIncidentQuantifierTypeDistance(){
        return distance;
    }
}
