/*
 * Bundles the inputs of one local search: the query text, a search-area variant, a language code,
 * an ordering value and four filter identifiers. All are set once in the constructor and none is
 * validated.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

public final class iLocalSearchExtension$TiLocalSearchExtensionQuery {
    
    public final String queryString;
    public final iLocalSearchExtension$TiLocalSearchExtensionSearchArea searchArea;
    public final String searchLanguageCode;
    /**
     * A plain short, so any value is accepted, including values outside the
     * TiLocalSearchExtensionOrder constants.
     */
    public final short searchOrder;
    public final String filterSearchId;
    public final String filterCategoryId;
    public final String filterKeywordId;
    public final String filterLocationId;

    public iLocalSearchExtension$TiLocalSearchExtensionQuery (String queryString, iLocalSearchExtension$TiLocalSearchExtensionSearchArea searchArea, String searchLanguageCode, short searchOrder, String filterSearchId, String filterCategoryId, String filterKeywordId, String filterLocationId) {
        this.queryString = queryString;
        this.searchArea = searchArea;
        this.searchLanguageCode = searchLanguageCode;
        this.searchOrder = searchOrder;
        this.filterSearchId = filterSearchId;
        this.filterCategoryId = filterCategoryId;
        this.filterKeywordId = filterKeywordId;
        this.filterLocationId = filterLocationId;
    }

}
