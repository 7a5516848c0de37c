/*
 * Quantifier variant tagged with type code 6 that stores a temperature in a signed byte, so only
 * values from -128 to 127 fit; the override returns it.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class TemperatureQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final byte temperature;

    protected TemperatureQuantifier(final byte temperature) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeTemperature, (byte) 0);
        this.temperature = temperature;
    }

    @Override public final byte getEiTrafficFeedIncidentQuantifierTypeTemperature(){
        return temperature;
    }
}
