/*
 * Travel-effect variant holding a delay; the base factory builds it, and this override returns the
 * delay instead of the inherited throw.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class DelayTravelEffect extends iTrafficFeed$TiTrafficFeedIncidentTravelEffect {

    private final long delay;

    protected DelayTravelEffect(final long delay) {
        super(iTrafficFeed$TiTrafficFeedIncidentTravelEffectType.EiTrafficFeedIncidentTravelEffectTypeDelay, (byte) 0);
        this.delay = delay;
    }

    @Override public final long getEiTrafficFeedIncidentTravelEffectTypeDelay(){
        return delay;
    }
}
