/*
 * Snapshot of a feed's state: status code, detailed status code, subscription flag, and the
 * interest areas the client asked for set against those the provider serves.
 */
package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedStatus {
    public final short feedStatus;
    /**
     * Matches the detailed status constants in the iTrafficFeed interface, where 0 to 4 are fixed
     * codes and 100 is where the provider range begins.
     */
    public final long detailedStatusCode;
    public final boolean subscribed;
    /**
     * Interest areas requested by the client.
     */
    public final iTrafficFeed$TiTrafficFeedInterestArea[] interestAreasRequested;

    /**
     * Interest areas served by the provider.
     */
    public final iTrafficFeed$TiTrafficFeedInterestArea[] interestAreasServed;

    public iTrafficFeed$TiTrafficFeedStatus(final short feedStatus, final long detailedStatusCode, final boolean subscribed, final iTrafficFeed$TiTrafficFeedInterestArea[] interestAreasRequested, final iTrafficFeed$TiTrafficFeedInterestArea[] interestAreasServed) {
        super();
        this.feedStatus = feedStatus;
        this.detailedStatusCode = detailedStatusCode;
        this.subscribed = subscribed;
        this.interestAreasRequested = interestAreasRequested;
        this.interestAreasServed = interestAreasServed;
    }
}
