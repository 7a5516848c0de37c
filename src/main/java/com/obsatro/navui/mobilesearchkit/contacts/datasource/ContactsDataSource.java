/*
 * Reads the device's contacts through the content resolver as search items, and writes edited
 * postal addresses back. Reads go through query, which loads the matching contact rows first and
 * then the phone and postal data rows of those contacts, so getAll and getItem share one path.
 * update first reads the item again with getItem, compares addresses by id, and sends inserts and
 * updates as one batch to the contacts provider.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datasource;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.MobileSearchAddressImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.contacts.ContactsSearchItemUtils;
import com.obsatro.navui.mobilesearchkit.longrunningoperation.LongRunningOperationUtility;
import com.obsatro.navui.searchext.SearchProvider;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's contacts as search items: a contact gives an item with the contact's id, name,
 * photo and first phone number, and one address per postal address, keyed by the data row id and
 * labelled with the postal address type.
 */
public class ContactsDataSource implements SearchProviderDataSource {

    /**
     * Column order matters: query reads these by index, 0 as id, 1 as display name and 2 as
     * thumbnail URI.
     */
    private static final String[] CONTACT_PROJECTION = {
            Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_THUMBNAIL_URI
    };
    /**
     * Read by index in query: 0 data row id, 1 contact id, 2 MIME type, 3 DATA1, 4 DATA2. For a
     * phone row DATA1 is the number; for a postal row DATA1 is the formatted address and DATA2 its
     * type.
     */
    private static final String[] DATA_PROJECTION = {
            Data._ID, Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2
    };
    /**
     * The two placeholders take the phone and postal MIME types, in that order, from query.
     */
    private static final String DATA_SELECTION = Data.MIMETYPE + " IN (?, ?)";

    private final ContentResolver contentResolver;
    private final SearchProvider provider;
    private final ImageResolver imageResolver;

    public ContactsDataSource(final Context context, final SearchProvider provider, final ImageResolver imageResolver) {
        this.contentResolver = context.getContentResolver();
        this.provider = provider;
        this.imageResolver = imageResolver;
    }

    @Override
    public List<MobileSearchItemImpl> getAll() throws InterruptedException {
        return new ArrayList<MobileSearchItemImpl>(query(null, null).values());
    }

    @Override
    public MobileSearchItemImpl getItem(final long itemId) throws InterruptedException {
        // The map is keyed by boxed contact id, so the long argument is boxed to match. A contact
        // that does not exist gives an empty map and so null.
        return query(Contacts._ID + " = ?", String.valueOf(itemId)).get(itemId);
    }

    @Override
    public SearchProviderDataSource$UpdateResult update(final MobileSearchItemImpl item) {
        final MobileSearchItemImpl current;
        try {
            current = getItem(item.getId());
        } catch (final InterruptedException e) {
            // The interrupt flag is set again so callers further up still see the interruption,
            // and the update is reported as INVALID.
            Thread.currentThread().interrupt();
            return SearchProviderDataSource$UpdateResult.INVALID;
        }
        if (current == null) {
            return SearchProviderDataSource$UpdateResult.INVALID;
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Looked up lazily, at most once, and only when some address needs inserting.
        Long rawContactId = null;
        for (final MobileSearchAddressImpl address : item.getAddresses()) {
            final MobileSearchAddressImpl stored = findAddress(current, address.getId());
            // An address whose id the stored item lacks is taken as new and inserted. Stored
            // addresses that the item does not carry are left unchanged.
            if (stored == null) {
                if (rawContactId == null) {
                    // A new address goes onto the contact's raw contact with the lowest id.
                    // Without any raw contact there is nowhere to insert, so the whole update is
                    // INVALID and nothing is written.
                    rawContactId = findRawContactId(item.getId());
                    if (rawContactId == null) {
                        return SearchProviderDataSource$UpdateResult.INVALID;
                    }
                }
                operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValue(Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(StructuredPostal.FORMATTED_ADDRESS, address.getTextAddress())
                        .withValue(StructuredPostal.TYPE, address.getLabelId())
                        .build());
            } else if (!ContactsSearchItemUtils.areAddressesEqual(address, stored, false)) {
                // The formatted address replaces the parts, which the provider derives from it.
                operations.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
                        .withSelection(Data._ID + " = ?", new String[] { String.valueOf(address.getId()) })
                        .withValue(StructuredPostal.FORMATTED_ADDRESS, address.getTextAddress())
                        .withValue(StructuredPostal.TYPE, address.getLabelId())
                        .withValue(StructuredPostal.STREET, null)
                        .withValue(StructuredPostal.POBOX, null)
                        .withValue(StructuredPostal.NEIGHBORHOOD, null)
                        .withValue(StructuredPostal.CITY, null)
                        .withValue(StructuredPostal.REGION, null)
                        .withValue(StructuredPostal.POSTCODE, null)
                        .withValue(StructuredPostal.COUNTRY, null)
                        .build());
            }
        }
        // No insert and no changed address means the source already holds the item's addresses.
        if (operations.isEmpty()) {
            return SearchProviderDataSource$UpdateResult.REJECTED_EQUALS;
        }
        try {
            // applyBatch sends all operations in one call; a remote or operation failure, or a
            // SecurityException, maps to INVALID.
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            return SearchProviderDataSource$UpdateResult.UPDATED;
        } catch (final RemoteException | OperationApplicationException | SecurityException e) {
            return SearchProviderDataSource$UpdateResult.INVALID;
        }
    }

    private static MobileSearchAddressImpl findAddress(final MobileSearchItemImpl item, final long addressId) {
        for (final MobileSearchAddressImpl address : item.getAddresses()) {
            if (address.getId() == addressId) {
                return address;
            }
        }
        return null;
    }

    private Long findRawContactId(final long contactId) {
        final Cursor cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                RawContacts.CONTACT_ID + " = ?", new String[] { String.valueOf(contactId) }, RawContacts._ID);
        if (cursor == null) {
            return null;
        }
        try {
            // Rows are sorted by raw contact id, so the first row is the lowest; no row gives
            // null.
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the contacts matching the selection (all when null), by contact id in id order.
     */
    private Map<Long, MobileSearchItemImpl> query(final String contactSelection, final String contactId)
            throws InterruptedException {
        // Insertion order follows the cursor, which is sorted by contact id, so getAll returns
        // items in ascending id order.
        final Map<Long, MobileSearchItemImpl> items = new LinkedHashMap<Long, MobileSearchItemImpl>();
        final String[] contactArgs = contactId != null ? new String[] { contactId } : null;
        final Cursor contacts = contentResolver.query(Contacts.CONTENT_URI, CONTACT_PROJECTION, contactSelection,
                contactArgs, Contacts._ID);
        if (contacts == null) {
            return items;
        }
        try {
            while (contacts.moveToNext()) {
                // Checked on every row so a long read over many contacts can stop early with
                // InterruptedException.
                LongRunningOperationUtility.throwIfInterrupted();
                final MobileSearchItemImpl item = new MobileSearchItemImpl(contacts.getLong(0), provider.getId(), imageResolver);
                item.setName(contacts.getString(1));
                item.setSourceImageURI(toUri(contacts.getString(2)));
                items.put(item.getId(), item);
            }
        } finally {
            contacts.close();
        }
        // Without contacts there is no data to attach, so the second query is skipped.
        if (items.isEmpty()) {
            return items;
        }
        String dataSelection = DATA_SELECTION;
        String[] dataArgs = { Phone.CONTENT_ITEM_TYPE, StructuredPostal.CONTENT_ITEM_TYPE };
        // For a single contact the data query is narrowed too. For getItem(42) it becomes the MIME
        // type test AND contact_id = ?, with the arguments phone type, postal type and "42".
        if (contactId != null) {
            dataSelection += " AND " + Data.CONTACT_ID + " = ?";
            dataArgs = new String[] { Phone.CONTENT_ITEM_TYPE, StructuredPostal.CONTENT_ITEM_TYPE, contactId };
        }
        final Cursor data = contentResolver.query(Data.CONTENT_URI, DATA_PROJECTION, dataSelection, dataArgs, Data._ID);
        if (data == null) {
            return items;
        }
        try {
            while (data.moveToNext()) {
                LongRunningOperationUtility.throwIfInterrupted();
                final MobileSearchItemImpl item = items.get(data.getLong(1));
                // The data query is not joined to the contact rows, so data rows whose contact is
                // not in the map are skipped.
                if (item == null) {
                    continue;
                }
                if (Phone.CONTENT_ITEM_TYPE.equals(data.getString(2))) {
                    // Rows come in data id order, so the phone row with the lowest id wins and
                    // later numbers are ignored.
                    if (item.getPhoneNumber() == null) {
                        item.setPhoneNumber(data.getString(3));
                    }
                } else {
                    // Any row that is not a phone row is postal, since the selection admits only
                    // those two types. Its data row id becomes the address id that update later
                    // matches on.
                    final MobileSearchAddressImpl address = new MobileSearchAddressImpl(data.getLong(0), imageResolver);
                    address.setTextAddress(data.getString(3));
                    address.setLabelId(data.getInt(4));
                    address.setHidden(false);
                    item.getAddresses().add(address);
                }
            }
        } finally {
            data.close();
        }
        return items;
    }

    /**
     * A null or malformed thumbnail string gives no image URI rather than failing the read.
     */
    private static URI toUri(final String uri) {
        if (uri == null) {
            return null;
        }
        try {
            return new URI(uri);
        } catch (final URISyntaxException e) {
            return null;
        }
    }
}
