/*
 * Short codes naming which quantifier variant an incident description carries; each subclass
 * passes its code to the base constructor, which stores it in the public type field.
 */
package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$EiTrafficFeedIncidentQuantifierType {
    /**
     * Codes run from 0 to 12 without gaps, one per quantifier subclass; adding a variant needs a
     * code here plus a factory and a getter in the base class.
     */
    public static final short EiTrafficFeedIncidentQuantifierTypeSmallNumber=0;
    public static final short EiTrafficFeedIncidentQuantifierTypeNumber=1;
    public static final short EiTrafficFeedIncidentQuantifierTypeDistanceLessThan=2;
    public static final short EiTrafficFeedIncidentQuantifierTypePercentage=3;
    public static final short EiTrafficFeedIncidentQuantifierTypeSpeed=4;
    public static final short EiTrafficFeedIncidentQuantifierTypeDuration=5;
    public static final short EiTrafficFeedIncidentQuantifierTypeTemperature=6;
    public static final short EiTrafficFeedIncidentQuantifierTypeTimeOfDay=7;
    public static final short EiTrafficFeedIncidentQuantifierTypeWeight=8;
    public static final short EiTrafficFeedIncidentQuantifierTypeDistance=9;
    public static final short EiTrafficFeedIncidentQuantifierTypeThickness=10;
    public static final short EiTrafficFeedIncidentQuantifierTypeFrequencyFM=11;
    public static final short EiTrafficFeedIncidentQuantifierTypeFrequencyAM=12;
}
