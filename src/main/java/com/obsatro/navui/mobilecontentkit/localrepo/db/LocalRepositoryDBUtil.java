package com.obsatro.navui.mobilecontentkit.localrepo.db;

import android.text.TextUtils;

/**
 * Utility class supplying helpers for constructing queries on the local repository database.
 */
public final class LocalRepositoryDBUtil {

    /** Cannot be instantiated */
    private LocalRepositoryDBUtil() {
        /*
         * Cannot be instantiated
         */
    }

    /**
     * Creates SQL string which will drop specific table from database
     *
     * @return SQL string which can be executed to drop previously created table
     **/
    public static String tableDrop(final String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * This is SQL string which will if used in DB specific RAW query, make it select total number of rows
     * within specified table
     *
     * @param tableName
     *            Specific name to use
     * @return String representing selection of all available data within table
     **/
    public static String tableCount(final String tableName) {
        // The result is one row with a single column holding the count.
        return "SELECT COUNT(*) FROM " + tableName;
    }

    /**
     * Adds table name as prefix to each of field names, resulting in strings targeted for join queries
     * 
     * @param tableName
     *            Table name to be used as prefix
     * @param originalFieldNames
     *            Original and complete list of all fields declared in the table
     * @return Text which is composed of table row declarations enclosed with table names
     */
    public static String getPrefixedFieldNames(final String tableName, final String[] originalFieldNames) {
        // For table "m" and fields {"a", "b"} this gives "m.a, m.b". The first prefix is appended
        // separately because join only inserts the separator between elements. An empty array
        // yields just "m.".
        StringBuilder sb = new StringBuilder();
        sb.append(tableName);
        sb.append(".");
        sb.append(TextUtils.join(", " + tableName + ".", originalFieldNames));
        return sb.toString();
    }

}
