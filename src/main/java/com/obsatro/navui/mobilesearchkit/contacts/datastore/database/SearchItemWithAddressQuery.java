/*
 * Holds a built pair of queries, one over SearchItem rows and one over SearchAddress rows,
 * together with their argument arrays, and turns cursor rows from them into item and address
 * objects. The SELECT prefixes list columns in enum declaration order, which is what lets
 * inflateItem and inflateAddress use each enum constant's ordinal as the cursor column index. The
 * package-visible WHERE fragments are combined by the builder.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

import android.database.Cursor;

import com.google.common.base.MoreObjects;
import com.google.common.base.Joiner;
import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.MobileSearchAddressImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.searchext.SearchProvider;

/**
 * Query for the engine item database, outputs all columns.
 */
public class SearchItemWithAddressQuery implements SearchDBColumns {

    /**
     * Joiner calls toString on each constant, which produces qualified names such as
     * "SearchAddress._id, SearchAddress.fkSearchItemID, ...".
     */
    private static final String ADDRESS_COLUMNS_JOINED = Joiner.on(", ").join(SearchItemWithAddressQuery$AddressColumn.values());

    private final static String ITEM_COLUMNS_JOINED = Joiner.on(", ").join(SearchItemWithAddressQuery$ItemColumn.values());

    /**
     * Yields "SELECT SearchAddress._id, ... FROM SearchAddress"; the builder appends JOIN and
     * WHERE text after it.
     */
    static final String ADDRESS_SELECT = Joiner.on(" ").join("SELECT", ADDRESS_COLUMNS_JOINED, "FROM",
                    "SearchAddress");

    static final String ITEM_SELECT = Joiner.on(" ").join("SELECT", ITEM_COLUMNS_JOINED, "FROM",
                    "SearchItem");

    // Where clause for all resolved or unresolved items
    static final String RESOLVED_CLAUSE = SearchItemWithAddressQuery$AddressColumn.ADDRESS_IS_RESOLVED + " = ?";

    // Where clause for all hidden or unhidden items
    static final String HIDDEN_CLAUSE = SearchItemWithAddressQuery$AddressColumn.ADDRESS_IS_HIDDEN + " = ?";

    // Where clause for items with particular name
    static final String ITEM_NAME_CLAUSE = SearchItemWithAddressQuery$ItemColumn.ITEM_NAME + " LIKE ?";

    // Where clause for item with particular unique item Id
    static final String ITEM_ID_CLAUSE = SearchItemWithAddressQuery$ItemColumn.ITEM_ID + " = ?";

    // Force name ordering
    public static final String ORDER_BY_NAME = "ORDER BY " + SearchItemWithAddressQuery$ItemColumn.ITEM_NAME
                    + " COLLATE LOCALIZED ASC";

    private final String itemQuery;

    /**
     * The arrays are stored and returned as given, with no copy, so a caller that changes a
     * returned array changes this query.
     */
    private final String[] itemQueryArguments;

    private final String addressQuery;

    private final String[] addressQueryArguments;

    // Used by SearchItemWithAddressQuery$Builder
    SearchItemWithAddressQuery(String itemQuery, String addressQuery, String[] itemQueryArguments,
                    String[] addressQueryArguments, byte marker) {
        // The byte argument is ignored; this package-visible constructor only forwards to the
        // private one.
        this(itemQuery, addressQuery, itemQueryArguments, addressQueryArguments);
    }

    private SearchItemWithAddressQuery(String itemQuery, String addressQuery, String[] itemQueryArguments, String[] addressQueryArguments) {
        this.addressQuery = addressQuery;
        this.itemQuery = itemQuery;
        this.addressQueryArguments = addressQueryArguments;
        this.itemQueryArguments = itemQueryArguments;
    }

    public String getItemQuery() {
        return itemQuery;
    }

    public String getAddressQuery() {
        return addressQuery;
    }

    public String[] getAddressQueryArguments() {
        return addressQueryArguments;
    }

    public String[] getItemQueryArguments() {
        return itemQueryArguments;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("mItemQueryString", itemQuery).add("mAddressQueryString", addressQuery)
                        .add("mItemQueryArguments", itemQueryArguments).add("mAddressQueryArguments", addressQueryArguments).toString();
    }

    /**
     * Maps true to "1" and false to "0", matching the 1 and 0 that the table classes bind for
     * isresolved and ishidden; a null Boolean would throw on unboxing.
     */
    static String toSqlBoolean(Boolean boolValue) {
        return Long.toString(boolValue ? 1 : 0);
    }

    /**
     * The cursor must come from the item query, whose columns follow ItemColumn order, so
     * ITEM_NAME.ordinal(), which is 1, is the name column; a cursor from any other query would
     * read the wrong columns.
     */
    public static MobileSearchItemImpl inflateItem(Cursor engineItemCursor, SearchProvider searchProvider,
                    ImageResolver imageResolver) {
        return SearchItemDBTable.inflate(engineItemCursor.getLong(SearchItemWithAddressQuery$ItemColumn.ITEM_ID.ordinal()), searchProvider,
                        engineItemCursor.getString(SearchItemWithAddressQuery$ItemColumn.ITEM_NAME.ordinal()),
                        engineItemCursor.getString(SearchItemWithAddressQuery$ItemColumn.ITEM_ICON.ordinal()),
                        engineItemCursor.getString(SearchItemWithAddressQuery$ItemColumn.ITEM_PHONE_NUMBER.ordinal()), imageResolver);
    }

    /**
     * The cursor must come from the address query, whose columns follow AddressColumn order;
     * latitude and longitude are read as int, and the provider id is passed through as the engine
     * id.
     */
    public static MobileSearchAddressImpl inflateAddress(Cursor engineItemCursor, SearchProvider searchProvider,
                    ImageResolver imageResolver) {
        return SearchAddressDBTable.inflate(engineItemCursor.getLong(SearchItemWithAddressQuery$AddressColumn.ADDRESS_ID.ordinal()),
                        engineItemCursor.getString(SearchItemWithAddressQuery$AddressColumn.ADDRESS_TEXT_ADDRESS.ordinal()),
                        engineItemCursor.getInt(SearchItemWithAddressQuery$AddressColumn.ADDRESS_LABEL_ID.ordinal()),
                        engineItemCursor.getInt(SearchItemWithAddressQuery$AddressColumn.ADDRESS_IS_HIDDEN.ordinal()),
                        engineItemCursor.getInt(SearchItemWithAddressQuery$AddressColumn.ADDRESS_IS_RESOLVED.ordinal()),
                        engineItemCursor.getInt(SearchItemWithAddressQuery$AddressColumn.ADDRESS_LATITUDE.ordinal()),
                        engineItemCursor.getInt(SearchItemWithAddressQuery$AddressColumn.ADDRESS_LONGITUDE.ordinal()),
                        searchProvider.getId(), imageResolver);
    }

}
