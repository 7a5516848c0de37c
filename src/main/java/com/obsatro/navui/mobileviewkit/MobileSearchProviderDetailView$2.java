/*
 * Forwards each change of FAST_SCROLL_LIST_MODE_ENABLED to the detail view, which writes the flag
 * into the inner list's model.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchProviderDetailView$Attributes;

class MobileSearchProviderDetailView$2 implements Model.ModelChangedListener {
    final MobileSearchProviderDetailView view;

    MobileSearchProviderDetailView$2(MobileSearchProviderDetailView mobileSearchProviderDetailView) {
        this.view = mobileSearchProviderDetailView;
    }

    public void onModelChanged() {
        // The boolean is read fresh from the model on every notification rather than cached.
        this.view.setFastScrollEnabled(this.view.model.getBoolean(NavSearchProviderDetailView$Attributes.FAST_SCROLL_LIST_MODE_ENABLED));
    }
}
