package com.obsatro.reflection2.iTrafficFeed;

/**
 * mainCause is a primitive and cannot be null. causeDetails holds direct or linked data, told
 * apart by its causeKind tag.
 */
public final class iTrafficFeed$TiTrafficFeedCause {
    /**
     * Main cause for the traffic incident.
     */
    public final short mainCause;

    /**
     * Direct or linked cause information.
     */
    public final iTrafficFeed$TiTrafficFeedCauseDetails causeDetails;



    /**
     * Constructor.
     */
    public iTrafficFeed$TiTrafficFeedCause(final short mainCause, final iTrafficFeed$TiTrafficFeedCauseDetails causeDetails) {
        super();
        this.mainCause = mainCause;
        this.causeDetails = causeDetails;
    }
}
