/*
 * Adds list-based insert, update and delete to the search item store; each returns a boolean and
 * declares InterruptedException, so a waiting implementation can be interrupted.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;

import java.util.List;

public interface SearchProviderTransactionalDataStore extends SearchProviderDataStore {

    boolean batchUpdate(List<MobileSearchItemImpl> items) throws InterruptedException;

    boolean batchInsert(List<MobileSearchItemImpl> items) throws InterruptedException;

    boolean batchDelete(List<MobileSearchItemImpl> items) throws InterruptedException;

}
