package com.obsatro.navui.mobilecontentkit.localrepo.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.FeatureUnlock;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementFactory;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

/**
 * Serves as central place to specify table layout, info, and methods used by application code
 * related to common entitlement fields (stored in root table)
 */
public final class EntitlementDBTable implements LocalRepositoryColumns {

    /**
     * Enumerator over each main entitlement category that can be inserted into DB, without accidentally
     * mixing data structure.
     */
    public enum EntitlementDBType {
        /**
         * These numbers are written to the type column. Changing one makes decode fail for rows
         * that are already stored.
         */
        LICENSE(0x00),
        INSTALLED_CONTENT(0x01),
        MARKED_FOR_INSTALL_CONTENT(0x02),
        FEATURE_UNLOCK(0x03);

        public static final EnumSet<EntitlementDBType> allTypes      = EnumSet
                                                                             .allOf(EntitlementDBType.class);

        /**
         * Both content types share the content handling in deflate and inflate, where a size is
         * bound and read.
         */
        public static final EnumSet<EntitlementDBType> contentTypes    = EnumSet
                                                                             .of(EntitlementDBType.INSTALLED_CONTENT,
                                                                                     EntitlementDBType.MARKED_FOR_INSTALL_CONTENT);

        private final long                          value;

        private EntitlementDBType(final long value) {
            this.value = value;
        }

        /**
         * Returns catalog type specific value assigned to this type
         * 
         * @return Catalog type value
         */
        public final long getValue() {
            return value;
        }

        /**
         * Goes trough list of known types and returns once matching found
         * 
         * @param dbValue
         *            Value to return matching type for
         * @return Type that is assigned to this value
         * @throws IllegalArgumentException
         *             In cases where parsed value doesn't match any of known types
         */
        public static EntitlementDBType decode(final long dbValue) throws IllegalArgumentException {
            // Goes trough the list of all values and returns once matching found
            for (EntitlementDBType type : EntitlementDBType.allTypes) {
                // Scans all four types. Any stored value outside 0x00..0x03 throws rather than
                // returning null.
                if (type.getValue() == dbValue) {
                    return type;
                }
            }

            throw new IllegalArgumentException("Invalid element db type passed " + dbValue);
        }

        /**
         * Converts type specific enum to value that was assigned to it
         * 
         * @param type
         *            Type to get value from
         * @return Value that is assigned to this type
         */
        public static long encode(final EntitlementDBType type) {
            return type.getValue();
        }
    }

    /**
     * The order of this array defines the index constants below and the order of the placeholders
     * in insertClause. Cursor columns are 0-based and statement parameters are 1-based, so "name"
     * at index 3 is bound as parameter 4.
     */
    private static final String[] columnNames =
                    new String[] { "_id", "type", "subtype", "name", "tokenbudget", "revision",
                            "expiredate", "skippedRevision", "optionalsize", "isblocked" };

    public static final String                         joinedColumnNames              = TextUtils
                                                                                      .join(", ",
                                                                                                columnNames);

    private static final List<String>                  columnList                     = Arrays
                                                                                      .asList(columnNames);

    /**
     * These indexes are valid for a cursor only when the query selected joinedColumnNames in
     * exactly this order, as preparedStatementSelect does.
     */
    public static final int                            idIndex                        = columnList
                                                                                      .indexOf("_id");

    public static final int                            typeIndex                      = columnList
                                                                                      .indexOf("type");

    public static final int                            subtypeIndex                   = columnList
                                                                                      .indexOf("subtype");

    public static final int                            nameIndex                      = columnList
                                                                                      .indexOf("name");

    public static final int                            tokenBudgetIndex               = columnList
                                                                                      .indexOf("tokenbudget");

    public static final int                            revisionIndex                  = columnList
                                                                                      .indexOf("revision");

    public static final int                            expireDateIndex                = columnList
                                                                                      .indexOf("expiredate");

    public static final int                            skippedRevisionIndex           = columnList
                                                                                      .indexOf("skippedRevision");

    public static final int                            optionalSizeIndex              = columnList
                                                                                      .indexOf("optionalsize");

    public static final int                            blockedIndex                   = columnList
                                                                                      .indexOf("isblocked");

    /** Cannot be instantiated */
    private EntitlementDBTable() {
        /*
         * Cannot be instantiated or inherited
         */
    }

    /**
     * This is a set of SQL commands to create the appropriate database table structure and any
     * relationships/indexes it has with other tables.
     * 
     * @param tableName
     *            Specific name that will be given to the table
     * @return SQL string which can be executed to create table structure
     **/
    public static String createTable(final String tableName) {
        // Only revision, skippedRevision, optionalsize and isblocked may be NULL. Leaving any
        // other column unbound makes the insert fail its NOT NULL constraint.
        return "CREATE TABLE "
               + " IF NOT EXISTS "
               + tableName
               + "(_id INTEGER PRIMARY KEY, type INTEGER NOT NULL , subtype INTEGER NOT NULL , name TEXT NOT NULL , tokenbudget INTEGER NOT NULL , revision TEXT, expiredate INTEGER NOT NULL , skippedRevision TEXT, optionalsize INTEGER, isblocked BOOLEAN); "
               + "CREATE INDEX "
               + tableName
               + "_type_idx ON "
               + tableName
               + "(type); "
               + "CREATE INDEX "
               + tableName
               + "_subtype_idx ON "
               + tableName
               + "(subtype);";
    }

    /**
     * Returns list of field names matching what was declared at column/field creation time
     * 
     * @return Array of field names
     */
    public static String[] allTableFields() {
        // Provide defensive copy
        String[] fields = new String[columnNames.length];
        // Callers get a copy, so they cannot change columnNames, from which joinedColumnNames and
        // the indexes were built.
        System.arraycopy(columnNames, 0, fields, 0, columnNames.length);
        return fields;
    }

    /**
     * Returns list of field names matching what was declared at column/field creation time, with a
     * prefix to the field attached. (Useful for SQL queries using JOINs to correctly identify
     * attribute of a table)
     * 
     * @param tableName
     *            Table name to be used as prefix
     * @return Array of field names prefixed by table name
     */
    public static String allTableFieldsJoinedPrefixed(final String tableName) {
        // For table "e" this yields "e._id, e.type, ..., e.isblocked".
        return LocalRepositoryDBUtil.getPrefixedFieldNames(tableName, columnNames);
    }

    /**
     * SQL string to select all common fields from table joined with a comma
     * 
     * @return query string
     */
    public static String preparedStatementSelect(final String tableName) {
        return "SELECT " + EntitlementDBTable.joinedColumnNames + " FROM " + tableName;
    }

    private static String insertClause(final String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append(tableName);
        sb.append("(");
        sb.append(EntitlementDBTable.joinedColumnNames);
        // Ten placeholders, one per entry in columnNames. Keep both in step when adding a column.
        sb.append(") VALUES (?,?,?,?,?,?,?,?,?,?);");
        return sb.toString();
    }

    /**
     * SQL string to insert all common parts in one of entitlement tables
     * 
     * @param tableName
     *            Name of table to insert to
     * @return query string
     */
    public static String preparedStatementInsert(final String tableName) {
        return "INSERT INTO " + insertClause(tableName);
    }

    /**
     * SQL string to insert or update all common fields into one of entitlement tables
     * 
     * @param tableName
     *            Name of table to insert or replace to
     * @return query string
     */
    public static String preparedStatementInsertOrUpdate(final String tableName) {
        // _id is the primary key, so REPLACE overwrites the existing row with the same id instead
        // of failing.
        return "INSERT OR REPLACE INTO " + insertClause(tableName);
    }

    /**
     * Converts Entitlement with type defined by type from object format into SQL values applicable
     * for the correct table
     * 
     * @param statement
     *            Prepared statement that will be used to insert or update
     * @param entitlement
     *            Entitlement to copy
     * @param type
     *            Type of entitlement to put into database
     */
    public static void deflateIntoAllTableFieldsPreparedSQLStatement(
                                                                     final SQLiteStatement statement,
                                                                     final Entitlement entitlement,
                                                                     final EntitlementDBType type) {
        if (null == entitlement) {
            throw new IllegalArgumentException("Entitlement cannot be null");
        }

        // After clearBindings every parameter left unbound below is NULL. For licenses and feature
        // unlocks this leaves revision and skippedRevision NULL, which inflate treats as no
        // revision.
        statement.clearBindings();
        // The row key is the entitlement's own id. The maps and voices rows reference it through
        // their foreign keys.
        statement.bindLong(EntitlementDBTable.idIndex + 1, entitlement.getId());
        statement.bindLong(EntitlementDBTable.typeIndex + 1, type.getValue());
        statement.bindLong(EntitlementDBTable.subtypeIndex + 1,
                EntitlementFactory.getCategory(entitlement));

        // The declared type and the object's class must agree. A mismatch throws, leaving the
        // statement partly bound, so it must not be executed after an exception here.
        if (type.equals(EntitlementDBType.LICENSE)) {
            if (!(entitlement instanceof License)) {
                throw new IllegalArgumentException(
                        "Entitlement was not of type License, even though EntitlementDBType was");
            }
            // Only content carries a size. For the other types the column is explicitly NULL.
            statement.bindNull(EntitlementDBTable.optionalSizeIndex + 1);

        } else if (type.equals(EntitlementDBType.FEATURE_UNLOCK)) {
            if (!(entitlement instanceof FeatureUnlock)) {
                throw new IllegalArgumentException(
                        "Entitlement was not of type FeatureUnlock, even though EntitlementDBType was");
            }
            statement.bindNull(EntitlementDBTable.optionalSizeIndex + 1);

        } else if (EntitlementDBType.contentTypes.contains(type)) {
            if (!(entitlement instanceof Content)) {
                throw new IllegalArgumentException(
                        "Entitlement was not of type of Content, even though EntitlementDBType was");
            }

            statement.bindLong(EntitlementDBTable.optionalSizeIndex + 1,
                    ((Content) entitlement).getTotalSize());
        } else {
            throw new UnsupportedOperationException("Unsupported type of entitlement: " + type);
        }

        // This check runs after several parameters are already bound. If it throws, the statement
        // must not be executed.
        if (TextUtils.isEmpty(entitlement.getName())) {
            throw new IllegalArgumentException("Entitlement object isn't valid - no name defined");
        }

        statement.bindString(EntitlementDBTable.nameIndex + 1, entitlement.getName());
        statement.bindLong(EntitlementDBTable.tokenBudgetIndex + 1, entitlement.getTokenBudget());
        statement.bindLong(EntitlementDBTable.expireDateIndex + 1, entitlement.getExpireDate());
        // Stored as 1 or 0. Inflate treats only 1 as blocked.
        statement.bindLong(EntitlementDBTable.blockedIndex + 1, entitlement.isBlocked() ? 1 : 0);

        // Revision columns are bound only for content. Every other type keeps them NULL from
        // clearBindings.
        if (entitlement instanceof Content) {
            statement.bindString(EntitlementDBTable.revisionIndex + 1,
                    ((Content) entitlement).getRevision());

            if (entitlement instanceof MobileContent) {
                statement.bindString(EntitlementDBTable.skippedRevisionIndex + 1,
                        ((MobileContent) entitlement).getSkippedRevision());
            } else {
                // Content other than MobileContent has no skipped revision, so the current
                // revision is stored in its place
                statement.bindString(EntitlementDBTable.skippedRevisionIndex + 1, ((Content) entitlement).getRevision());
            }
        }
    }

    /**
     * Returns Entitlement which is encapsulated within data row right now pointed to by the cursor.
     * Note, builder returned can have incomplete values, because there are also type specific
     * tables.
     * 
     * @param cursor
     *            Initialized cursor (one that was used for select and currently points to it's
     *            entry)
     * @return Entitlement which data within cursor represents
     */
    public static UniversalEntitlementBuilder inflateBuilderFromAllTableFieldsSpecificCursor(
                                                                                             final Cursor cursor) {
        if (null == cursor) {
            throw new IllegalArgumentException("Cursor cannot be null");
        }

        UniversalEntitlementBuilder builder = new UniversalEntitlementBuilder();
        // decode throws IllegalArgumentException for a type value that no enum constant uses.
        EntitlementDBType entitlementType = EntitlementDBType.decode(cursor
                .getLong(EntitlementDBTable.typeIndex));
        if (EntitlementDBType.contentTypes.contains(entitlementType)) {
            // Contains only first step, because this table is just core stuff
            Long size = cursor.getLong(EntitlementDBTable.optionalSizeIndex);
            if (size == null) {
                throw new IllegalStateException(
                        "Size of entitlement in db not set, for content it is required");
            }
            builder.setSize(size);
        } else if (EntitlementDBType.LICENSE.equals(entitlementType)
                   || EntitlementDBType.FEATURE_UNLOCK.equals(entitlementType)) {
            // Intentionally left empty
            // nothing to be done here
        } else {
            throw new UnsupportedOperationException("Unsupported type of entitlement: "
                                                    + entitlementType);
        }

        // Only the common fields are set here. Map area, images and other type-specific data must
        // be added from their own tables.
        builder.setCategory(cursor.getLong(EntitlementDBTable.subtypeIndex));
        builder.setId(cursor.getLong(EntitlementDBTable.idIndex));
        builder.setName(cursor.getString(EntitlementDBTable.nameIndex));
        builder.setTokenBudget(cursor.getLong(EntitlementDBTable.tokenBudgetIndex));
        builder.setExpireDate(cursor.getLong(EntitlementDBTable.expireDateIndex));
        // Only a stored 1 counts as blocked; any other value reads as not blocked.
        builder.setBlocked(cursor.getLong(EntitlementDBTable.blockedIndex) == 1);
        if (!cursor.isNull(EntitlementDBTable.revisionIndex)) { // License doesn't have a revision
            builder.setRevision(cursor.getString(EntitlementDBTable.revisionIndex));
        }
        if (!cursor.isNull(EntitlementDBTable.skippedRevisionIndex)) { // License doesn't have a skipped revision
            builder.setSkippedRevision(cursor.getString(EntitlementDBTable.skippedRevisionIndex));
        }
        return builder;
    }

}
