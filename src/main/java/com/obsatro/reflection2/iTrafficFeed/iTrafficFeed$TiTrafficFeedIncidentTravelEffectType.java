/*
 * Type codes stored in a travel effect's type field: 0 for absolute speed, 1 for relative speed
 * and 2 for delay.
 */
package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedIncidentTravelEffectType {
    public static final short EiTrafficFeedIncidentTravelEffectTypeAbsoluteSpeed=0;
    public static final short EiTrafficFeedIncidentTravelEffectTypeRelativeSpeed=1;
    public static final short EiTrafficFeedIncidentTravelEffectTypeDelay=2;
}
