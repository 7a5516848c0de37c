/*
 * Completion callback for resolveAddresses: once every address of the item has been handled, it
 * reports the whole item to the listener.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.SearchItemResolver;
import com.obsatro.navui.util.Log;

import io.reactivex.functions.Action;

final class MobileSearchItemResolver$2 implements Action {
    final MobileSearchItem item;
    final SearchItemResolver.SearchResolverListener listener;

    MobileSearchItemResolver$2(MobileSearchItem mobileSearchItem, SearchItemResolver.SearchResolverListener searchResolverListener) {
        this.item = mobileSearchItem;
        this.listener = searchResolverListener;
    }

    @Override
    public final void run() {
        if (Log.debugEnabled) {
            new StringBuilder("onAddressesResolved item=").append(this.item);
        }
        // Runs on the caller's looper thread, before the terminate action releases the item.
        this.listener.onAddressesResolved(this.item);
    }
}
