/*
 * Creates and versions the SQLite schema behind the search provider store: a SearchItem table and
 * a SearchAddress table whose rows name their item through fkSearchItemID. Indexes cover item
 * names, that link column, the resolved and hidden flags, and the coordinate pair. Any version
 * change, up or down, drops both tables and rebuilds them, so all stored rows are lost.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchProviderDatabaseHelper extends SQLiteOpenHelper {

    /**
     * These index statements run only from onCreate, right after their tables are created.
     */
    private static final String SEARCH_ITEM_TABLE_INDEX_SEARCH_ITEM_NAME = "CREATE INDEX SearchItem_name_idx  ON SearchItem(name);";

    private static final String SEARCH_ADDRESS_TABLE_INDEX_FK_SEARCH_ITEM = "CREATE INDEX SearchAddress_fkSearchItemID_idx ON SearchAddress(fkSearchItemID);";

    private static final String SEARCH_ADDRESS_TABLE_INDEX_RESOLVED = "CREATE INDEX SearchAddress_isresolved_idx ON SearchAddress(isresolved);";

    private static final String SEARCH_ADDRESS_TABLE_INDEX_HIDDEN = "CREATE INDEX SearchAddress_ishidden_idx ON SearchAddress(ishidden);";

    private static final String SEARCH_ADDRESS_TABLE_INDEX_LAT_LON = "CREATE INDEX SearchAddress_latitude_longitude_idx ON SearchAddress(latitude, longitude);";

    public SearchProviderDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE SearchItem (_id INTEGER PRIMARY KEY,name TEXT, icon TEXT, phonenumber TEXT ); ");
        database.execSQL(SEARCH_ITEM_TABLE_INDEX_SEARCH_ITEM_NAME);
        // The foreign key is declared with ON DELETE and ON UPDATE CASCADE. SQLite applies these
        // only when foreign-key enforcement is turned on for the connection.
        database.execSQL("CREATE TABLE SearchAddress (_id INTEGER PRIMARY KEY,fkSearchItemID INTEGER, address TEXT, labelid INTEGER, latitude INTEGER not null DEFAULT 90000001, longitude INTEGER not null DEFAULT 180000001, isresolved BOOLEAN not null DEFAULT 0, ishidden BOOLEAN not null DEFAULT 0,  FOREIGN KEY (fkSearchItemID) REFERENCES SearchItem (_id) ON DELETE CASCADE ON UPDATE CASCADE );");
        database.execSQL(SEARCH_ADDRESS_TABLE_INDEX_FK_SEARCH_ITEM);
        database.execSQL(SEARCH_ADDRESS_TABLE_INDEX_RESOLVED);
        database.execSQL(SEARCH_ADDRESS_TABLE_INDEX_HIDDEN);
        database.execSQL(SEARCH_ADDRESS_TABLE_INDEX_LAT_LON);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // SearchAddress is dropped first because its rows refer to SearchItem.
        database.execSQL("DROP TABLE IF EXISTS SearchAddress");
        database.execSQL("DROP TABLE IF EXISTS SearchItem");
        onCreate(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // By default SQLiteOpenHelper throws on a downgrade. Routing the call to onUpgrade instead
        // rebuilds an empty schema.
        onUpgrade(database, oldVersion, newVersion);
    }
}
