/*
 * A SearchProvider that can also refresh a MobileSearchItem and build a MobileSearchAddress from
 * one.
 */
package com.obsatro.navui.searchkit;

import com.obsatro.navui.searchext.SearchProvider;

public interface UpdatableSearchProvider extends SearchProvider {

    public MobileSearchItem updateSearchItem( MobileSearchItem item );

    public MobileSearchAddress newAddress( MobileSearchItem item );

}
