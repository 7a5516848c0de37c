/*
 * Empty interface that declares no constants or methods.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore.database;

public interface SearchDBTableConsts {

}
