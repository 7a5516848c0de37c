/*
 * Stores one search provider's items and their addresses in a SQLite file of its own and reads
 * them back as RxJava observables. Each write runs in a transaction: the item row is written, the
 * item's old addresses are deleted, and each current address is inserted again through a compiled
 * statement. The batch methods reuse compiled statements across the whole list and check for
 * thread interruption after each item. Reads build one SearchItemWithAddressQuery that yields two
 * SQL queries, one for addresses grouped by item id and one for items, and join the results in
 * memory. The connection is opened writable in the constructor and shared by every method until
 * close.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.MobileSearchAddressImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.contacts.datastore.SearchProviderTransactionalDataStore;
import com.obsatro.navui.mobilesearchkit.longrunningoperation.LongRunningOperationUtility;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.util.BoundingBox;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearchProviderDatabaseDataStore implements SearchProviderTransactionalDataStore {
    private final SearchProviderDatabaseHelper dbHelper;
    /**
     * Opened once in the constructor and used by every read and write, so all calls go through one
     * connection owned by dbHelper.
     */
    private final SQLiteDatabase database;
    private final SearchProvider searchProvider;
    private final ImageResolver imageResolver;

    public SearchProviderDatabaseDataStore(Context context, SearchProvider searchProvider, ImageResolver imageResolver) {
        this.searchProvider = searchProvider;
        // The file name carries the provider id, so a provider with id 7 uses
        // "SearchProviderDBStore7.db" and providers never share rows. Version 1 means the helper
        // builds the schema the first time the file is opened.
        dbHelper = new SearchProviderDatabaseHelper(context, "SearchProviderDBStore" + this.searchProvider.getId() + ".db", 1);
        this.database = dbHelper.getWritableDatabase();
        this.imageResolver = imageResolver;
    }

    @Override
    public void close() {
        dbHelper.close();
    }

    @Override
    public List<MobileSearchItemImpl> getAll() {
        // The empty query has no filters, and addressOnly is false, so items without addresses are
        // still returned with an empty address list. blockingGet runs the whole query on the
        // calling thread and waits for it.
        return performQuery(SearchItemWithAddressQuery$Builder.newBuilder().build(), false).toList().blockingGet();
    }

    // utility methods
    private boolean upsertItem(MobileSearchItemImpl searchItem) {
        // The item row, the address delete and the address inserts share one transaction, so an
        // item is never left with only part of its addresses.
        database.beginTransaction();
        try {
            ContentValues searchItemValues = new ContentValues();
            searchItemValues.put("_id", searchItem.getId());
            searchItemValues.put("name", searchItem.getName());
            if(searchItem.getSourceImageURI() != null) {
                searchItemValues.put("icon", searchItem.getSourceImageURI().toString());
            } else {
                searchItemValues.putNull("icon");
            }
            searchItemValues.put("phonenumber", searchItem.getPhoneNumber());
            // replace inserts the row or, when the _id already exists, writes the new values in
            // its place. This lets insert and update share this one path.
            database.replace("SearchItem", null, searchItemValues);

            // clear all associated addresses
            database.delete(
                    "SearchAddress",
                    "fkSearchItemID = ?", new String[]{String.valueOf(searchItem.getId())}
            );
            // The statement is compiled once for all of this item's addresses and closed in the
            // finally block even if an insert throws.
            final SQLiteStatement addressInsertStatement = database.compileStatement(SearchAddressDBTable.INSERT_STATEMENT);
            try {
                insertAddresses(searchItem, addressInsertStatement);
            } finally {
                addressInsertStatement.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            // Returning here skips setTransactionSuccessful, so endTransaction in the finally
            // block rolls back the item row and every address change. Exceptions other than
            // SQLException still roll back but reach the caller.
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    // CRUD methods
    @Override
    public boolean insert(MobileSearchItemImpl searchItem) {
        return upsertItem(searchItem);
    }

    @Override
    public boolean update(MobileSearchItemImpl searchItem) {
        return upsertItem(searchItem);
    }

    @Override
    public boolean delete(MobileSearchItemImpl searchItem) {
        // This runs as a single statement without an explicit transaction. It returns true even
        // when no row has the given id, and false only on SQLException.
        try {
            database.delete("SearchItem",
                    "_id = ? ",
                    new String[]{String.valueOf(searchItem.getId())}
            );
        } catch (SQLException e) {
            return false;
        }
        return true;
    }

    /**
     * The caller owns the statement and the surrounding transaction. Each pass binds every field,
     * including the owning item's id, and then executes the insert.
     */
    private void insertAddresses(MobileSearchItemImpl searchItem, SQLiteStatement addressInsertStatement) {
        for (MobileSearchAddressImpl searchAddress : searchItem.getAddresses()) {
            // delete any existing address with the same ID
            database.delete(
                    "SearchAddress",
                    "_id = ?", new String[]{String.valueOf(searchAddress.getId())}
            );
            // The fkSearchItemID delete only cleared this item's addresses, so a row with this
            // address _id could still sit under another item; it is removed first by its own id.
            SearchAddressDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(searchAddress, searchItem.getId(), addressInsertStatement);
            addressInsertStatement.executeInsert();
        }
    }

    private boolean upsertItems(List<MobileSearchItemImpl> searchItems) throws InterruptedException {
        // A null or empty list returns false before any transaction is opened.
        if (searchItems == null || searchItems.isEmpty()) {
            return false;
        }
        database.beginTransaction();
        try {
            final SQLiteStatement searchItemSQLStatement = database.compileStatement(SearchItemDBTable.INSERT_STATEMENT);
            final SQLiteStatement deleteSearchItemAddressesSQLStatement = database.compileStatement("DELETE FROM SearchAddress WHERE fkSearchItemID = ?");
            final SQLiteStatement addressInsertStatement = database.compileStatement(SearchAddressDBTable.INSERT_STATEMENT);
            try {
                for (MobileSearchItemImpl searchItem : searchItems) {
                    SearchItemDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(searchItem, searchItemSQLStatement);
                    searchItemSQLStatement.execute();
                    // clear all associated addresses
                    deleteSearchItemAddressesSQLStatement.clearBindings();
                    deleteSearchItemAddressesSQLStatement.bindLong(1, searchItem.getId());
                    deleteSearchItemAddressesSQLStatement.execute();

                    insertAddresses(searchItem, addressInsertStatement);
                    // An interrupt raises InterruptedException, which is not caught here. The
                    // finally block still closes the statements and ends the transaction without
                    // marking it successful, so the whole batch rolls back.
                    LongRunningOperationUtility.throwIfInterrupted();
                }
            } finally {
                searchItemSQLStatement.close();
                deleteSearchItemAddressesSQLStatement.close();
                addressInsertStatement.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    @Override
    public boolean batchInsert(List<MobileSearchItemImpl> searchItems) throws InterruptedException {
        return upsertItems(searchItems);
    }

    @Override
    public boolean batchUpdate(List<MobileSearchItemImpl> searchItems) throws InterruptedException {
        return upsertItems(searchItems);
    }

    @Override
    public boolean batchDelete(List<MobileSearchItemImpl> searchItems) throws InterruptedException {
        if (searchItems == null || searchItems.isEmpty()) {
            return false;
        }
        database.beginTransaction();
        try {
            final SQLiteStatement deleteSearchItemsSQLStatement = database.compileStatement(
                    "DELETE FROM SearchItem WHERE _id = ? "
            );
            try {
                // Clearing the bindings once is enough because every pass rebinds parameter 1 with
                // the next id before executing.
                deleteSearchItemsSQLStatement.clearBindings();
                for (MobileSearchItemImpl searchItem : searchItems) {
                    deleteSearchItemsSQLStatement.bindLong(1, searchItem.getId());
                    deleteSearchItemsSQLStatement.execute();
                    // As in upsertItems, an interrupt leaves the transaction unmarked, so none of
                    // the deletes in the batch are kept.
                    LongRunningOperationUtility.throwIfInterrupted();
                }
            } finally {
                deleteSearchItemsSQLStatement.close();
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    @Override
    public void clear() {
        try {
            // Address rows are deleted before item rows. Unlike the write methods, a failure here
            // is rethrown rather than reported as false.
            database.delete("SearchAddress", null, null);
            database.delete("SearchItem", null, null);
        } catch (SQLException e) {
            throw new IllegalStateException("Problem occurred while deleting all tables from DB!", e);
        }
    }

    @Override
    public boolean isEmpty() {
        // COUNT(*) always returns exactly one row, so moveToFirst has a row to read. On
        // SQLException the method returns the initial value, false.
        final Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM SearchItem", null);
        boolean emptyDatabase = false;
        try {
            cursor.moveToFirst();
            int searchItemRowCount = cursor.getInt(0);
            emptyDatabase = searchItemRowCount == 0;
        } catch (SQLException e) {
            return emptyDatabase;
        } finally {
            cursor.close();
        }
        return emptyDatabase;
    }

    @Override
    public Observable<MobileSearchItemImpl> search(String searchTerm, BoundingBox area) {
        SearchItemWithAddressQuery$Builder searchPlaceQueryBuilder = SearchItemWithAddressQuery$Builder.newBuilder();
        // When an area is given, the query is limited to resolved addresses inside it, and
        // addressOnly becomes true so items with no matching address are dropped. Without an area,
        // every item is kept and the results are sorted by name.
        if (area != null) {
            searchPlaceQueryBuilder.setArea(area).setResolved(true);
        } else {
            searchPlaceQueryBuilder.setOrderByName(true);
        }
        // A null or empty term adds no name filter, so search(null, null) returns every item
        // ordered by name.
        if (!TextUtils.isEmpty(searchTerm)) {
            searchPlaceQueryBuilder.setItemName(searchTerm);
        }
        return performQuery(searchPlaceQueryBuilder.build(), area != null);
    }

    @com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public Observable<MobileSearchItemImpl> performQuery(final SearchItemWithAddressQuery query, final boolean addressOnly) {
        // Nothing runs until subscription. Both queries then run on the subscribing thread, and
        // each stage checks for disposal so that a cancelled subscriber stops further work.
        return Observable.create(new ObservableOnSubscribe<MobileSearchItemImpl>() {
            @Override
            public void subscribe(ObservableEmitter<MobileSearchItemImpl> emitter) {
                if (emitter.isDisposed()) {
                    return;
                }
                // Addresses are read first and grouped by owning item id, so each item below takes
                // its list with one map lookup.
                final Map<String, LinkedList<MobileSearchAddressImpl>> dbAddressMap
                        = queryAddressMap(query, emitter);
                if (emitter.isDisposed()) {
                    return;
                }
                List<MobileSearchItemImpl> searchItems = queryItems(query, emitter);
                if (emitter.isDisposed()) {
                    return;
                }
                List<MobileSearchItemImpl> filteredItems = new LinkedList<>();
                for (MobileSearchItemImpl previousSearchItem : searchItems) {
                    // The key is built the same way as in queryAddressMap, from the long id, so
                    // item 42 looks up "42". The output keeps the order of the item query.
                    final LinkedList<MobileSearchAddressImpl> dbSearchAddresses = dbAddressMap.get(String.valueOf(previousSearchItem.getId()));
                    if (dbSearchAddresses != null && !dbSearchAddresses.isEmpty()) {
                        previousSearchItem.setAddresses(dbSearchAddresses);
                        filteredItems.add(previousSearchItem);
                    } else if (!addressOnly) {
                        previousSearchItem.setAddresses(new LinkedList<MobileSearchAddressImpl>());
                        filteredItems.add(previousSearchItem);
                    }
                }
                for (MobileSearchItemImpl searchItem : filteredItems) {
                    emitter.onNext(searchItem);
                }
                emitter.onComplete();
            }
        });
    }

    final Map<String, LinkedList<MobileSearchAddressImpl>> queryAddressMap(SearchItemWithAddressQuery query, ObservableEmitter emitter) {
        final HashMap<String, LinkedList<MobileSearchAddressImpl>> dbAddresses = new HashMap<>();
        final Cursor cursor = database.rawQuery(query.getAddressQuery(), query.getAddressQueryArguments());
        try {
            // The loop also stops once the subscriber disposes, which then returns a partial map.
            // On SQLException the error goes to the emitter and null is returned.
            while (cursor.moveToNext() && !emitter.isDisposed()) {
                final String addressKey = String.valueOf(cursor.getLong(SearchItemWithAddressQuery$AddressColumn.ADDRESS_FK_ID.ordinal()));
                LinkedList<MobileSearchAddressImpl> dbSearchAddressList = dbAddresses.get(addressKey);
                if (dbSearchAddressList == null) {
                    dbSearchAddressList = new LinkedList<>();
                    dbAddresses.put(String.valueOf(addressKey), dbSearchAddressList);
                }
                // Rows that share an item id are appended to the same list in cursor order.
                dbSearchAddressList.add(SearchItemWithAddressQuery.inflateAddress(cursor, searchProvider, imageResolver));
            }
        } catch (SQLException e) {
            emitter.onError(e);
            return null;
        } finally {
            cursor.close();
        }
        return dbAddresses;
    }

    final List<MobileSearchItemImpl> queryItems(SearchItemWithAddressQuery query, ObservableEmitter emitter) {
        final LinkedList<MobileSearchItemImpl> searchItems = new LinkedList<>();
        final Cursor cursor = database.rawQuery(query.getItemQuery(), query.getItemQueryArguments());
        try {
            // Like the address read, the loop stops on disposal, and on SQLException it reports
            // the error through the emitter and returns null.
            while (cursor.moveToNext() && !emitter.isDisposed()) {
                searchItems.add(SearchItemWithAddressQuery.inflateItem(cursor, searchProvider, imageResolver));
            }
        } catch (SQLException e) {
            emitter.onError(e);
            return null;
        } finally {
            cursor.close();
        }
        return searchItems;
    }

    @Override
    public MobileSearchItemImpl getSearchItem(long searchItemId) {
        // singleElement yields a Maybe, so blockingGet returns null when no item has the id and
        // throws if more than one element is emitted.
        return performQuery( SearchItemWithAddressQuery$Builder.newBuilder().setItemId(searchItemId).build(), false).singleElement().blockingGet();
    }

    @Override
    public void reset() {
        // This sets ishidden to 0 on every address row. rawQuery does not run its statement until
        // the cursor is moved, so the moveToFirst call is what applies the update.
        final Cursor cursor = database.rawQuery(
                "UPDATE SearchAddress SET ishidden = 0"
                , null);
        cursor.moveToFirst();
        cursor.close();
    }
}
