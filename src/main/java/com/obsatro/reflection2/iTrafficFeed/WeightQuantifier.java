/*
 * Quantifier variant tagged with type code 8 that stores a weight as an int and returns it from
 * its one overridden getter.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class WeightQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final int weight;

    protected WeightQuantifier(final int weight) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeWeight, (byte) 0);
        this.weight = weight;
    }

    @Override public final int getEiTrafficFeedIncidentQuantifierTypeWeight(){
        return weight;
    }
}
