/*
 * Quantifier variant holding an upper distance bound; the base factory creates it and tags it with
 * type code 2, and this override returns the bound instead of throwing.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class DistanceLessThanQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final int distanceLessThan;

    protected DistanceLessThanQuantifier(final int distanceLessThan) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeDistanceLessThan, (byte) 0);
        this.distanceLessThan = distanceLessThan;
    }

    @Override public final int getEiTrafficFeedIncidentQuantifierTypeDistanceLessThan(){
        return distanceLessThan;
    }
}
