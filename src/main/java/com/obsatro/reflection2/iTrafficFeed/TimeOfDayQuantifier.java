/*
 * Quantifier variant tagged with type code 7 that stores a time of day as an int; only the
 * matching getter is overridden, so the others throw.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class TimeOfDayQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final int timeOfDay;

    protected TimeOfDayQuantifier(final int timeOfDay) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeTimeOfDay, (byte) 0);
        this.timeOfDay = timeOfDay;
    }

    @Override public final int getEiTrafficFeedIncidentQuantifierTypeTimeOfDay(){
        return timeOfDay;
    }
}
