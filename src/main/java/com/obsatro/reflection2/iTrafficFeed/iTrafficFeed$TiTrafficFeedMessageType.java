package com.obsatro.reflection2.iTrafficFeed;

/**
 * PartialData is 0, so a short left at its default reads as a partial update, not a complete one.
 */
public final class iTrafficFeed$TiTrafficFeedMessageType {
    /**
     * Part of the feed has changed.
     */
    public static final short EiTrafficFeedMessageTypePartialData=0;

    /**
     * The complete feed has changed.
     */
    public static final short EiTrafficFeedMessageTypeCompleteData=1;

    /**
     * The complete feed has changed, and previous data should be cleared before
     * new data is inserted.
     */
    public static final short EiTrafficFeedMessageTypeCompleteDataAndClear=2;
}
