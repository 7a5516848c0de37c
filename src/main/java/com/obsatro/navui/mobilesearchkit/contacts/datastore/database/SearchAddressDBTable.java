/*
 * Maps MobileSearchAddressImpl objects to and from rows of the SearchAddress table. One column
 * array sets a single order, and the joined column list, the INSERT placeholders and the index
 * constants are all derived from it, so reordering that array shifts every bind position together.
 * inflate builds an address from raw column values, and
 * deflateIntoAllTableFieldsPreparedSQLStatement binds an address plus its owning item's id into a
 * statement compiled from INSERT_STATEMENT.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.MobileSearchAddressImpl;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;

import java.util.Arrays;
import java.util.List;

public final class SearchAddressDBTable implements SearchDBColumns {

    /* @formatter:off */
    private static final String[] ALL_COLUMNS = {
        _ID,
        "fkSearchItemID",
        "address",
        "labelid",
        "latitude",
        "longitude",
        "isresolved",
        "ishidden"
    };
    public static final String ALL_COLUMNS_JOINED = TextUtils.join(", ", ALL_COLUMNS);
    /**
     * Prefixes each column with its table for use in joins, giving "SearchAddress._id,
     * SearchAddress.fkSearchItemID, ..."; the leading literal qualifies the first column.
     */
    public static final String QUALIFIED_COLUMNS = "SearchAddress." + TextUtils.join(", SearchAddress.", ALL_COLUMNS);
        
    private static final String VALUES_CLAUSE = "SearchAddress(" + ALL_COLUMNS_JOINED + ") VALUES (?,?,?,?,?,?,?,?);";
    public static final String INSERT_STATEMENT = "INSERT INTO " + VALUES_CLAUSE;
    
    private static final List<String> COLUMN_LIST = Arrays.asList(ALL_COLUMNS);
    /**
     * Zero-based positions in the column array; binding adds 1 because SQLite statement parameters
     * are numbered from 1, so ID_INDEX 0 binds parameter 1.
     */
    public static final int ID_INDEX = COLUMN_LIST.indexOf(_ID);
    public static final int FK_SEARCH_ITEM_ID_INDEX = COLUMN_LIST.indexOf("fkSearchItemID");
    public static final int ADDRESS_INDEX = COLUMN_LIST.indexOf("address");
    public static final int LABEL_ID_INDEX = COLUMN_LIST.indexOf("labelid");
    public static final int LATITUDE_INDEX = COLUMN_LIST.indexOf("latitude");
    public static final int LONGITUDE_INDEX = COLUMN_LIST.indexOf("longitude");
    public static final int IS_RESOLVED_INDEX = COLUMN_LIST.indexOf("isresolved");
    public static final int IS_HIDDEN_INDEX = COLUMN_LIST.indexOf("ishidden");
    /* @formatter:on */

    private SearchAddressDBTable() {
    }

    /**
     * A coordinate is set only when isResolved is nonzero, so the placeholder latitude and
     * longitude stored for unresolved rows are never turned into a coordinate.
     */
    public static final MobileSearchAddressImpl inflate(long id, String textAddress, int labelId, int isHidden,
            int isResolved, int latitude, int longitude, String engineId, ImageResolver imageResolver) {
        MobileSearchAddressImpl item = new MobileSearchAddressImpl(id, imageResolver);
        item.setTextAddress(textAddress);
        item.setLabelId(labelId);
        item.setHidden(isHidden != 0);
        if (isResolved != 0) {
            try {
                // Values the coordinate constructor rejects with IllegalArgumentException leave
                // the address with a null coordinate instead of failing the read.
                item.setCoordinate(new Wgs84CoordinateImpl(latitude, longitude));
            } catch (IllegalArgumentException e) {
                // The coordinate should be set to null again
                item.setCoordinate(null);
            }
        }
        return item;
    }

    public static final void deflateIntoAllTableFieldsPreparedSQLStatement(MobileSearchAddressImpl item, long engineItemId,
            SQLiteStatement searchAddressStatement) {
        // Clearing first matters if the statement is reused: a null text address is skipped below,
        // and after clearBindings that skipped parameter binds as NULL instead of an earlier
        // address's text.
        searchAddressStatement.clearBindings();
        searchAddressStatement.bindLong(ID_INDEX + 1, item.getId());
        searchAddressStatement.bindLong(FK_SEARCH_ITEM_ID_INDEX + 1, engineItemId);
        if (item.getTextAddress() != null) {
            searchAddressStatement.bindString(ADDRESS_INDEX + 1, item.getTextAddress());
        }
        searchAddressStatement.bindLong(LABEL_ID_INDEX + 1, item.getLabelId());
        if (item.isHidden()) {
            searchAddressStatement.bindLong(IS_HIDDEN_INDEX + 1, 1);
        } else {
            searchAddressStatement.bindLong(IS_HIDDEN_INDEX + 1, 0);
        }
        // The resolved flag follows from whether a coordinate is present, mirroring inflate, which
        // reads latitude and longitude only when this flag is nonzero.
        if (item.getCoordinate() != null) {
            searchAddressStatement.bindLong(IS_RESOLVED_INDEX + 1, 1);
            searchAddressStatement.bindLong(LATITUDE_INDEX + 1, item.getCoordinate().getLatitude());
            searchAddressStatement.bindLong(LONGITUDE_INDEX + 1, item.getCoordinate().getLongitude());
        } else {
            searchAddressStatement.bindLong(IS_RESOLVED_INDEX + 1, 0);
            // Out-of-range placeholder coordinates for unresolved addresses
            searchAddressStatement.bindLong(LATITUDE_INDEX + 1, 90000001L);
            searchAddressStatement.bindLong(LONGITUDE_INDEX + 1, 180000001L);
        }
    }

}
