/*
 * Maps MobileSearchItemImpl objects to and from rows of the SearchItem table. It uses the same
 * layout scheme as the address table, where one column array drives the joined list, the
 * four-placeholder statement and the zero-based index constants. inflate rebuilds an item from raw
 * column values, and deflateIntoAllTableFieldsPreparedSQLStatement binds an item into a statement
 * compiled from INSERT_STATEMENT.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

public final class SearchItemDBTable implements SearchDBColumns {

    /* @formatter:off */
    private static final String[] ALL_COLUMNS = {
        _ID,
        "name",
        "icon",
        "phonenumber"
    };
    public static final String ALL_COLUMNS_JOINED = TextUtils.join(", ", ALL_COLUMNS);
    public static final String QUALIFIED_COLUMNS = "SearchItem." + TextUtils.join(", SearchItem.", ALL_COLUMNS);

    private static final String VALUES_CLAUSE = "SearchItem(" + ALL_COLUMNS_JOINED + ") VALUES (?,?,?,?);";
    /**
     * INSERT OR REPLACE makes this an upsert: a row whose key conflicts with an existing row
     * replaces it, so saving an item again with the same _id overwrites it.
     */
    public static final String INSERT_STATEMENT = "INSERT OR REPLACE INTO " + VALUES_CLAUSE;

    private static final List<String> COLUMN_LIST = Arrays.asList(ALL_COLUMNS);
    public static final int ID_INDEX = COLUMN_LIST.indexOf(_ID);
    public static final int NAME_INDEX = COLUMN_LIST.indexOf("name");
    public static final int ICON_INDEX = COLUMN_LIST.indexOf("icon");
    public static final int PHONE_NUMBER_INDEX = COLUMN_LIST.indexOf("phonenumber");
    /* @formatter:on */

    private SearchItemDBTable() {
    }

    /**
     * The stored icon string is parsed back into a URI; a string that java.net.URI rejects gives a
     * null source image URI instead of an exception, so one bad row does not stop loading.
     */
    public static final MobileSearchItemImpl inflate(long id, SearchProvider searchProvider, String name, String sourceImageURI,
                            String phoneNumber, ImageResolver imageResolver) {
        MobileSearchItemImpl item = new MobileSearchItemImpl(id, searchProvider.getId(), imageResolver);
        item.setName(name);
        if (sourceImageURI == null) {
            item.setSourceImageURI(null);
        } else {
            URI URISourceImageURI;
            // try if the source is a valid URI
            try {
                URISourceImageURI = new URI(sourceImageURI);
            } catch (URISyntaxException e) {
                URISourceImageURI = null;
                if (Log.verboseEnabled) {
                    new StringBuilder("URI for the item: ").append(item.getUniqueItemId()).append(" was not valid");
                }
            }
            item.setSourceImageURI(URISourceImageURI);
        }
        item.setPhoneNumber(phoneNumber);
        return item;
    }

    public static final void deflateIntoAllTableFieldsPreparedSQLStatement(MobileSearchItemImpl item,
                            SQLiteStatement searchItemStatement) {
        // Bindings are cleared first so that a null name, icon or phone number, each of which is
        // skipped below, binds as NULL instead of keeping a value from an earlier item.
        searchItemStatement.clearBindings();
        searchItemStatement.bindLong(ID_INDEX + 1, item.getId());
        if (item.getName() != null) {
            searchItemStatement.bindString(NAME_INDEX + 1, item.getName());
        }
        if (item.getSourceImageURI() != null) {
            // Stored as the URI's string form, which inflate parses again when reading.
            searchItemStatement.bindString(ICON_INDEX + 1, item.getSourceImageURI().toString());
        }
        if (item.getPhoneNumber() != null) {
            searchItemStatement.bindString(PHONE_NUMBER_INDEX + 1, item.getPhoneNumber());
        }
    }

}
