/*
 * Listens to a contact list and, when an item is clicked, resolves that contact's addresses. Each
 * click creates its own SearchItemResolver and an AddressesResolverListener that owns it. The
 * listener opens the matching screen through this handler's app context and then releases the
 * resolver. The other list callbacks are empty.
 */
package com.obsatro.navui.mobileappkit.contact;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener.ScrollState;
import com.obsatro.navui.searchext.ModelListAdapter.ModelAdapterItem;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.SearchContext;
import com.obsatro.navui.searchkit.SearchItemResolver;

public class ContactClickHandler implements NavOnListListener {
    private final AppContext appContext;
    private SearchContext searchContext;

    public ContactClickHandler(AppContext appContext) {
        this.appContext = appContext;
        // The search kit is looked up once here and reused for every click.
        searchContext = (SearchContext) appContext.getKit(SearchContext.contextClassName);
    }

    /**
     * Used by AddressesResolverListener to reach the system port when it starts a screen.
     */
    public AppContext getContext() {
        return appContext;
    }

    public void onItemTouch(View view, Object obj, int i, MotionEvent event) {
    }

    public void onScroll(NavList list) {
    }

    public void onScrollStateChanged(AbsListView listView, ScrollState state) {
    }

    @Override
    public void onItemSelected(View view, Object obj, int i) {
    }

    @Override
    public void onItemClick(View view, Object obj, int i) {
        // Assumes every list entry is a ModelAdapterItem; any other object makes the cast throw
        // ClassCastException.
        MobileSearchItem item = (MobileSearchItem) ((ModelAdapterItem) obj).getItem();
        // A click on an entry with no item is ignored.
        if (item != null) {
            // A fresh resolver for each click. The listener releases it, so concurrent clicks
            // never share one.
            SearchItemResolver resolver = searchContext.newSearchItemResolver();
            ContactClickHandler$AddressesResolverListener listener = new ContactClickHandler$AddressesResolverListener(this, resolver);
            resolver.resolveAddresses(item, true, listener);
        }
    }
}
