/*
 * Exercises the encrypted database helper through three behaviours. The database opens only with
 * the key it was created or re-keyed with. The dict table keeps one row per key, with later writes
 * replacing earlier ones. Deleting an entitlement row also removes the map rows that refer to it.
 * Statements come from the table classes' SQL builders and are bound through their column index
 * constants, and each test uses its own database file name.
 */
package com.obsatro.navui.mobilecontentkit.localrepo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepositoryInternalException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local content repository's database: its key, its dictionary, and its tables' links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalRepositoryDBHelperTest {

    private static String value(final SQLiteDatabase database, final String key) {
        // Querying with the table's own field list keeps valueIndex in line with the returned
        // columns. The method returns null when no row has the key.
        try (Cursor cursor = database.query("dict", StringDictDBTable.getSqlAllTableFields(), "key = ?", new String[] {key},
                null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(StringDictDBTable.valueIndex) : null;
        }
    }

    @Test
    public void opensOnlyWithItsKey() {
        final Context context = RuntimeEnvironment.getApplication();
        LocalRepositoryDBHelper helper = new LocalRepositoryDBHelper(context, "Content.db", 2);
        // The first open with a key creates the file encrypted under that key. Version 2 is passed
        // unchanged to every helper in these tests.
        final SQLiteDatabase created = helper.getWritableDatabase("first key");
        final SQLiteStatement insert = created.compileStatement(StringDictDBTable.preparedStatementInsertOrUpdate("dict"));
        StringDictDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(insert, "k", "v");
        insert.execute();
        // Closing and building a new helper makes the next open start from the file under a given
        // key instead of an open handle.
        helper.close();

        helper = new LocalRepositoryDBHelper(context, "Content.db", 2);
        try {
            // A wrong key fails at open time with SQLiteException rather than returning unreadable
            // data.
            helper.getWritableDatabase("other key");
            fail("opened with another key");
        } catch (final SQLiteException expected) {
            // as an encrypted database refuses a wrong key
        }
        final SQLiteDatabase reopened = helper.getWritableDatabase("first key");
        assertEquals("v", value(reopened, "k"));
        // changePassword re-keys the open database, so from here on only "second key" opens the
        // file.
        reopened.changePassword("second key");
        helper.close();

        helper = new LocalRepositoryDBHelper(context, "Content.db", 2);
        try {
            helper.getWritableDatabase("first key");
            fail("the old key still opens it");
        } catch (final SQLiteException expected) {
            // the key was changed
        }
        helper.getWritableDatabase("second key");
        helper.close();
    }

    @Test
    public void theDictionaryKeepsTheLatestValueOfAKey() {
        final LocalRepositoryDBHelper helper = new LocalRepositoryDBHelper(RuntimeEnvironment.getApplication(), "Dict.db", 2);
        final SQLiteDatabase database = helper.getWritableDatabase("key");
        final SQLiteStatement statement = database.compileStatement(StringDictDBTable.preparedStatementInsertOrUpdate("dict"));
        // One compiled statement is rebound and executed three times. The second write for "muid"
        // replaces the first row instead of adding another.
        StringDictDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(statement, "muid", "first");
        statement.execute();
        StringDictDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(statement, "muid", "second");
        statement.execute();
        // A null value is accepted and still creates a row. That is why the count below is 2: one
        // row for "muid" and one for "session".
        StringDictDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(statement, "session", null);
        statement.execute();
        assertEquals("second", value(database, "muid"));
        try (Cursor cursor = database.query("dict", null, null, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
        try {
            // An empty key is refused while the values are bound, before any execute, with the
            // repository's internal exception.
            StringDictDBTable.deflateIntoAllTableFieldsPreparedSQLStatement(statement, "", "value");
            fail("an empty key was taken");
        } catch (final LocalRepositoryInternalException expected) {
            // a value needs a key
        }
        helper.close();
    }

    @Test
    public void removingAnEntitlementRemovesItsMap() {
        final LocalRepositoryDBHelper helper = new LocalRepositoryDBHelper(RuntimeEnvironment.getApplication(), "Maps.db", 2);
        final SQLiteDatabase database = helper.getWritableDatabase("key");

        // Columns are bound at their zero-based index constants plus one, because SQLite bind
        // positions start at 1.
        final SQLiteStatement entitlement = database.compileStatement(EntitlementDBTable.preparedStatementInsert("entitlements"));
        for (long id = 1; id <= 2; id++) {
            // clearBindings keeps values from the previous loop pass out of any column not bound
            // in this pass.
            entitlement.clearBindings();
            entitlement.bindLong(EntitlementDBTable.idIndex + 1, id);
            entitlement.bindLong(EntitlementDBTable.typeIndex + 1, 1);
            entitlement.bindLong(EntitlementDBTable.subtypeIndex + 1, 0);
            entitlement.bindString(EntitlementDBTable.nameIndex + 1, "Map " + id);
            entitlement.bindLong(EntitlementDBTable.tokenBudgetIndex + 1, 1);
            entitlement.bindLong(EntitlementDBTable.expireDateIndex + 1, 0);
            entitlement.execute();
        }
        final SQLiteStatement map = database.compileStatement(MapDBTable.preparedStatementInsert("maps"));
        for (long id = 1; id <= 2; id++) {
            map.clearBindings();
            // Each map row refers to the entitlement with the same id, 1 or 2, through its foreign
            // key column.
            map.bindLong(MapDBTable.fkEntitlementIdIndex + 1, id);
            map.bindLong(MapDBTable.lat1Index + 1, 50000000);
            map.bindLong(MapDBTable.lat2Index + 1, 54000000);
            map.bindLong(MapDBTable.lon1Index + 1, 3000000);
            map.bindLong(MapDBTable.lon2Index + 1, 7000000);
            map.bindString(MapDBTable.thumbIndex + 1, "thumb" + id);
            map.execute();
        }

        // delete reports exactly one removed entitlement. The maps table is never touched
        // directly, yet the test expects the map of entitlement 1 to be gone, leaving only the row
        // for entitlement 2.
        assertEquals(1, database.delete("entitlements", "_id = ?", new String[] {"1"}));
        try (Cursor cursor = database.query("maps", MapDBTable.allTableFields(), null, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(2L, cursor.getLong(MapDBTable.fkEntitlementIdIndex));
            assertEquals("thumb2", cursor.getString(MapDBTable.thumbIndex));
        }
        helper.close();
    }
}
