/*
 * Quantifier variant tagged with type code 10 that stores a thickness as a short; the base factory
 * creates it, and its override returns the value.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class ThicknessQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final short thickness;

    protected ThicknessQuantifier(final short thickness) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeThickness, (byte) 0);
        this.thickness = thickness;
    }

    @Override public final short getEiTrafficFeedIncidentQuantifierTypeThickness(){
        return thickness;
    }
}
