/*
 * Quantifier variant tagged with type code 4 that stores a speed as a long; its override returns
 * the speed, and the other getters throw.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class SpeedQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final long speed;

    protected SpeedQuantifier(final long speed) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeSpeed, (byte) 0);
        this.speed = speed;
    }

    @Override public final long getEiTrafficFeedIncidentQuantifierTypeSpeed(){
        return speed;
    }
}
