/*
 * Checks the content provider that exposes named shared preferences to other processes. A URI
 * built from the file name, a key and a value type is queried for a one-column cursor named after
 * the key. Writing that key notifies observers of its URI, a missing key reads as a default, and a
 * URI without key and type gives a null cursor. `setUp` registers the provider under the package
 * name plus ".sharedpreferences", the authority the resolver needs in order to route URIs from
 * `getSharedPreferenceUri` to it.
 */
package com.obsatro.navui.mobilesystemport.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.obsatro.navui.mobilesystemport.provider.SharedPreferencesProvider.SharedPreferencesType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Other processes read the settings through the content URIs of the provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesProviderTest {

    private static final String PREFERENCES = "com.obsatro.navui.settings";
    private static final String KEY = "com.obsatro.navui.setting.Distance";

    private Context context;
    private ContentResolver resolver;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // This authority must match the one `getSharedPreferenceUri` builds; the last test writes
        // the same authority by hand.
        Robolectric.setupContentProvider(SharedPreferencesProvider.class,
                context.getPackageName() + ".sharedpreferences");
        resolver = context.getContentResolver();
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Queries the URI for `key` and `type` in PREFERENCES, passing `selection` and `selectionArgs`
     * through, with null projection and sort order.
     */
    private Cursor query(final String key, final SharedPreferencesType type, final String selection,
            final String... selectionArgs) {
        return resolver.query(SharedPreferencesProvider.getSharedPreferenceUri(context, PREFERENCES, key, type),
                null, selection, selectionArgs, null);
    }

    @Test
    public void aSettingIsReadThroughItsUriAndItsChangesAreNotified() {
        // `commit` writes synchronously, so the value is in place before the query below.
        preferences.edit().putInt(KEY, 2).commit();
        final Uri uri = SharedPreferencesProvider.getSharedPreferenceUri(context, PREFERENCES, KEY,
                SharedPreferencesType.INT);

        final Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The single column is named after the key itself.
        assertEquals(KEY, cursor.getColumnName(0));
        assertEquals(2, cursor.getInt(0));
        cursor.close();

        final List<Uri> changed = new ArrayList<Uri>();
        // With `notifyForDescendants` false, only a notification for exactly this URI reaches the
        // observer.
        resolver.registerContentObserver(uri, false, new ContentObserver(null) {
            @Override
            public void onChange(final boolean selfChange, final Uri changedUri) {
                changed.add(changedUri);
            }
        });
        // Changing another key sends nothing for this URI. The next commit on KEY brings exactly
        // one notification.
        preferences.edit().putString("com.obsatro.navui.setting.other", "x").commit();
        preferences.edit().putInt(KEY, 3).commit();
        assertEquals(1, changed.size());
        assertEquals(uri, changed.get(0));
    }

    @Test
    public void aMissingSettingReadsAsTheDefaultOfTheSelectionOrOfItsType() {
        // A "defaultValue" selection supplies the fallback. "TRUE" reads back as "true", so the
        // argument is parsed as a boolean and not simply echoed.
        Cursor cursor = query("missing.boolean", SharedPreferencesType.BOOLEAN, "defaultValue", "TRUE");
        assertTrue(cursor.moveToFirst());
        assertEquals("true", cursor.getString(0));

        cursor = query("missing.float", SharedPreferencesType.FLOAT, "defaultValue", "1.5");
        assertTrue(cursor.moveToFirst());
        assertEquals(1.5f, cursor.getFloat(0), 0f);

        // A selection other than "defaultValue" is ignored, so the INT type's default of 0 is
        // returned.
        cursor = query("missing.int", SharedPreferencesType.INT, "otherSelection", "7");
        assertTrue(cursor.moveToFirst());
        assertEquals(0, cursor.getInt(0));

        // With no selection at all, a missing STRING reads as an empty string.
        cursor = query("missing.string", SharedPreferencesType.STRING, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("", cursor.getString(0));
    }

    @Test
    public void aUriWithoutKeyAndTypeGivesNoCursor() {
        // The path holds only the preferences name, with no key or type segments.
        final Uri uri = new Uri.Builder().scheme("content").authority(context.getPackageName() + ".sharedpreferences")
                .appendPath(PREFERENCES).build();
        assertNull(resolver.query(uri, null, null, null, null));
    }
}
