package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;

import java.util.List;

/**
 * Adapter in which each ListAdapterItem creates and binds its own view. The view type is the
 * ordinal of the item's ListAdapterItemType.
 */
public class NavListAdapter extends ArrayAdapter<ListAdapterItem> {
    private final int viewTypeCount;
    private boolean allItemsEnabled = true;
    private final SparseBooleanArray enabledItems = new SparseBooleanArray();
    private boolean notifyOnChange = true;

    /**
     * Constructor
     *
     * @param context  The context to use for inflating views.
     * @see ArrayAdapter#ArrayAdapter(Context, int, int)
     */
    public NavListAdapter(final Context context) {
        // Resource ids are 0 because getView is overridden, so ArrayAdapter never inflates a
        // layout itself.
        super(context, 0, 0);
        // One view type per enum constant, so every ordinal returned by getItemViewType lies in 0
        // to count minus 1.
        viewTypeCount = ListAdapterItemType.values().length;
        applyNotifyOnChange();
    }

    /**
     * Constructor
     *
     * @param context The context to use for inflating views.
     * @param objects The objects to represent in the ListView.
     * @see ArrayAdapter#ArrayAdapter(Context, int, int, List)
     */
    public NavListAdapter(final Context context, final List<ListAdapterItem> objects) {
        super(context, 0, 0, objects);
        viewTypeCount = ListAdapterItemType.values().length;
        applyNotifyOnChange();
    }

    /**
     * Applies the stored notifyOnChange value.
     */
    private void applyNotifyOnChange() {
        setNotifyOnChange(notifyOnChange);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(final int position) {
        final ListAdapterItem item = getItem(position);
        return item.getItemType().ordinal();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ListAdapterItem item = getItem(position);
        View view;
        // A recycled view is reused only if the item accepts it, and it is reset before new data
        // is bound.
        if (convertView != null && item.isBindable(convertView)) {
            view = convertView;
            item.resetView(view);
        } else {
            view = item.getView(parent);
        }
        item.bindData(view);
        return view;
    }

    @Override
    public void setNotifyOnChange(final boolean notify) {
        super.setNotifyOnChange(notify);

        // Remember the value for applying it again at proper time
        notifyOnChange = notify;
    }

    /**
     * ArrayAdapter.notifyDataSetChanged turns notify-on-change back on, so the value last set by
     * the caller is restored here.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Apply the latest notifyOnChange value.
        applyNotifyOnChange();
    }

    /**
     * Independent of setItemEnabled; the caller must keep this consistent with per-item states.
     */
    public void setAllItemsEnabled(final boolean value) {
        allItemsEnabled = value;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return allItemsEnabled;
    }

    /**
     * Set the enabled state of an item.
     *
     * @param position
     *            The position of the item.
     * @param enabled
     *            True if the item is enabled.
     * @see #isEnabled(int)
     */
    public void setItemEnabled(final int position, final boolean enabled) {
        // Keyed by position, so a stored state stays with the position, not the item, when items
        // are added or removed.
        enabledItems.put(position, enabled);
    }

    @Override
    public boolean isEnabled(final int position) {
        // Positions never set are enabled.
        return enabledItems.get(position, true);
    }

}
