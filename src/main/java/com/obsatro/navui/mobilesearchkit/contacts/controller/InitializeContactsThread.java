/*
 * Builds the contacts data source and the database data store from the controller's Android
 * context, provider and image resolver, and hands both to the controller. The other contacts
 * threads later read them back through getDataSource and getDataStore.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

import android.content.Context;

import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.contacts.datasource.ContactsDataSource;
import com.obsatro.navui.mobilesearchkit.contacts.datastore.database.SearchProviderDatabaseDataStore;
import com.obsatro.navui.mobilesearchkit.longrunningoperation.LongRunningOperationUtility;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.SearchItemResolver;

class InitializeContactsThread extends ContactsThread {

    public InitializeContactsThread(final ContactsProviderController controller) {
        super(controller);
    }

    @Override
    public void run(final SearchItemResolver resolver) throws InterruptedException {
        final ContactsProviderController controller = getController();
        final Context androidContext = controller.getProviderContext();
        final SearchProvider provider = controller.getProvider();
        final ImageResolver imageResolver = controller.getProviderImageResolver();
        final ContactsDataSource dataSource = new ContactsDataSource(androidContext, provider, imageResolver);
        controller.setDataSource(dataSource);
        // If the thread is interrupted here, the controller keeps the new data source, but no data
        // store is created or set.
        LongRunningOperationUtility.throwIfInterrupted();
        final SearchProviderDatabaseDataStore dataStore = new SearchProviderDatabaseDataStore(androidContext, provider, imageResolver);
        controller.setDataStore(dataStore);
    }
}
