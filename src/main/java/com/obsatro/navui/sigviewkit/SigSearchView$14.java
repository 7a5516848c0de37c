/*
 * Model listener that stores the list of address option types on the outer view and then calls
 * access$4500, the same call made when the options object changes.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView;

import java.util.List;

class SigSearchView$14 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$14(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // This is a raw List cast, so element types are not checked here.
        this.outerView.addressOptionTypes = (List) this.outerView.model.getObject(NavSearchView$Attributes.ADDRESS_OPTIONS_LIST);
        SigSearchView.access$4500(this.outerView);
    }
}
