package com.obsatro.belgradeapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's contacts as Android's contacts provider serves them: each contact of the test (one
 * raw contact each) with its name and, where it has one, its postal address (a data row of the
 * contact); a data row inserted for a raw contact is kept as the contact's.
 */
public class HostContacts extends ContentProvider {

    private final List<Object[]> contacts = new ArrayList<>();
    private final List<Object[]> data = new ArrayList<>();

    /** @return the host's contacts provider, registered under the contacts authority */
    static HostContacts install() {
        return Robolectric.setupContentProvider(HostContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with the given id and name, and the postal address where it is not null. */
    void add(final long id, final String name, final String postalAddress) {
        contacts.add(new Object[] {id, name, null});
        if (postalAddress != null) {
            data.add(new Object[] {100 + id, id, StructuredPostal.CONTENT_ITEM_TYPE, postalAddress, StructuredPostal.TYPE_HOME});
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
            final String sortOrder) {
        final boolean contactRows = uri.equals(ContactsContract.Contacts.CONTENT_URI) || uri.equals(ContactsContract.RawContacts.CONTENT_URI);
        if (!contactRows && !uri.equals(ContactsContract.Data.CONTENT_URI)) {
            return null;
        }
        // a selection by contact id gives its last argument; the data rows' contact id is their second column
        final String contactId = selection != null && selection.endsWith("= ?") ? selectionArgs[selectionArgs.length - 1] : null;
        final MatrixCursor cursor = new MatrixCursor(projection);
        for (final Object[] row : contactRows ? contacts : data) {
            if (contactId == null || contactId.equals(String.valueOf(row[contactRows ? 0 : 1]))) {
                cursor.addRow(Arrays.copyOf(row, projection.length));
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
        final long id = 100 + contacts.size() + data.size();
        data.add(new Object[] {id, values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID), values.getAsString(ContactsContract.Data.MIMETYPE),
                values.getAsString(StructuredPostal.FORMATTED_ADDRESS), values.getAsInteger(StructuredPostal.TYPE)});
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /** @return the postal addresses the contact has now */
    List<String> addressesOf(final long contactId) {
        final List<String> addresses = new ArrayList<>();
        for (final Object[] row : data) {
            if (row[1].equals(contactId) && StructuredPostal.CONTENT_ITEM_TYPE.equals(row[2])) {
                addresses.add((String) row[3]);
            }
        }
        return addresses;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
