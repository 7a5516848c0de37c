package com.obsatro.reflection2.iTrafficFeed;

/**
 * Values start at 1, unlike the other tag sets here, which start at 0.
 */
public final class iTrafficFeed$TiTrafficFeedCauseKind {
    /**
     * Direct cause.
     */
    public static final short EiTrafficFeedCauseKindDirectCause=1;

    /**
     * Reference to another incident identifier causing this incident.
     */
    public static final short EiTrafficFeedCauseKindLinkedCause=2;
}
