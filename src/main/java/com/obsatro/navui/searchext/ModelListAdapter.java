/*
 * Declares a list adapter for search results. Each entry is a ModelAdapterItem that pairs a
 * SearchItem, a Model and the NavView class used to show it. Entries are added, read by position,
 * removed, sorted or cleared. Registered listeners receive change callbacks, and the adapter also
 * carries a results state.
 */
package com.obsatro.navui.searchext;

import android.util.Pair;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.viewkit.NavView;

import java.util.Comparator;
import java.util.List;

public interface ModelListAdapter {

    public interface ModelListAdapterListener {
        public void onModelListAdapterChanged();
    }

    /**
     * Lets the adapter report whether it has results, and whether an empty result should suggest a
     * modifier.
     */
    public enum ModelAdapterState {
        NO_RESULTS_SUGGEST_MODIFIER, NO_RESULTS, RESULTS
    }

    public interface ModelAdapterItem {
        public SearchItem getItem();

        public Model<? extends Model$Attributes> getModel();

        public Class<? extends NavView<? extends Model$Attributes>> getViewClass();

    }

    public List<ModelAdapterItem> getAllItems();

    public ModelAdapterItem getItem( int position );

    public void registerModelListAdapterListener( ModelListAdapterListener listener );

    public void unregisterModelListAdapterListener( ModelListAdapterListener listener );

    public void notifyDataSetChanged();

    public ModelAdapterItem addItem( SearchItem searchItem, Model<? extends Model$Attributes> model,
            Class<? extends NavView<? extends Model$Attributes>> navViewClass );

    /**
     * Overload of addItem that takes only the model and view class, with no SearchItem.
     */
    public ModelAdapterItem addItem( Model<? extends Model$Attributes> model, Class<? extends NavView<? extends Model$Attributes>> navViewClass );

    /**
     * Adds one item per pair, using the one view class for every pair.
     */
    public List<ModelAdapterItem> addItems( List<Pair<SearchItem, Model<? extends Model$Attributes>>> models,
            Class<? extends NavView<? extends Model$Attributes>> navViewClass );

    public int size();

    public ModelAdapterItem removeItem( int position );

    public void clear();

    public ModelAdapterState getState();

    public void setState( ModelAdapterState state );

    public void sort( Comparator<ModelAdapterItem> comparator );

}
