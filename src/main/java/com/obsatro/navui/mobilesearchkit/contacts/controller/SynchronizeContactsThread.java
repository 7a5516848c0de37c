package com.obsatro.navui.mobilesearchkit.contacts.controller;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.contacts.ContactsSearchItemUtils;
import com.obsatro.navui.mobilesearchkit.contacts.datastore.SearchProviderTransactionalDataStore;
import com.obsatro.navui.mobilesearchkit.longrunningoperation.LongRunningOperationUtility;
import com.obsatro.navui.searchkit.SearchItemResolver;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Brings the store in line with the data source. Stored items the source no longer has are
 * deleted, changed items are updated, and new items are written.
 */
class SynchronizeContactsThread extends ContactsThread {

    public SynchronizeContactsThread(final ContactsProviderController controller) {
        super(controller);
    }

    @Override
    public void run(final SearchItemResolver resolver) throws InterruptedException {
        final List<MobileSearchItemImpl> items = this.getController().getDataSource().getAll();
        final int dataSourceSize = items.size();
        final List<MobileSearchItemImpl> oldItems = this.getController().getDataStore().getAll();
        // The capacity comes from the data-source count, not the stored count. At the default load
        // factor of 0.75, 1.4 times n plus 1 keeps n entries below the resize threshold. For
        // example, 100 gives 141, which HashMap rounds up to 256.
        final Map<String, MobileSearchItemImpl> existingItemsMap = new HashMap<String, MobileSearchItemImpl>(Math.round(
                dataSourceSize * 1.4F) + 1);
        // A null stored list is treated as empty, so every source item counts as new.
        if (oldItems != null) {
            for (MobileSearchItemImpl item : oldItems) {
                // Keys are the id as a String. Lookup and removal in the control block use the
                // same conversion.
                existingItemsMap.put(String.valueOf(item.getId()), item);
            }
        }

        final SynchronizationControlBlock controlBlock = new SynchronizationControlBlock();
        controlBlock.compareItemsAndSplitIntoCategories(items, existingItemsMap);

        //
        // Now that we have split the updates into categories, write the changes to the data store.
        //
        int numResolvedAddresses = 0;
        final SearchProviderTransactionalDataStore dataStore = this.getController().getDataStore();

        // Interruption is checked before each batch. An interrupt between batches leaves the
        // earlier batches already applied.
        LongRunningOperationUtility.throwIfInterrupted();
        dataStore.batchDelete(controlBlock.toDelete);
        // Each list is nulled once written, so it can be released before the resolution loops.
        controlBlock.toDelete = null;

        LongRunningOperationUtility.throwIfInterrupted();
        dataStore.batchUpdate(controlBlock.updatedWithoutAddresses);
        controlBlock.updatedWithoutAddresses = null;

        LongRunningOperationUtility.throwIfInterrupted();
        dataStore.batchUpdate(controlBlock.insertedWithoutAddresses);
        controlBlock.insertedWithoutAddresses = null;

        // Update items with addresses that has updated.
        numResolvedAddresses += this.resolveAndUpdate(controlBlock, resolver);

        // Insert new items with addresses.
        numResolvedAddresses += this.resolveAndInsert(controlBlock, resolver);

        if (Log.debugEnabled) {
            new StringBuilder("Resolved ").append(numResolvedAddresses).append(" addresses");
        }
    }

    /**
     * Resolves and inserts new items that have addresses, one at a time. Returns the number of
     * addresses, not items.
     */
    private int resolveAndInsert(final SynchronizationControlBlock controlBlock, final SearchItemResolver resolver)
            throws InterruptedException {
        final SearchProviderTransactionalDataStore dataStore = this.getController().getDataStore();
        int numResolvedAddresses = 0;
        // Insert items one by one into the data store after resolution directly with generated thumbnails.
        for (MobileSearchItemImpl item : controlBlock.insertedWithAddresses) {
            ContactsSearchItemUtils.resolveSearchAddresses(resolver, item);
            numResolvedAddresses += item.getAddresses().size();
            dataStore.insert(item);
            resolver.releaseResources();
        }

        return numResolvedAddresses;
    }

    /**
     * Resolves and updates changed items that have addresses, one at a time. Returns the number of
     * addresses, then clears the list.
     */
    private int resolveAndUpdate(final SynchronizationControlBlock controlBlock, final SearchItemResolver resolver)
            throws InterruptedException {
        final SearchProviderTransactionalDataStore dataStore = this.getController().getDataStore();
        int numResolvedAddresses = 0;
        // Update items one by one after resolution.
        for (MobileSearchItemImpl item : controlBlock.updatedWithAddresses) {
            ContactsSearchItemUtils.resolveSearchAddresses(resolver, item);
            numResolvedAddresses += item.getAddresses().size();
            dataStore.update(item);
            resolver.releaseResources();
        }
        controlBlock.updatedWithAddresses = null;

        return numResolvedAddresses;
    }

    /**
     * Holds the five categories produced by compareItemsAndSplitIntoCategories. Callers null each
     * list once it has been written.
     */
    class SynchronizationControlBlock {

        public List<MobileSearchItemImpl> toDelete;
        public List<MobileSearchItemImpl> updatedWithAddresses;
        public List<MobileSearchItemImpl> updatedWithoutAddresses;
        public List<MobileSearchItemImpl> insertedWithAddresses;
        public List<MobileSearchItemImpl> insertedWithoutAddresses;

        private SynchronizationControlBlock() {
        }

        /**
         * <p>
         * Compares a list of new items with a map of existing search items and splits them into the promised categories.
         * Items that are in the map but not in the new list should be deleted. All new items that are in a map should be
         * merged.
         * </p>
         * 
         * @param newItemList The list of new items.
         * @param existingItemMap The map of existing items.
         * @throws InterruptedException if operation has been interrupted
         */
        public void compareItemsAndSplitIntoCategories(final List<MobileSearchItemImpl> newItemList,
                final Map<String, MobileSearchItemImpl> existingItemMap) throws InterruptedException {

            this.updatedWithAddresses = new LinkedList<MobileSearchItemImpl>();
            this.updatedWithoutAddresses = new LinkedList<MobileSearchItemImpl>();
            this.insertedWithAddresses = new LinkedList<MobileSearchItemImpl>();
            this.insertedWithoutAddresses = new LinkedList<MobileSearchItemImpl>();
            // toDelete stays null until the comparison loop has finished.
            this.toDelete = null;

            for (MobileSearchItemImpl newItem : newItemList) {
                LongRunningOperationUtility.throwIfInterrupted();
                // Images are generated for every source item, including matched items that turn
                // out unchanged.
                generateImages(newItem);
                final MobileSearchItemImpl existing = existingItemMap.get(String.valueOf(newItem.getId()));

                if (existing == null) {
                    // This is a newly added item
                    if (newItem.getAddresses().isEmpty()) {
                        this.insertedWithoutAddresses.add(newItem);
                    } else {
                        this.insertedWithAddresses.add(newItem);
                    }
                } else {
                    // A true result marks the pair as changed. Matched items that are unchanged go
                    // into no list and are not deleted.
                    if (ContactsSearchItemUtils.compareAndMergeSearchItems(newItem, existing)) {
                        // This is an updated item
                        if (newItem.getAddresses().isEmpty()) {
                            this.updatedWithoutAddresses.add(newItem);
                        } else {
                            this.updatedWithAddresses.add(newItem);
                        }
                    }

                    // Removing matched entries from the caller's map leaves only stored items that
                    // the source no longer has.
                    existingItemMap.remove(String.valueOf(newItem.getId()));
                }
            }

            // The remaining map values are copied, so later changes to the map do not affect the
            // delete list.
            this.toDelete = new LinkedList<MobileSearchItemImpl>(existingItemMap.values());
            for (MobileSearchItemImpl item : this.toDelete) {
                // Images of deleted items are purged here, before the store deletes them.
                purgeImages(item);
            }
        }
    }
}
