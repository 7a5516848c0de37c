/*
 * Observer tied to one list adapter: any data change in that adapter makes the search view refresh
 * its button state, and unregister detaches it from that same adapter.
 */
package com.obsatro.navui.sigviewkit;

import android.database.DataSetObserver;
import android.widget.ListAdapter;

final class SigSearchView$ListDataSetObserver extends DataSetObserver {
    private final ListAdapter adapter;
    final SigSearchView searchView;

    SigSearchView$ListDataSetObserver(SigSearchView sigSearchView, ListAdapter listAdapter) {
        this.searchView = sigSearchView;
        this.adapter = listAdapter;
    }

    public final void onChanged() {
        this.searchView.updateButtonState2();
    }

    final void unregister() {
        this.adapter.unregisterDataSetObserver(this);
    }
}
