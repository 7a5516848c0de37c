/*
 * Declares what a search item store offers: free-text search within a bounding box as an RxJava
 * stream, lookup by id, listing, single-item insert, update and delete, and clearing, resetting
 * and closing.
 */
package com.obsatro.navui.mobilesearchkit.contacts.datastore;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.util.BoundingBox;

import io.reactivex.Observable;

import java.util.List;

public interface SearchProviderDataStore {

    void close();

    Observable<MobileSearchItemImpl> search(final String searchTerm, BoundingBox boundingBox);

    MobileSearchItemImpl getSearchItem(long itemId);

    List<MobileSearchItemImpl> getAll();

    boolean isEmpty();

    boolean update(MobileSearchItemImpl item);

    boolean insert(MobileSearchItemImpl item);

    boolean delete(MobileSearchItemImpl item);

    void clear();

    void reset();
}
