/*
 * Under Robolectric, creates the content database with one key and writes a row, then with fresh
 * helpers checks that another key is refused, the first key reads the row back, and after
 * changePassword only the new key opens the file.
 */
package net.sqlcipher.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.obsatro.navui.mobilecontentkit.localrepo.db.LocalRepositoryDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The content database opens only with the key it was made with, until the key is changed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalRepositoryDBHelperTest {

    @Test
    public void opensOnlyWithItsKey() {
        final Context context = RuntimeEnvironment.getApplication();
        LocalRepositoryDBHelper helper = new LocalRepositoryDBHelper(context, "Content.db", 2);
        final SQLiteDatabase created = helper.getWritableDatabase("first key");
        // Expects the table dict to exist as soon as the helper has created the database.
        created.execSQL("INSERT INTO dict(key, value) VALUES ('k', 'v')");
        helper.close();

        // A fresh helper each time, after close, so the file is opened again with the key given.
        helper = new LocalRepositoryDBHelper(context, "Content.db", 2);
        try {
            helper.getWritableDatabase("other key");
            // fail throws an AssertionError, which the SQLiteException catch below does not
            // swallow.
            fail("opened with another key");
        } catch (final SQLiteException expected) {
            // as an encrypted database refuses a wrong key
        }
        final SQLiteDatabase reopened = helper.getWritableDatabase("first key");
        try (Cursor cursor = reopened.query("dict", new String[] {"value"}, "key = ?", new String[] {"k"},
                null, null, null)) {
            // Without the row, getString fails instead of the test passing.
            cursor.moveToFirst();
            assertEquals("v", cursor.getString(0));
        }
        reopened.changePassword("second key");
        helper.close();

        helper = new LocalRepositoryDBHelper(context, "Content.db", 2);
        try {
            helper.getWritableDatabase("first key");
            fail("the old key still opens it");
        } catch (final SQLiteException expected) {
            // the key was changed
        }
        // No assertion: opening without an exception is the check.
        helper.getWritableDatabase("second key");
        helper.close();
    }
}
