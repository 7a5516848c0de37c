/*
 * Applies the address column scheme to SearchItem: toString gives "SearchItem." plus the column
 * name, and the ordinals index item query cursors.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

public enum SearchItemWithAddressQuery$ItemColumn {
    ITEM_ID("_id"),
    ITEM_NAME("name"),
    ITEM_ICON("icon"),
    ITEM_PHONE_NUMBER("phonenumber");

    private final String qualifiedName;

    private SearchItemWithAddressQuery$ItemColumn(final String name) {
        qualifiedName = "SearchItem." + name;
    }

    @Override
    public final String toString() {
        return qualifiedName;
    }

}
