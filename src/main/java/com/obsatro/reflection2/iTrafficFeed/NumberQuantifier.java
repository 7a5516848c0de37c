/*
 * Quantifier variant tagged with type code 1 that keeps a short number and returns it from its
 * single override; the other getters keep throwing.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class NumberQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final short number;

    protected NumberQuantifier(final short number) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeNumber, (byte) 0);
        this.number = number;
    }

    @Override public final short getEiTrafficFeedIncidentQuantifierTypeNumber(){
        return number;
    }
}
