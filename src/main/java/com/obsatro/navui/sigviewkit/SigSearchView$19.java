/*
 * Model listener for the search string. It calls access$4700, copies the model's string into
 * searchString, and then refreshes the location modifier button.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView;

class SigSearchView$19 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$19(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        SigSearchView.access$4700(this.outerView);
        this.outerView.searchString = this.outerView.model.getString(NavSearchView$Attributes.SEARCH_STRING);
        // The modifier-info text watcher ends in this same button refresh, so both inputs feed one
        // update path.
        this.outerView.updateLocationModifierButton();
    }
}
