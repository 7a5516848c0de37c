/*
 * List adapter that shows the items of a ModelListAdapter as NavView rows, building or reusing
 * views through the view context. It refreshes the whole list when the model adapter reports a
 * change. It also keeps a per-position enabled flag that defaults to enabled.
 */
package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.ViewListAdapter;

public final class SigViewListAdapter extends ArrayAdapter<ModelListAdapter.ModelAdapterItem> implements ModelListAdapter.ModelListAdapterListener, ViewListAdapter {
    private final Context context;
    /**
     * Keyed by list position, not by item, so a flag stays with the position when items shift.
     */
    private final SparseBooleanArray enabledItems = new SparseBooleanArray();
    private final ModelListAdapter modelAdapter;
    private final ViewContext viewContext;

    public SigViewListAdapter(ModelListAdapter modelAdapter, ViewContext viewContext, Context context) {
        super(context, 0, 0, modelAdapter.getAllItems());
        ComparisonUtil.checkNotNull(modelAdapter, "adapter");
        ComparisonUtil.checkNotNull(viewContext, "viewContext");
        this.modelAdapter = modelAdapter;
        this.viewContext = viewContext;
        this.context = context;
    }

    @Override
    public final ModelListAdapter getModelListAdapter() {
        return this.modelAdapter;
    }

    // Reuses the recycled view when it implements the item's view class
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NavView view;
        ModelListAdapter.ModelAdapterItem item = this.modelAdapter.getItem(position);
        // For example, a recycled view whose interface class is the item's view class or a
        // subclass of it is reused; a null or unrelated view leads to a new one.
        if (convertView == null || !item.getViewClass().isAssignableFrom(ViewUtil.getInterface(convertView).getClass())) {
            view = this.viewContext.newView(item.getViewClass(), this.context, null);
        } else {
            view = (NavView) ViewUtil.getInterface(convertView);
        }
        // A recycled view still holds the previous item's data, so the current item's model is
        // loaded into it every time.
        view.getModel().replaceData(item.getModel());
        return view.getView();
    }

    @Override
    public final void onModelListAdapterChanged() {
        if (this.modelAdapter != null && Log.debugEnabled) {
            new StringBuilder("onAdapterContentsChanged() ").append(this.modelAdapter.getAllItems().size()).append(" items.");
        }
        // Any model change refreshes the whole list.
        super.notifyDataSetChanged();
    }

    public final void setItemEnabled(int position, boolean enabled) {
        this.enabledItems.put(position, enabled);
    }

    @Override
    public final boolean isEnabled(int position) {
        // Positions that were never set report true.
        return this.enabledItems.get(position, true);
    }
}
