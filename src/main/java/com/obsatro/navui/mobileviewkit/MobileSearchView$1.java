/*
 * Runs the map-to-list or list-to-map transition of the search view when ITEM_SCREEN_MODE changes,
 * and records the mode for the next comparison.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class MobileSearchView$1 implements Model.ModelChangedListener {
    final MobileSearchView view;

    MobileSearchView$1(MobileSearchView mobileSearchView) {
        this.view = mobileSearchView;
    }

    public void onModelChanged() {
        NavItemScreenMode mode = (NavItemScreenMode) this.view.model.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE);
        // A transition runs only between the two known modes. For example, ITEMS_ON_MAP to
        // ITEMS_AS_LIST calls updateListAdapter, while the first change from the initial null, or
        // a repeat of the same mode, only records the mode.
        if (mode == NavItemScreenMode.ITEMS_AS_LIST && this.view.itemScreenMode == NavItemScreenMode.ITEMS_ON_MAP) {
            this.view.updateListAdapter();
        } else if (mode == NavItemScreenMode.ITEMS_ON_MAP && this.view.itemScreenMode == NavItemScreenMode.ITEMS_AS_LIST) {
            this.view.currentList();
        }
        this.view.itemScreenMode = mode;
    }
}
