/*
 * Model listener that caches the map scale visibility from the model on the outer view and then
 * applies it through updateMapScaleVisibility.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.Visibility;

class SigSearchView$27 implements Model.ModelChangedListener {
    final SigSearchView outerView;

    SigSearchView$27(SigSearchView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onModelChanged() {
        // The cast is unchecked, so a null model value is cached as null.
        this.outerView.mapScaleVisibility = (Visibility) this.outerView.model.getEnum(NavSearchView$Attributes.MAP_SCALE_VIEW_VISIBILITY);
        this.outerView.updateMapScaleVisibility();
    }
}
