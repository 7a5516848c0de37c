/*
 * Quantifier variant tagged with type code 0 that stores a small number in a signed byte, so
 * callers get back values only in the range -128 to 127.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class SmallNumberQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final byte smallNumber;

    protected SmallNumberQuantifier(final byte smallNumber) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeSmallNumber, (byte) 0);
        this.smallNumber = smallNumber;
    }

    @Override public final byte getEiTrafficFeedIncidentQuantifierTypeSmallNumber(){
        return smallNumber;
    }
}
