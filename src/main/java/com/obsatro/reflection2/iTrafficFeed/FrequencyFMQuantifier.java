/*
 * Quantifier variant tagged with type code 11 that holds an FM frequency as a long; the base
 * factory creates it, and this override returns the value.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class FrequencyFMQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final long frequencyFM;

    protected FrequencyFMQuantifier(final long frequencyFM) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeFrequencyFM, (byte) 0);
        this.frequencyFM = frequencyFM;
    }

    @Override public final long getEiTrafficFeedIncidentQuantifierTypeFrequencyFM(){
        return frequencyFM;
    }
}
