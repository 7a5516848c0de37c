package com.obsatro.navui.mobilesearchkit.contacts.datasource;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;

import java.util.List;

/**
 * The origin of a search provider's items, such as the device's contacts. Items come in the
 * internal domain: an address's label id holds its address type value.
 */
public interface SearchProviderDataSource {

    /**
     * @return every item of the source
     * @throws InterruptedException if the thread is interrupted while reading
     */
    List<MobileSearchItemImpl> getAll() throws InterruptedException;

    /**
     * @return the item with the given id, or null when the source has none
     * @throws InterruptedException if the thread is interrupted while reading
     */
    MobileSearchItemImpl getItem(long itemId) throws InterruptedException;

    /**
     * Writes the addresses of the item to the source.
     *
     * @return UPDATED when the source changed, REJECTED_EQUALS when it already held the same
     *         addresses, INVALID when the item is not in the source or cannot be written
     */
    SearchProviderDataSource$UpdateResult update(MobileSearchItemImpl item);
}
