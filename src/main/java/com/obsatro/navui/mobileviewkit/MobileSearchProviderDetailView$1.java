/*
 * Swaps the search provider detail between its loading container and its list as LOADING_DATA
 * changes.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavSearchProviderDetailView$Attributes;

class MobileSearchProviderDetailView$1 implements Model.ModelChangedListener {
    final MobileSearchProviderDetailView view;

    MobileSearchProviderDetailView$1(MobileSearchProviderDetailView mobileSearchProviderDetailView) {
        this.view = mobileSearchProviderDetailView;
    }

    public void onModelChanged() {
        // While loading, the list is set to View.INVISIBLE (4) rather than GONE, so it keeps its
        // layout space. When loading ends, the container is hidden the same way.
        if (this.view.model.getBoolean(NavSearchProviderDetailView$Attributes.LOADING_DATA)) {
            this.view.loadingContainer.setVisibility(0);
            this.view.listView.getView().setVisibility(4);
            return;
        }
        this.view.loadingContainer.setVisibility(4);
        this.view.listView.getView().setVisibility(0);
    }
}
