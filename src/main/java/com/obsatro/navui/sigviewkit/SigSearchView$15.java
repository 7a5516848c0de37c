/*
 * Model listener that forwards each change of the selection mode attribute to the outer view's
 * setSelectionMode.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView;

class SigSearchView$15 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$15(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // The enum read from the model is cast without a check, so a null value reaches
        // setSelectionMode as it is.
        this.outerView.setSelectionMode((NavSearchView.SelectionMode) this.outerView.model.getEnum(NavSearchView$Attributes.SELECTION_MODE));
    }
}
