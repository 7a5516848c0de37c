package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

/**
 * Closed off callback interface for SourcesBar.
 */
public interface NavOnSourcesBarListener extends Model$ModelCallback {

    /**
     * Passes the clicked item's id together with its NavSourcesBarItemView$ItemState.
     */
    public void onItemClicked(String itemId, NavSourcesBarItemView$ItemState itemState);
}
