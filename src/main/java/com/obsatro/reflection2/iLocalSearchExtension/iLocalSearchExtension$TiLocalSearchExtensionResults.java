/*
 * Holds one page of search results: the total count, the start and size of the page, identifiers,
 * a language code and the result array. All are set once by the constructor without checks.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

public final class iLocalSearchExtension$TiLocalSearchExtensionResults {
    
    public final int totalNumberOfResults;
    public final short pageStart;
    public final short pageResults;
    public final String searchId;
    public final String locationId;
    public final String keywordId;
    public final String languageCode;
    /**
     * Stored by reference as passed; its length is not checked against pageResults.
     */
    public final iLocalSearchExtension$TiLocalSearchExtensionSearchResult[] searchResults;

    public iLocalSearchExtension$TiLocalSearchExtensionResults (int totalNumberOfResults, short pageStart, short pageResults, String searchId, String locationId, String keywordId, String languageCode, iLocalSearchExtension$TiLocalSearchExtensionSearchResult[] searchResults) {
        this.totalNumberOfResults = totalNumberOfResults;
        this.pageStart = pageStart;
        this.pageResults = pageResults;
        this.searchId = searchId;
        this.locationId = locationId;
        this.keywordId = keywordId;
        this.languageCode = languageCode;
        this.searchResults = searchResults;
    }

}
