/*
 * Feed type codes from 0 to 3; the type field of the feed info class is documented as taking one
 * of these values.
 */
package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedType {
    /**
     * Other
     */
    public static final short EiTrafficFeedTypeOther=0;
    /**
     * RDS-TMC.
     */
    public static final short EiTrafficFeedTypeRDSTMC=1;
    /**
     * HD Traffic.
     */
    public static final short EiTrafficFeedTypeTomTomHDT=2;
    /**
     * TPEG-TEC
     */
    public static final short EiTrafficFeedTypeTPEGTEC=3;
}
