package com.obsatro.navui.mobilecontentkit.localrepo.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.ImageLocations;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;

import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

/**
 * Column descriptions class for voice record.
 */
public final class VoiceDBTable implements LocalRepositoryColumns {
    
    /*
     * Create a joined string with all the columns to be accessed when performing a select or insert.
     */
    /**
     * Array of columns to access when querying the database.
     */
    private static final String[] tableFields = new String[] {
         "fkEntitlementID",
         "thumb",
         "imagemain",
         "gender"
    };
    
    /**
     * Join of all table fields.
     */
    public static final String joinedFields = TextUtils.join(", ", tableFields);
    
    /*
     * Prepare indices for query and insertion (all using the above array).
     */
    private static final List<String> tableFieldList = Arrays.asList(tableFields);
    /**
     * Foreign key, as an index, used to access the corresponding fields when performing a select or insert.
     */
    public static final int fkEntitlementIdIndex = tableFieldList.indexOf("fkEntitlementID");
    /**
     * Thumb, as an index, used to access the corresponding fields when performing a select or insert.
     */
    public static final int thumbIndex = tableFieldList.indexOf("thumb");
    /**
     * Image main, as an index, used to access the corresponding fields when performing a select or insert.
     */
    public static final int imageMainIndex = tableFieldList.indexOf("imagemain");
    /**
     * Gender, as an index, used to access the corresponding fields when performing a select or insert.
     */
    public static final int genderIndex = tableFieldList.indexOf("gender");

    private VoiceDBTable() {   
        // Not used
    }

    /**
     * Appends the query required to create the voice table.
     * @param tableName The database table name.
     * @param referenceTable The table name to make the reference
     * @return String The creation query
     */
    public static String createTable(final String tableName, final String referenceTable) {
        // Returns two statements separated by ';': the table, whose unique fkEntitlementID
        // references referenceTable(_id), and an index on that column. For tableName "voice" the
        // index is named voice_fkEntitlementID_idx. The cascade clauses delete or rekey a voice
        // row when the referenced row is deleted or its _id changes.
        final StringBuilder queryTable = new StringBuilder();
        queryTable.append("CREATE TABLE  IF NOT EXISTS ").append(tableName).append('(');
        queryTable.append("fkEntitlementID INTEGER unique , thumb TEXT, imagemain TEXT, gender BOOLEAN");
        queryTable.append(", ");
        queryTable.append(" FOREIGN KEY (").append("fkEntitlementID");
        queryTable.append(") REFERENCES ").append(referenceTable).append('(');
        queryTable.append("_id").append(") ON DELETE CASCADE ");
        queryTable.append("ON UPDATE CASCADE ");
        queryTable.append("); CREATE INDEX ").append(tableName).append('_').append("fkEntitlementID");
        queryTable.append("_idx ON ").append(tableName);
        queryTable.append('(').append("fkEntitlementID").append(");");
        return queryTable.toString();
    }

    /**
     * Returns an array with all table fields.
     * @return String[] The array
     */
    public static String[] allTableFields() {
        // Hands out a copy so callers cannot reorder or overwrite the shared array. joinedFields
        // and the column index constants were computed from that array.
        final String[] tableAllFields = new String[tableFields.length];
        System.arraycopy(tableFields, 0, tableAllFields, 0, tableFields.length);
        return tableAllFields;
    }

    /**
     * Retrieves all constant values in a single "," separated string with the columns prefixed previously from the given table name.
     * @param table The database table name.
     * @return A String with all the column names <table>.<col1>, <table>.<col2>, ..
     */
    public static String allTableFieldsJoinedPrefixed(final String table) {
        return LocalRepositoryDBUtil.getPrefixedFieldNames(table, tableFields);
    }
    
    /**
     * Builds "<table>(fkEntitlementID, thumb, imagemain, gender) VALUES (?,?,?,?);". The first
     * placeholder is added before the loop, so the loop starts at 1 and yields exactly
     * tableFields.length placeholders.
     */
    private static String buildInsertValues(final String tableName) {
        final StringBuilder insert = new StringBuilder();
        
        insert.append(tableName);
        insert.append('(').append(joinedFields).append(")");
        insert.append(" VALUES (?");
        for (int i = 1; i < tableFields.length; i++) {
            insert.append(",?");
        }
        insert.append(");");
        
        return insert.toString();
    }

    /**
     * Retrieves a String with the query required to allow prepared statement insert
     * @param tableName The database table name.
     * @return a prepared String to be passed to a {@link SQLiteStatement}
     */
    public static String preparedStatementInsert(final String tableName) {
        final StringBuilder insert = new StringBuilder();
        
        insert.append("INSERT INTO ");
        insert.append(buildInsertValues(tableName));
        
        return insert.toString();
    }

    /**
     * Retrieves a String with the query required to allow prepared statement insert or replace.
     * @param tableName The database table name.
     * @return a prepared String to be passed to a {@link SQLiteStatement}
     */
    public static String preparedStatementInsertOrUpdate(final String tableName) {
        // Because fkEntitlementID is unique, a second row for the same entitlement replaces the
        // stored one instead of violating the constraint.
        final StringBuilder insert = new StringBuilder();
        
        insert.append("INSERT OR REPLACE INTO ");
        insert.append(buildInsertValues(tableName));
        
        return insert.toString();
    }
    
    /**
     * Fills in the given builder (using setters) with the database fields retrieved from the given cursor.
     * @param builder the builder to fill in.
     * @param cursor the cursor to query.
     */
    public static void inflateIntoBuilderFromAllTableFieldsSpecificCursor(final UniversalEntitlementBuilder builder, final Cursor cursor) {
        // The cursor columns must be in tableFields order, since values are read through the index
        // constants. This table stores no voice sample path, so a fixed string is set to pass the
        // non-empty check in MobileVoiceContent.
        final String voiceSampleId = "invalidDbPath";
        Preconditions.checkNotNull(cursor, "Cursor cannot be null");
        Preconditions.checkNotNull(builder, "Builder cannot be null");
        final long entitlementID = cursor.getLong(fkEntitlementIdIndex);
        // The row must belong to the entitlement the builder was filled for; a mismatch throws
        // IllegalArgumentException.
        if (builder.getId().longValue() != entitlementID) {
            throw new IllegalArgumentException("Entitlement ID:" + builder.getId() + " doesn't match foreign key: " + entitlementID);
        }
        // A null thumb leaves the builder's images untouched rather than setting an empty
        // ImageLocations.
        if (!cursor.isNull(thumbIndex)) {
            final ImageLocations images = new ImageLocations();
            images.setThumb(cursor.getString(thumbIndex));
            builder.setImages(images);
        }
        // The imagemain column holds the locale string written by
        // deflateIntoAllTableFieldsPreparedSQLStatement, e.g. "en_GB".
        builder.setLocale(cursor.getString(imageMainIndex));
        // Only a stored 1 reads as true; any other number reads as false.
        builder.setGender((cursor.getLong(genderIndex) == 1) ? true : false);
        builder.setVoiceSamplePath(voiceSampleId);
    }

    /**
     * Binds the given voice's fields in the given prepared statement.
     * @param insert The prepared statement to bind.
     * @param voice The voice to bind
     */
    public static void deflateIntoAllTableFieldsPreparedSQLStatement(final SQLiteStatement insert, final VoiceContent voice) {
        Preconditions.checkNotNull(voice, "Voice cannot be null");
        // Clearing resets values left from the previous row on a reused statement. Bind positions
        // are 1-based and the index constants are 0-based, hence the +1.
        insert.clearBindings();
        insert.bindLong(fkEntitlementIdIndex + 1, voice.getId());
        if (voice.getThumbnailUri() != null) {
            insert.bindString(thumbIndex + 1, voice.getThumbnailUri().toString());
        } else {
            insert.bindNull(thumbIndex + 1);
        }
        // Stored as language, '_' and country: Locale("en", "GB") gives "en_GB", which
        // MobileVoiceContent parses back from characters 0-1 and 3-4. A locale without a country
        // gives "en_", which is shorter than the five characters that parser requires.
        final StringBuilder localeString = new StringBuilder();
        localeString.append(voice.getLocale().getLanguage());
        localeString.append('_');
        localeString.append(voice.getLocale().getCountry());
        insert.bindString(imageMainIndex + 1, localeString.toString());
        insert.bindLong(genderIndex + 1, voice.getGender() ? 1 : 0);
    }
}
