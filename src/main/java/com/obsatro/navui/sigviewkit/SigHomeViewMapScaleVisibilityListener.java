package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Keeps the wanted map scale visibility; the map scale shows it unless an overlay hides it.
 */
final class SigHomeViewMapScaleVisibilityListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewMapScaleVisibilityListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final Visibility visibility = (Visibility) view.model.getEnum(NavHomeView.Attributes.MAP_SCALE_VIEW_VISIBILITY);
        view.mapScaleVisibility = visibility != null ? visibility : Visibility.GONE;
        SigHomeView.updateMapScaleVisibility(view);
    }

}
