/*
 * Exposes an app's SharedPreferences read-only through a ContentProvider. A query URI names a
 * preferences file, a key and a value type. query reads that one value into a single-row cursor
 * whose only column is named after the key. It also registers the URI with a per-file
 * SharedPreferencesObserver so later edits of that key notify content observers.
 * getSharedPreferenceUri builds URIs in the same layout.
 */
package com.obsatro.navui.mobilesystemport.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPreferencesProvider extends ContentProvider {
    /**
     * One observer per preferences name, created lazily in query and never removed; the map keeps
     * a strong reference, which SharedPreferences does not keep for its listeners.
     */
    private Map<String, SharedPreferencesObserver> observers;

    @Override
    public boolean onCreate() {
        observers = new HashMap<String, SharedPreferencesObserver>();
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
            final String sortOrder) {
        // Stays null, and null is returned, when the path does not have exactly three segments.
        MatrixCursor cursor = null;
        List<String> pathSegments = uri.getPathSegments();
        // Expected path: <preferences name>/<key>/<type>
        if (pathSegments.size() == 3) {
            String name = pathSegments.get(0);
            SharedPreferences preferences = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferencesObserver observer;
            // Lookup and creation share one lock so two concurrent queries for the same name
            // cannot register two listeners.
            synchronized (observers) {
                if (observers.containsKey(name)) {
                    observer = observers.get(name);
                } else {
                    observer = new SharedPreferencesObserver(this);
                    preferences.registerOnSharedPreferenceChangeListener(observer);
                    observers.put(name, observer);
                }
            }
            String key = pathSegments.get(1);
            // Querying is what enables notifications: a key never queried produces none.
            observer.registerUri(key, uri);
            cursor = new MatrixCursor(new String[] {key});
            // valueOf throws IllegalArgumentException for a segment that is not exactly a constant
            // name, for example int or Bool.
            SharedPreferencesType type = SharedPreferencesType.valueOf(pathSegments.get(2));
            switch (type) {
                case BOOLEAN:
                    boolean defaultBoolean = false;
                    // A default is read from selectionArgs[0] only when selection is exactly
                    // defaultValue; Boolean.valueOf gives true only for true in any letter case,
                    // so yes gives false.
                    if ("defaultValue".equals(selection)) {
                        String selArg = selectionArgs[0];
                        defaultBoolean = Boolean.valueOf(selArg).booleanValue();
                    }
                    cursor.newRow().add(Boolean.valueOf(preferences.getBoolean(key, defaultBoolean)));
                    break;
                case INT:
                    int defaultInt = 0;
                    if ("defaultValue".equals(selection)) {
                        String selArg = selectionArgs[0];
                        // A non-integer argument such as 1.5 makes Integer.valueOf throw
                        // NumberFormatException.
                        defaultInt = Integer.valueOf(selArg).intValue();
                    }
                    cursor.newRow().add(Integer.valueOf(preferences.getInt(key, defaultInt)));
                    break;
                case FLOAT:
                    float defaultFloat = 0.0f;
                    if ("defaultValue".equals(selection)) {
                        String selArg = selectionArgs[0];
                        defaultFloat = Float.valueOf(selArg).floatValue();
                    }
                    cursor.newRow().add(Float.valueOf(preferences.getFloat(key, defaultFloat)));
                    break;
                case STRING:
                    String defaultString = "";
                    if ("defaultValue".equals(selection)) {
                        defaultString = selectionArgs[0];
                    }
                    cursor.newRow().add(preferences.getString(key, defaultString));
                    break;
                default:
                    break;
            }
        }
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        // Writes are not supported; insert, delete and update all throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Builds the layout query parses: name settings, key volume and INT give path
     * settings/volume/INT under the authority made of the package name plus .sharedpreferences.
     */
    public static Uri getSharedPreferenceUri(final Context context, final String preferencesName, final String key,
            final SharedPreferencesType type) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(context.getPackageName() + ".sharedpreferences");
        builder.appendPath(preferencesName);
        builder.appendPath(key);
        builder.appendPath(type.name());
        return builder.build();
    }

    /**
     * Constant names form the third path segment, so renaming one breaks parsing of URIs built
     * with the old name.
     */
    public enum SharedPreferencesType {

        BOOLEAN, INT, FLOAT, STRING;
    }
}
