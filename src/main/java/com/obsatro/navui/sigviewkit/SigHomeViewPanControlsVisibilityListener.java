/*
 * Model listener that maps PAN_CONTROLS_VISIBILITY onto the Android visibility of the pan controls
 * view.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import android.view.View;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Shows or hides the pan controls.
 */
final class SigHomeViewPanControlsVisibilityListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewPanControlsVisibilityListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final Visibility visibility = (Visibility) view.model.getEnum(NavHomeView.Attributes.PAN_CONTROLS_VISIBILITY);
        // The pan controls view may be null, and a null visibility is ignored. In either case the
        // view is left as it was.
        if (view.panControlsView != null && visibility != null) {
            view.panControlsView.getView().setVisibility(toViewVisibility(visibility));
        }
    }

    /**
     * Maps VISIBLE to View.VISIBLE and INVISIBLE to View.INVISIBLE. Any other value, including
     * GONE, becomes View.GONE.
     */
    private static int toViewVisibility(final Visibility visibility) {
        if (visibility == Visibility.VISIBLE) {
            return View.VISIBLE;
        }
        return visibility == Visibility.INVISIBLE ? View.INVISIBLE : View.GONE;
    }

}
