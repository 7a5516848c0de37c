/*
 * Walks every item the data store returns and re-resolves the addresses of any item that has at
 * least one address without a coordinate, then writes that item back with an update. The
 * resolver's resources are released after each resolved item.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.contacts.ContactsSearchItemUtils;
import com.obsatro.navui.mobilesearchkit.contacts.datastore.SearchProviderTransactionalDataStore;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.SearchItemResolver;
import com.obsatro.navui.util.Log;

import java.util.Iterator;
import java.util.List;

class ResolveAddressesContactsThread extends ContactsThread {

    public ResolveAddressesContactsThread(final ContactsProviderController controller) {
        super(controller);
    }

    @Override
    public void run(final SearchItemResolver resolver) throws InterruptedException {

        final SearchProviderTransactionalDataStore dataStore = this.getController().getDataStore();
        final Iterator<MobileSearchItemImpl> iterator = dataStore.getAll().iterator();
        int numResolved = 0;
        while (iterator.hasNext()) {
            final MobileSearchItemImpl item = iterator.next();
            final List<? extends MobileSearchAddress> addresses = item.getAddresses();
            // Resolve the addresses.
            for (MobileSearchAddress address : addresses) {
                // One missing coordinate is enough to trigger resolution of the whole item, and
                // the break stops the scan. For example, an item with three addresses, two of them
                // lacking coordinates, is resolved and updated once and adds one to numResolved.
                if (address.getCoordinate() == null) {
                    ContactsSearchItemUtils.resolveSearchAddresses(resolver, item);
                    resolver.releaseResources();
                    dataStore.update(item);
                    numResolved++;
                    break;
                }
            }
            // Each item is dropped from the fetched list once it has been checked, whether or not
            // it was updated.
            iterator.remove();
        }
        if (Log.debugEnabled) {
            new StringBuilder("Resolved addresses for ").append(numResolved).append(" search items");
        }
    }
}
