package com.obsatro.navui.taskkit.search;

/**
 * The interface in which all updates about the different phases in a search interaction with
 * the user are.
 */
public interface LocationSearchTask$SearchEventCallback
{
    /**
     * Called in case of a search error
     *
     * @param searchQuery to which this message applies
     */
    void onSearchError(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchError error);

    /**
     * Search data was found.
     *
     * @param results    number of matches found
     * @param resultCode indicates the state of the search when this message was created
     */
    void onSearchComplete(LocationSearchTask$SearchQuery searchQuery, int results, LocationSearchTask$SearchResultCode resultCode);

    /**
     * Gives some general information about the query.
     *
     * @param searchQuery      to which this message applies
     */
    void onSearchInformation(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchInformation searchInfo,
                             String situationMessage, SearchResult associatedResult);
}
