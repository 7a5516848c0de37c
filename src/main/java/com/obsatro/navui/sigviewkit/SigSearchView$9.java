/*
 * Keeps one data set observer on each adapter listed under the results panel's RESULTS_COLUMNS, so
 * a data change in any column calls the search view's updateButtonState2. On every model change,
 * the observers made on the previous change are unregistered and dropped. A fresh observer is then
 * made and registered for each adapter now in the list.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchResultsPanelView$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView$Attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SigSearchView$9 implements Model.ModelChangedListener {
    private List<SigSearchView$ListDataSetObserver> observers;
    final SigSearchView searchView;

    SigSearchView$9(SigSearchView sigSearchView) {
        this.searchView = sigSearchView;
    }

    public void onModelChanged() {
        // Unregistering first means adapters dropped from the model stop calling back into the
        // search view. It also stops adapters that remain from gaining a second observer on each
        // change.
        if (this.observers != null) {
            for (SigSearchView$ListDataSetObserver observer : this.observers) {
                observer.unregister();
            }
            this.observers.clear();
        }
        // A null RESULTS_COLUMNS value is treated as an empty list, which leaves no observers
        // registered until a later change supplies columns.
        for (Iterator iterator = ComparisonUtil.emptyIfNull((List) this.searchView.resultsPanel.getModel()
                .getObject(NavSearchResultsPanelView$Attributes.RESULTS_COLUMNS)).iterator(); iterator.hasNext();) {
            ListAdapter searchResultsColumn = (ListAdapter) iterator.next();
            // The list is created only when the first column appears, so it stays null while the
            // model has never held any columns.
            if (this.observers == null) {
                this.observers = new ArrayList<>();
            }
            SigSearchView$ListDataSetObserver observer2 = new SigSearchView$ListDataSetObserver(this.searchView, searchResultsColumn);
            this.observers.add(observer2);
            searchResultsColumn.registerDataSetObserver(observer2);
        }
    }
}
