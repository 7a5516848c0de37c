package com.obsatro.reflection2.iTrafficFeed;

/**
 * Values of TiTrafficFeedLocationReference.type. Each one decides how that object's data bytes are
 * read.
 */
public final class iTrafficFeed$TiTrafficFeedLocationReferenceType {
    /**
     * TPEG TMC location reference.
     */
    public static final short EiTrafficFeedLocationReferenceTypeTpegTmcLoc=0;

    /**
     * TPEG OpenLR location reference.
     */
    public static final short EiTrafficFeedLocationReferenceTypeTpegOpenLR=1;

    /**
     * OpenLR location reference.
     */
    public static final short EiTrafficFeedLocationReferenceTypeOpenLR=2;
}
