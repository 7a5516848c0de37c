/*
 * Names the SearchAddress columns in select order; toString returns the table-qualified name, so
 * each constant serves directly as SQL text and its ordinal serves as a cursor column index in
 * inflateAddress.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

public enum SearchItemWithAddressQuery$AddressColumn {
    ADDRESS_ID("_id"),
    ADDRESS_FK_ID("fkSearchItemID"),
    ADDRESS_TEXT_ADDRESS("address"),
    ADDRESS_LABEL_ID("labelid"),
    ADDRESS_LATITUDE("latitude"),
    ADDRESS_LONGITUDE("longitude"),
    ADDRESS_IS_RESOLVED("isresolved"),
    ADDRESS_IS_HIDDEN("ishidden");

    private final String qualifiedName;

    private SearchItemWithAddressQuery$AddressColumn(final String name) {
        qualifiedName = "SearchAddress." + name;
    }

    @Override
    public final String toString() {
        return qualifiedName;
    }

}
