package com.obsatro.navui.viewkit;

import com.obsatro.navui.searchext.ModelListAdapter;

/**
 * Generic utility interface implemented by a specific adapter which can be set on an
 * {@link com.obsatro.navui.viewkit.NavCollectionView}.
 */
public interface ViewListAdapter {

    /**
     * 
     * @return The model list adapter.
     */
    ModelListAdapter getModelListAdapter();
    
    /**
     * Notifies the adapter that the underlying data has changed and
     * that the {@link com.obsatro.navui.viewkit.NavCollectionView} needs 
     * to be updated.
     */
    void notifyDataSetChanged();
}
