package com.obsatro.navui.viewkit;

import java.net.URI;

/**
 * Used to provide the icon and text URIs for a search result header's columns.
 */

public class NavSearchView$SearchResultsHeader{

    /**
     * One of the column numbers supplied through RESULTS_COLUMNS; the header applies to that
     * column.
     */
    private final int column;

    private final URI iconUri;

    private final URI textUri;

    /**
     * Create the header of a search result column.
     * 
     * @param column The column.
     * @param iconUri The uri of the icon to show on this column's header.
     * @param textUri The uri of the text to show on this column's header.
     */
    public NavSearchView$SearchResultsHeader(final int column, final URI iconUri, final URI textUri) {
        // Stored as given, with no range check on column and no null check on either URI. All
        // fields are final and URI is immutable, so a header never changes once built.
        this.column = column;
        this.iconUri = iconUri;
        this.textUri = textUri;
    }

    /**
     * Get the search result's column for which this header is provided.
     * 
     * @return The column for which this is the header.
     */
    public int getColumn() {
        return this.column;
    }

    /**
     * Get the uri for the icon to show on this column's header.
     * 
     * @return The icon's uri.
     */
    public URI getIconUri() {
        return this.iconUri;
    }

    /**
     * Get the uri for the text to show on this column's header.
     * 
     * @return The text's uri.
     */
    public URI getTextUri() {
        return this.textUri;
    }

}
