package com.obsatro.reflection2.iTrafficFeed;

/**
 * Error is 0, so a zero status reads as an error, not as ready.
 */
public final class iTrafficFeed$TiTrafficFeedStatusCode {
    /**
     * The feed is in an error state.
     */
    public static final short EiTrafficFeedStatusCodeError=0;

    /**
     * The feed is ready.
     */
    public static final short EiTrafficFeedStatusCodeReady=1;

    /**
     * The feed is busy.
     */
    public static final short EiTrafficFeedStatusCodeBusy=2;
}
