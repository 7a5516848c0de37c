/*
 * Cause-details variant wrapping a linked cause that holds another incident's identifier, created
 * by the base factory; its override returns the stored reference while the direct-cause getter
 * still throws.
 */
package com.obsatro.reflection2.iTrafficFeed;

final class LinkedCauseDetails extends iTrafficFeed$TiTrafficFeedCauseDetails {

    private final iTrafficFeed$TiTrafficFeedLinkedCause linkedCause;

    protected LinkedCauseDetails(final iTrafficFeed$TiTrafficFeedLinkedCause linkedCause) {
        super(iTrafficFeed$TiTrafficFeedCauseKind.EiTrafficFeedCauseKindLinkedCause, (byte) 0);
        this.linkedCause = linkedCause;
    }

    @Override public final iTrafficFeed$TiTrafficFeedLinkedCause getEiTrafficFeedCauseKindLinkedCause(){
        return linkedCause;
    }

}
