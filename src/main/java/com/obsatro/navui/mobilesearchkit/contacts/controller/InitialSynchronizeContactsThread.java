/*
 * Loads every contact from the controller's data source, generates each item's images and sorts
 * the items by whether they carry any address. Items without addresses go to the data store in one
 * batch insert. Items with addresses are then resolved through the given resolver and inserted one
 * at a time, with the resolver's resources released after each item.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.contacts.ContactsSearchItemUtils;
import com.obsatro.navui.mobilesearchkit.contacts.datasource.SearchProviderDataSource;
import com.obsatro.navui.mobilesearchkit.contacts.datastore.SearchProviderTransactionalDataStore;
import com.obsatro.navui.mobilesearchkit.longrunningoperation.LongRunningOperationUtility;
import com.obsatro.navui.searchkit.SearchItemResolver;
import com.obsatro.navui.util.Log;

import java.util.LinkedList;
import java.util.List;

class InitialSynchronizeContactsThread extends ContactsThread {

    public InitialSynchronizeContactsThread(final ContactsProviderController controller) {
        super(controller);
    }

    @Override
    public void run(final SearchItemResolver resolver) throws InterruptedException {
        final ContactsProviderController controller = getController();
        final SearchProviderDataSource dataSource = controller.getDataSource();
        final SearchProviderTransactionalDataStore dataStore = controller.getDataStore();

        // No need to sync, just add.

        // When initially adding split the items into two lists:
        // One list for items with addresses and one list for items without.
        final List<MobileSearchItemImpl> items = dataSource.getAll();
        final List<MobileSearchItemImpl> itemList = new LinkedList<MobileSearchItemImpl>();
        final List<MobileSearchItemImpl> itemsWithAddressList = new LinkedList<MobileSearchItemImpl>();

        for (MobileSearchItemImpl item : items) {
            generateImages(item);
            // A null address list counts the same as an empty one, so only items with at least one
            // address take the slower path that resolves them.
            if (item.getAddresses() != null && !item.getAddresses().isEmpty()) {
                itemsWithAddressList.add(item);
            } else {
                itemList.add(item);
            }
            // The check runs after each item's images are generated and before anything is
            // written, so an interrupt here leaves the data store untouched.
            LongRunningOperationUtility.throwIfInterrupted();
        }

        // These items need no address resolution, so a single batch call stores them all.
        dataStore.batchInsert(itemList);

        // Resolve the addresses and insert the items with addresses one by one
        int addressCount = 0;
        for (MobileSearchItemImpl item : itemsWithAddressList) {
            ContactsSearchItemUtils.resolveSearchAddresses(resolver, item);
            // The insert follows resolution so the stored item holds whatever
            // resolveSearchAddresses set on it.
            dataStore.insert(item);
            // The count is summed over items; for example, two items with 2 and 3 addresses give
            // 5.
            addressCount += item.getAddresses().size();
            resolver.releaseResources();
        }
        if (Log.debugEnabled) {
            new StringBuilder("Resolved ").append(addressCount).append(" addresses");
        }
    }
}
