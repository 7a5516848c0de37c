/*
 * Gives the table classes the _ID column name through Android's BaseColumns.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

import android.provider.BaseColumns;

public interface SearchDBColumns extends BaseColumns {

}
