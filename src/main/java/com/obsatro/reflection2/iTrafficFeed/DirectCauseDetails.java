/*
 * Cause-details variant wrapping a direct cause object, created by the base factory; its override
 * returns the stored reference, while the inherited linked-cause getter still throws.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class DirectCauseDetails extends iTrafficFeed$TiTrafficFeedCauseDetails {

    private final iTrafficFeed$TiTrafficFeedDirectCause directCause;

    protected DirectCauseDetails(final iTrafficFeed$TiTrafficFeedDirectCause directCause) {
        super(iTrafficFeed$TiTrafficFeedCauseKind.EiTrafficFeedCauseKindDirectCause, (byte) 0);
        this.directCause = directCause;
    }

    @Override public final iTrafficFeed$TiTrafficFeedDirectCause getEiTrafficFeedCauseKindDirectCause(){
        return directCause;
    }

}
