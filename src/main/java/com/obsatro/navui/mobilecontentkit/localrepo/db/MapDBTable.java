package com.obsatro.navui.mobilecontentkit.localrepo.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.ImageLocations;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.util.BoundingBox;

import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

/**
 * Serves as central place to specify table layout, info, and methods used by application code related
 * to common Map fields (stored in map table)
 */
public final class MapDBTable implements LocalRepositoryColumns {

    /**
     * The order of this array defines the index constants and the placeholder order in
     * insertClause. Parameters are bound at index + 1.
     */
    private static final String[] columnNames           = new String[] { "fkEntitlementID", "lat1",
                                                                    "lat2", "lon1", "lon2", "thumb",
                                                                    "imagemain", "imagemainmask" };

    public static final String   joinedColumnNames     = TextUtils
                                                               .join(", ", columnNames);

    private static final List<String>   columnList               = Arrays
                                                               .asList(columnNames);

    /**
     * These indexes assume a cursor whose first columns are exactly these, in this order. A joined
     * cursor with the entitlement columns first would not match.
     */
    public static final int             fkEntitlementIdIndex     = columnList
                                                               .indexOf("fkEntitlementID");

    public static final int             lat1Index                = columnList
                                                               .indexOf("lat1");

    public static final int             lat2Index                = columnList
                                                               .indexOf("lat2");

    public static final int             lon1Index                = columnList
                                                               .indexOf("lon1");

    public static final int             lon2Index                = columnList
                                                               .indexOf("lon2");

    public static final int             thumbIndex               = columnList
                                                               .indexOf("thumb");

    public static final int             imageMainIndex           = columnList
                                                               .indexOf("imagemain");

    public static final int             imageMainMaskIndex       = columnList
                                                               .indexOf("imagemainmask");

    /** Cannot be instantiated */
    private MapDBTable() {
        /*
         * Cannot be instantiated or inherited
         */
    }

    /**
     * This is a set of SQL commands to create the appropriate database table structure and any
     * relationships/indexes it has with other tables.
     
     * @param tableName
     *                Specific name that will be given to the table
     * @param fkTableName
     *                Name of parent table from which this table will be using foreign keys
     * 
     * @return SQL string which can be executed to create table structure
     **/
    public static String createTable(final String tableName, final String fkTableName) {
        // fkEntitlementID is unique, so each entitlement has at most one map row. Deleting an
        // entitlements row, or changing its _id, cascades here only while foreign keys are on,
        // which onOpen ensures for writable databases.
        return "CREATE TABLE "
               + " IF NOT EXISTS "
               + tableName
               + "(fkEntitlementID INTEGER unique , lat1 INTEGER, lat2 INTEGER, lon1 INTEGER, lon2 INTEGER, thumb TEXT, imagemain TEXT, imagemainmask TEXT,  FOREIGN KEY (fkEntitlementID) REFERENCES "
               + fkTableName
               + "(_id) ON DELETE CASCADE ON UPDATE CASCADE ); "
               + "CREATE INDEX "
               + tableName
               + "_fkEntitlementID_idx ON " + tableName + "(fkEntitlementID);";
    }

    /**
     * Returns list of field names matching what was declared at column/field creation time
     * 
     * @return Array of field names
     */
    public static String[] allTableFields() {
        String[] fields = new String[columnNames.length];
        System.arraycopy(columnNames, 0, fields, 0, columnNames.length);
        return fields;
    }

    /**
     * Returns list of field names matching what was declared at column/field creation time, with a
     * prefix to the field attached. (Useful for SQL queries using JOINs to correctly identify
     * attribute of a table)
     * 
     * @param tableName Table name to be used as prefix
     * 
     * @return Array of field names prefixed by table name
     */
    public static String allTableFieldsJoinedPrefixed(final String tableName) {
        return LocalRepositoryDBUtil.getPrefixedFieldNames(tableName, columnNames);
    }

    private static String insertClause(final String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append(tableName);
        sb.append("(");
        sb.append(MapDBTable.joinedColumnNames);
        // Eight placeholders, one per column name. Keep both in step.
        sb.append(") VALUES (?,?,?,?,?,?,?,?);");
        return sb.toString();
    }

    /**
     * SQL string to insert all common parts in one table
     * @param tableName 
     *                Table name to use in insert query
     * @return query string
     **/
    public static String preparedStatementInsert(final String tableName) {
        return "INSERT INTO " + insertClause(tableName);
    }

    /**
     * SQL string to create a statement to insert or update common fields
     * @param tableName 
     *                Table name to use in insert or update statement
     * @return query string
     **/
    public static String preparedStatementInsertOrUpdate(final String tableName) {
        // Because fkEntitlementID is unique, REPLACE overwrites the existing map row of the same
        // entitlement.
        return "INSERT OR REPLACE INTO " + insertClause(tableName);
    }

    /**
     * Updates builder by parsing common value from Map fields and apply them into
     * UniversalEntitlementBuilder used to instantiate general Entitlement objects.
     * 
     * @param builder
     *            Configuration builder, that must be represent the same object as this table
     * @param cursor
     *            Initialized cursor (one that was used for select and currently points to it's
     *            entry)
     */
    public static void inflateIntoBuilderFromAllTableFieldsSpecificCursor(
                                                                           final UniversalEntitlementBuilder builder,
                                                                           final Cursor cursor) {
        // Validate that parameters are valid and have receive instances
        Preconditions.checkNotNull(cursor,"Cursor cannot be null");
        Preconditions.checkNotNull(builder,"Builder cannot be null");


        // The builder must already be filled from the matching entitlements row. A map row
        // belonging to another entitlement is rejected rather than merged.
        long entitlementId = cursor.getLong(MapDBTable.fkEntitlementIdIndex);
        if (builder.getId() != entitlementId) {
            throw new IllegalArgumentException("Entitlement ID:" + builder.getId()
                                               + " doesn't match foreign key: " + entitlementId);
        }

        // Deflate writes lat1/lon1 from the bottom-left corner and lat2/lon2 from the top-right
        // corner. They are passed to BoundingBox in that same corner order.
        int lat1 = cursor.getInt(MapDBTable.lat1Index);
        int lon1 = cursor.getInt(MapDBTable.lon1Index);

        int lat2 = cursor.getInt(MapDBTable.lat2Index);
        int lon2 = cursor.getInt(MapDBTable.lon2Index);

        builder.setMapArea(new BoundingBox(lat1, lon1, lat2, lon2));
        ImageLocations imageLocations = new ImageLocations();
        imageLocations.setThumb(cursor.getString(MapDBTable.thumbIndex));
        imageLocations.setMain(cursor.getString(MapDBTable.imageMainIndex));
        imageLocations.setMainMask(cursor.getString(MapDBTable.imageMainMaskIndex));

        builder.setImages(imageLocations);
    }

    /**
     * Converts Map from object format into SQL values applicable for table
     * @param statement
     *            Prepared statement that will be used to insert or update
     * @param map
     *            Map to copy
     */
    public static void deflateIntoAllTableFieldsPreparedSQLStatement(
                                                                      final SQLiteStatement statement,
                                                                      final MapContent map) {
        Preconditions.checkNotNull(map, "Map cannot be null");

        statement.clearBindings();
        // With foreign keys on, an entitlements row with this _id must exist before this row is
        // inserted, or the insert fails.
        statement.bindLong(MapDBTable.fkEntitlementIdIndex + 1, map.getId());

        // This check runs after the id is already bound. If it throws, the statement must not be
        // executed.
        if (map.getMapArea() == null) {
            throw new IllegalArgumentException("Map object isn't valid - no map area defined");
        }

        statement
                .bindLong(MapDBTable.lat1Index + 1, map.getMapArea().getBottomLeft().getLatitude());
        statement.bindLong(MapDBTable.lon1Index + 1, map.getMapArea().getBottomLeft()
                .getLongitude());
        statement.bindLong(MapDBTable.lat2Index + 1, map.getMapArea().getTopRight().getLatitude());
        statement
                .bindLong(MapDBTable.lon2Index + 1, map.getMapArea().getTopRight().getLongitude());

        // The image locations are stored as the URIs' string form and read back as plain strings
        // in inflate.
        statement.bindString(MapDBTable.thumbIndex + 1, map.getThumbnailUri().toString());
        statement.bindString(MapDBTable.imageMainIndex + 1, map.getImageUri().toString());
        statement.bindString(MapDBTable.imageMainMaskIndex + 1, map.getImageMaskUri().toString());
    }

}
