/*
 * Quantifier variant tagged with type code 12 that holds an AM frequency as a long; the base
 * factory creates it, and this override returns the value.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class FrequencyAMQuantifier extends iTrafficFeed$TiTrafficFeedIncidentQuantifier {

    private final long frequencyAM;

    protected FrequencyAMQuantifier(final long frequencyAM) {
        super(iTrafficFeed$EiTrafficFeedIncidentQuantifierType.EiTrafficFeedIncidentQuantifierTypeFrequencyAM, (byte) 0);
        this.frequencyAM = frequencyAM;
    }

    @Override public final long getEiTrafficFeedIncidentQuantifierTypeFrequencyAM(){
        return frequencyAM;
    }
}
