/*
 * Assembles a pair of SQL queries over SearchItem and SearchAddress from optional, chainable
 * filters. Each setter adds a WHERE fragment and its values to parallel address or item lists.
 * build joins the tables only where the filters need it and returns both query strings with one
 * shared argument array. A filter set twice is added twice, and both conditions are ANDed.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchItemWithAddressQuery$Builder {

    private final List<String> addressWhereClauses = new ArrayList<String>();

    /**
     * Values for the ? marks in addressWhereClauses, in the same order; each setter adds its
     * clause and its values together, so positions stay aligned.
     */
    private final List<String> addressArguments = new ArrayList<String>();

    private final List<String> itemWhereClauses = new ArrayList<String>();

    private final List<String> itemArguments = new ArrayList<String>();

    private boolean orderByName;

    private final Joiner SPACE_JOINER = Joiner.on(" ");

    private final Joiner AND_JOINER = Joiner.on(" AND ");

    public static SearchItemWithAddressQuery$Builder newBuilder() {
        return new SearchItemWithAddressQuery$Builder();
    }

    public SearchItemWithAddressQuery$Builder setArea(final BoundingBox boundingBox) {
        addressWhereClauses.add("SearchAddress.latitude >= ? AND SearchAddress.latitude <= ? AND "
                        + "SearchAddress.longitude >= ? AND SearchAddress.longitude <= ?");

        Wgs84Coordinate bottomLeftCoordinate = boundingBox.getBottomLeft();
        Wgs84Coordinate topRightCoordinate = boundingBox.getTopRight();
        // Order matches the placeholders above: bottom-left latitude, top-right latitude,
        // bottom-left longitude, top-right longitude. This gives an inclusive range test on each
        // axis, with values bound as decimal strings.
        String[] args = new String[] { String.valueOf(bottomLeftCoordinate.getLatitude()),
                String.valueOf(topRightCoordinate.getLatitude()), String.valueOf(bottomLeftCoordinate.getLongitude()),
                String.valueOf(topRightCoordinate.getLongitude()) };
        Collections.addAll(addressArguments, args);
        return this;
    }

    public SearchItemWithAddressQuery$Builder setHidden(final boolean hidden) {
        addressWhereClauses.add(SearchItemWithAddressQuery.HIDDEN_CLAUSE);
        addressArguments.add(SearchItemWithAddressQuery.toSqlBoolean(hidden));
        return this;
    }

    public SearchItemWithAddressQuery$Builder setResolved(final boolean resolved) {
        addressWhereClauses.add(SearchItemWithAddressQuery.RESOLVED_CLAUSE);
        addressArguments.add(SearchItemWithAddressQuery.toSqlBoolean(resolved));
        return this;
    }

    public SearchItemWithAddressQuery$Builder setItemName(final String itemName) {
        itemWhereClauses.add(SearchItemWithAddressQuery.ITEM_NAME_CLAUSE);
        // Wrapped in % for a substring match, so "ann" binds as "%ann%"; any % or _ inside
        // itemName also acts as a LIKE wildcard.
        itemArguments.add("%" + itemName + "%");
        return this;
    }

    public SearchItemWithAddressQuery$Builder setItemId(final long itemId) {
        itemWhereClauses.add(SearchItemWithAddressQuery.ITEM_ID_CLAUSE);
        itemArguments.add(String.valueOf(itemId));
        return this;
    }

    public SearchItemWithAddressQuery$Builder setOrderByName(final boolean orderByName) {
        this.orderByName = orderByName;
        return this;
    }

    public SearchItemWithAddressQuery build() {

        // Create response objects
        final ArrayList<String> combinedArguments = Lists.newArrayList(addressArguments);
        // Address values come first because concatLists also puts the address clauses before the
        // item clauses, so the n-th value fills the n-th ? in the joined WHERE text.
        combinedArguments.addAll(itemArguments);
        final String[] queryArguments = combinedArguments.toArray(new String[combinedArguments.size()]);

        // Build item query
        final StringBuilder itemQueryBuilder = new StringBuilder(SearchItemWithAddressQuery.ITEM_SELECT);

        // Add join for addresses, if present
        if (!addressWhereClauses.isEmpty()) {
            // Only address filters add the LEFT JOIN. For example,
            // setHidden(false).setItemName("ann") gives "... LEFT JOIN SearchAddress ON
            // SearchAddress.fkSearchItemID = SearchItem._id WHERE SearchAddress.ishidden = ? AND
            // SearchItem.name LIKE ?" with arguments ["0", "%ann%"].
            itemQueryBuilder.append(" ");
            SPACE_JOINER.appendTo(itemQueryBuilder, "LEFT", "JOIN", new Object[] { "SearchAddress", "ON",
                            SearchItemWithAddressQuery$AddressColumn.ADDRESS_FK_ID, "=", SearchItemWithAddressQuery$ItemColumn.ITEM_ID });
        }

        // Add where clauses, if present
        if (!addressWhereClauses.isEmpty() || !itemWhereClauses.isEmpty()) {
            final StringBuilder whereClause = new StringBuilder();
            AND_JOINER.appendTo(whereClause, SearchItemWithAddressQuery$Builder.concatLists(addressWhereClauses, itemWhereClauses));
            itemQueryBuilder.append(" WHERE ").append(whereClause);
        }

        // Before ordering, must group to avoid duplicates
        if (!addressWhereClauses.isEmpty()) {
            // With the join, an item with three matching addresses yields three rows, and grouping
            // on the item id folds them into one; SQL requires this clause ahead of ORDER BY.
            itemQueryBuilder.append(" GROUP BY ").append(SearchItemWithAddressQuery$ItemColumn.ITEM_ID);
        }

        // Add ordering, if needed
        if (orderByName) {
            itemQueryBuilder.append(" ").append(SearchItemWithAddressQuery.ORDER_BY_NAME);
        }

        final String itemQueryString = itemQueryBuilder.toString();

        // Build address query
        final StringBuilder addressQueryBuilder = new StringBuilder(SearchItemWithAddressQuery.ADDRESS_SELECT);

        // Add join for items, if any filter is set
        if (!addressWhereClauses.isEmpty() || !itemWhereClauses.isEmpty()) {
            // An inner JOIN returns only addresses that have a matching item, and the WHERE text
            // is repeated exactly so the shared argument array fits here too; with no filters,
            // every address is selected.
            addressQueryBuilder.append(" ");
            SPACE_JOINER.appendTo(addressQueryBuilder, "JOIN", "SearchItem", new Object[] { "ON",
                            SearchItemWithAddressQuery$AddressColumn.ADDRESS_FK_ID, "=", SearchItemWithAddressQuery$ItemColumn.ITEM_ID });

            // Add where clauses
            addressQueryBuilder.append(" WHERE ");
            AND_JOINER.appendTo(addressQueryBuilder, SearchItemWithAddressQuery$Builder.concatLists(addressWhereClauses, itemWhereClauses));
        }

        String addressQueryString = addressQueryBuilder.toString();

        // Passing the same array for both queries works only because both WHERE clauses are built
        // from identical text in identical order.
        return new SearchItemWithAddressQuery(itemQueryString, addressQueryString, queryArguments, queryArguments, (byte) 0);
    }

    // Concatenates both lists into a new list
    private static <T> List<T> concatLists(final List<T> listOne, final List<T> listTwo) {
        // Both sources are in-memory iterables, so blockingGet returns at once; two empty lists
        // give an empty list.
        final Observable<T> listOneStream = Observable.fromIterable(listOne);
        final Observable<T> listTwoStream = Observable.fromIterable(listTwo);
        return listOneStream.concatWith(listTwoStream).toList().blockingGet();
    }
}
