/*
 * Model listener for the location modifiers object. It calls access$4300 when a modifiers object
 * is set, then calls access$4200 in either case.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class SigSearchView$11 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$11(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // A null modifiers object skips access$4300, but access$4200 below still runs.
        if (((LocationModifiers) this.outerView.model.getObject(NavSearchView$Attributes.LOCATION_MODIFIERS)) != null) {
            SigSearchView.access$4300(this.outerView);
        }
        SigSearchView.access$4200(this.outerView);
    }
}
