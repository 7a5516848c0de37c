package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;

import java.util.List;

/**
 * The SigButtonBarPopupAdapter is a custom ArrayAdapter that handles the list of items which want to be displayed
 * on a button bar popup. The individual items will encapsulate their own layout to make it easy to provide a very
 * different type of data for the same list view, without a hassle to write a custom Adapter for every single list.
 */
public class SigButtonBarPopupAdapter extends ArrayAdapter<ListAdapterItem> {
    private boolean allItemsEnabled = true;
    private final SparseBooleanArray itemEnabledStates = new SparseBooleanArray();
    private boolean notifyOnChange = true;
    /**
     * getItemViewType returns an ordinal of the same enum, so every view type is in the range 0 to
     * this count minus one, as ListView requires.
     */
    private final int viewTypeTotal = ListAdapterItemType.values().length;

    public SigButtonBarPopupAdapter(Context context) {
        super(context, 0, 0);
        // Passes the initial true to ArrayAdapter so the stored flag and the superclass agree.
        initNotifyOnChange();
    }

    public SigButtonBarPopupAdapter(Context context, List<ListAdapterItem> objects) {
        super(context, 0, 0, objects);
        initNotifyOnChange();
    }

    private void initNotifyOnChange() {
        setNotifyOnChange(notifyOnChange);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeTotal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListAdapterItem item = getItem(position);
        /*
         * A reusable convertView is still bound to another data model:
         * reset it first, then bind it to the new one
         */
        if (convertView == null || !item.isBindable(convertView)) {
            convertView = item.getView(parent);
        } else {
            item.resetView(convertView);
        }
        item.bindData(convertView);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // ArrayAdapter.notifyDataSetChanged turns automatic notification back on, so the caller's
        // earlier choice is applied again.
        setNotifyOnChange(notifyOnChange);
    }

    @Override
    public void setNotifyOnChange(boolean rnotifyOnChange) {
        super.setNotifyOnChange(rnotifyOnChange);
        // A copy is kept because ArrayAdapter offers no getter for this flag.
        notifyOnChange = rnotifyOnChange;
    }

    public void setAllItemsEnabled(boolean allItemsEnabled) {
        this.allItemsEnabled = allItemsEnabled;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Separate from the per-position states: ListView may skip isEnabled while this returns
        // true.
        return allItemsEnabled;
    }

    public void setItemEnabled(int position, boolean isEnabled) {
        itemEnabledStates.put(position, isEnabled);
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions never set count as enabled. States are stored by position, not by item, so
        // they stay put when items move.
        return itemEnabledStates.get(position, true);
    }
}
