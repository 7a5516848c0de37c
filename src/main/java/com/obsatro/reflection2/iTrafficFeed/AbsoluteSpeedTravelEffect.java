/*
 * Travel-effect variant holding an absolute speed, built by the base class factory; its one
 * override returns the stored value where the inherited getter throws.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class AbsoluteSpeedTravelEffect extends iTrafficFeed$TiTrafficFeedIncidentTravelEffect {

    private final long absoluteSpeed;

    protected AbsoluteSpeedTravelEffect(final long absoluteSpeed) {
        super(iTrafficFeed$TiTrafficFeedIncidentTravelEffectType.EiTrafficFeedIncidentTravelEffectTypeAbsoluteSpeed, (byte) 0);
        this.absoluteSpeed = absoluteSpeed;
    }

    @Override public final long getEiTrafficFeedIncidentTravelEffectTypeAbsoluteSpeed(){
        return absoluteSpeed;
    }
}
