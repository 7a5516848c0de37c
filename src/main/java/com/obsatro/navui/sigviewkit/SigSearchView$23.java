/*
 * Model listener that applies the model's maximum search string length to the outer view's search
 * field.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView;

class SigSearchView$23 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$23(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // getInt returns a primitive, so the model value goes straight to setMaxLength with no
        // null handling here.
        this.outerView.searchField.setMaxLength(this.outerView.model.getInt(NavSearchView$Attributes.MAXIMUM_SEARCH_STRING_LENGTH));
    }
}
