/*
 * Quantifier variant tagged with type code 3 that holds a percentage as a short; the value is
 * stored as given, and the override returns it.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class PercentageQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final short percentage;

    protected PercentageQuantifier(final short percentage) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypePercentage, (byte) 0);
        this.percentage = percentage;
    }

    @Override public final short getEiTrafficFeedIncidentQuantifierTypePercentage(){
        return percentage;
    }
}
