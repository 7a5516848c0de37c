/*
 * Posted notification that forwards an informational search event to one callback: the query, the
 * kind of information, a detail message and the search result it refers to. The listener type only
 * has to be a search event callback, since onSearchInformation is all that doRun calls.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchEventCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;

class SigLocationSearchTask$SearchInformationNotification<T extends LocationSearchTask$SearchEventCallback> extends
        ListenerSet$Callback<LocationSearchTask$SearchEventCallback> {

    private final LocationSearchTask$SearchQuery searchQuery;
    private final LocationSearchTask$SearchInformation information;
    private final String messageDetail;
    /**
     * The search result the information is about; it is passed on as is and, unlike result
     * batches, neither copied nor released here.
     */
    private final SearchResult context;

    public SigLocationSearchTask$SearchInformationNotification(
            final T listener,
            final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchInformation information,
            final String messageDetail,
            final SearchResult context,
            final ListenerSet<T> listeners) {
        super(listeners, listener);
        this.searchQuery = searchQuery;
        this.information = information;
        this.messageDetail = messageDetail;
        this.context = context;
    }

    @Override
    public void doRun() {
        getListener().onSearchInformation(searchQuery, information, messageDetail, context);
    }
}
