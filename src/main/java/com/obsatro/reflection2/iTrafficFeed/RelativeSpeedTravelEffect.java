/*
 * Travel-effect variant tagged with type code 1 that stores a relative speed as a short; the base
 * factory creates it, and its override returns the value rather than throwing.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class RelativeSpeedTravelEffect extends iTrafficFeed$TiTrafficFeedIncidentTravelEffect {

    private final short relativeSpeed;

    protected RelativeSpeedTravelEffect(final short relativeSpeed) {
        super(iTrafficFeed$TiTrafficFeedIncidentTravelEffectType.EiTrafficFeedIncidentTravelEffectTypeRelativeSpeed, (byte) 0);
        this.relativeSpeed = relativeSpeed;
    }

    @Override public final short getEiTrafficFeedIncidentTravelEffectTypeRelativeSpeed(){
        return relativeSpeed;
    }
}
