/*
 * Keeps search-result rows in a plain ArrayList together with a result state and a list of change
 * listeners. Each add wraps the model, an optional SearchItem and the view class in a
 * SigModelAdapterItem, appends it and sets the state to RESULTS. Listeners hear of changes only
 * when notifyDataSetChanged is called explicitly; adds, removes, sorts and clears do not notify
 * them. The state starts as NO_RESULTS, and apart from adds it changes only through setState;
 * clear does not reset it.
 */
package com.obsatro.navui.sigappkit.search.providers;

import android.util.Pair;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.ModelListAdapter.ModelAdapterItem;
import com.obsatro.navui.searchext.ModelListAdapter.ModelAdapterState;
import com.obsatro.navui.searchext.ModelListAdapter.ModelListAdapterListener;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Basic implementation of a {@link ModelListAdapter}: plain list from the standard Java collections API.
 */
public class SigModelListAdapter implements ModelListAdapter {

    /**
     * Constructor.
     */
    public SigModelListAdapter() {
        super();
    }

    @Override
    public void clear() {
        // State is left as it was, so an adapter cleared after results still reports RESULTS until
        // setState is called.
        items.clear();
    }

    @Override
    public ModelAdapterItem addItem(SearchItem item, Model<? extends Model$Attributes> model, Class<? extends NavView<? extends Model$Attributes>> viewClass) {
        SigModelAdapterItem adapterItem = new SigModelAdapterItem(item, model, viewClass);
        // Any add, even of a placeholder row, switches the state to RESULTS.
        state = ModelAdapterState.RESULTS;
        items.add(adapterItem);
        return adapterItem;
    }

    @Override
    public ModelAdapterItem addItem(Model<? extends Model$Attributes> model, Class<? extends NavView<? extends Model$Attributes>> viewClass) {
        // Stores a null SearchItem, so getItem on the created row returns null.
        SigModelAdapterItem adapterItem = new SigModelAdapterItem(null, model, viewClass);
        state = ModelAdapterState.RESULTS;
        items.add(adapterItem);
        return adapterItem;
    }

    @Override
    public List<ModelAdapterItem> addItems(List<Pair<SearchItem, Model<? extends Model$Attributes>>> modelList, Class<? extends NavView<? extends Model$Attributes>> viewClass) {
        List<ModelListAdapter.ModelAdapterItem> addedItemList = new ArrayList<ModelListAdapter.ModelAdapterItem>();
        for(Pair<SearchItem, Model<? extends Model$Attributes>> model: modelList) {
            // Each pair goes through the single-item add in list order; an empty list returns an
            // empty list and leaves the state unchanged.
            addedItemList.add(addItem(model.first, model.second, viewClass));
        }
        return addedItemList;
    }

    @Override
    public ModelAdapterState getState() {
        return state;
    }

    @Override
    public void setState(ModelAdapterState newState) {
        this.state = newState;
    }

    @Override
    public ModelAdapterItem removeItem(int position) {
        ModelAdapterItem removedItem = null;
        try {
            // An out-of-range position yields null instead of an exception, e.g. removeItem(5) on
            // three items returns null and changes nothing.
            removedItem = items.remove(position);
        } catch (IndexOutOfBoundsException e) {
            // not a problem, just returning null then.
        }
        return removedItem;
    }

    @Override
    public ModelAdapterItem getItem(int position) {
        // Unlike removeItem, an invalid position throws IndexOutOfBoundsException here.
        return items.get(position);
    }

    @Override
    public List<ModelAdapterItem> getAllItems() {
        // A read-only view backed by the live list, so rows added later show through it.
        return Collections.unmodifiableList(items);
    }

    @Override
    public void notifyDataSetChanged() {
        // Listeners are called in registration order.
        for(ModelListAdapterListener listener: listeners) {
            listener.onModelListAdapterChanged();
        }
    }

    @Override
    public void sort(Comparator<ModelAdapterItem> modularListItemComparator) {
        // A null comparator is rejected before sorting; Collections.sort keeps equal items in
        // their existing order.
        ComparisonUtil.checkNotNull(modularListItemComparator, "comparator");
        Collections.sort(items, modularListItemComparator);
    }

    @Override
    public void registerModelListAdapterListener(ModelListAdapterListener listener) {
        ComparisonUtil.checkNotNull(listener, "listener");
        // Registering a listener that is already present, as judged by equals, has no effect.
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterModelListAdapterListener(ModelListAdapterListener listener) {
        ComparisonUtil.checkNotNull(listener, "listener");
        // Unregistering a listener that was never registered is ignored.
        if (listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public String toString() {
        final String prefix = "ModelListAdapter:[";
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        for(ModelAdapterItem item: items) {
            // separate items, but not before the first one
            if (builder.length() > prefix.length()) {
                builder.append(", ");
            }
            builder.append(item);
        }

        builder.append("]");
        return builder.toString();
    }

    private final List<ModelAdapterItem> items = new ArrayList<ModelAdapterItem>();
    private final List<ModelListAdapterListener> listeners = new ArrayList<ModelListAdapterListener>();
    /**
     * A new adapter reports NO_RESULTS until its first add or setState.
     */
    private ModelAdapterState state = ModelAdapterState.NO_RESULTS;

}
