package com.obsatro.navui.mobilecontentkit.localrepo.db;

import android.text.TextUtils;

import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepositoryInternalException;

import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

/**
 * Serves as connection point between related fields, data structures, and access methods necessary
 * to operate with the string dictionary table
 */
public final class StringDictDBTable implements LocalRepositoryColumns {

    /**
     * This order puts key at index 0 and value at index 1, bound as parameters 1 and 2.
     */
    private static final String[] columnNames      = new String[] { "key", "value" };

    public static final String   joinedColumnNames = TextUtils.join(", ", columnNames);

    private static final List<String>   columnList        = Arrays.asList(columnNames);

    public static final int             keyIndex          = columnList.indexOf("key");

    public static final int             valueIndex        = columnList.indexOf("value");

    /**
     * This is a set of SQL commands to create the appropriate database table structure and any
     * relationships/indexes it has with other tables.
     * @param tableName 
     *            Specific name that will be given to the table
     * @return SQL string which can be executed to create table structure
     **/
    public static String createTable(final String tableName) {

        // key is the primary key and cannot be NULL, so the table holds exactly one value per key.
        return "CREATE TABLE IF NOT EXISTS "+tableName+"(key "
               + "TEXT PRIMARY KEY NOT NULL, value TEXT);";
    }

    /**
     * This is a wrapper which allows us to quickly retrieve a String array
     * with all fields from database table
     * @return A type-safe array of strings of table field names
     */
    public static String[] getSqlAllTableFields() {
        String[] toReturn = new String[StringDictDBTable.columnNames.length];
        System.arraycopy(StringDictDBTable.columnNames, 0, toReturn, 0,
                StringDictDBTable.columnNames.length);
        return toReturn;
    }

    /**
     * SQL string to update or insert common parts
     * @param tableName 
     *          Table name to insert or update            
     * @return query string
     **/
    public static String preparedStatementInsertOrUpdate(final String tableName) {
        StringBuilder sb = new StringBuilder();
        
        // Storing an existing key replaces its row, so the latest value wins.
        sb.append("INSERT OR REPLACE INTO ");
        sb.append(tableName);
        sb.append("(");
        sb.append(StringDictDBTable.joinedColumnNames);
        sb.append(") VALUES (?,?);");
        return sb.toString();
    }

    /**
     * Converts a key/value pair into SQL values applicable for the table
     *
     * @param statement
     *            Prepared statement that will be used to insert or update     
     * @param key
     *            Key to identify the value later on
     * @param value
     *            Value to be stored and retrieved later on, can be null
     */
    public static void deflateIntoAllTableFieldsPreparedSQLStatement(final SQLiteStatement statement, 
                                                                     final String key, 
                                                                     final String value) {
        // Empty keys are rejected as well as null ones, both with the same message.
        if (TextUtils.isEmpty(key)) {
            throw new LocalRepositoryInternalException("Key cannot be null");
        }

        // This clears any bindings left from an earlier use of the same statement.
        statement.clearBindings();
        statement.bindString(StringDictDBTable.keyIndex + 1, key);
        // A null value is stored as SQL NULL rather than rejected, so a key can exist without a
        // value.
        if (value != null) {
            statement.bindString(StringDictDBTable.valueIndex + 1, value);
        } else {
            statement.bindNull(StringDictDBTable.valueIndex + 1);
        }
    }
    
    /** Cannot be instantiated */
    private StringDictDBTable() {
    }
}
