/*
 * Forwards each change of LIST_SCROLL_BUTTONS_VISIBLE to the detail view, which stores it as
 * SCROLL_BUTTONS_VISIBLE in the inner list's model.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchProviderDetailView$Attributes;

class MobileSearchProviderDetailView$3 implements Model.ModelChangedListener {
    final MobileSearchProviderDetailView view;

    MobileSearchProviderDetailView$3(MobileSearchProviderDetailView mobileSearchProviderDetailView) {
        this.view = mobileSearchProviderDetailView;
    }

    public void onModelChanged() {
        // Follows the same pattern as the fast-scroll listener, keyed to a different attribute.
        this.view.setScrollButtonsVisible(this.view.model.getBoolean(NavSearchProviderDetailView$Attributes.LIST_SCROLL_BUTTONS_VISIBLE));
    }
}
