/*
 * Model listener that reacts to changes of the location modifier type. It caches the new type on
 * the outer view and calls access$4200 only when the type differs from the cached one.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView;

class SigSearchView$10 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$10(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        LocationModifiers.LocationModifierType locationModifierType = (LocationModifiers.LocationModifierType) this.outerView.model.getEnum(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE);
        // Compared by reference, which suits enum values; an unchanged type, including null
        // followed by null, skips the update, so repeated notifications do no work.
        if (this.outerView.locationModifierType != locationModifierType) {
            this.outerView.locationModifierType = locationModifierType;
            SigSearchView.access$4200(this.outerView);
        }
    }
}
