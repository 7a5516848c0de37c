/*
 * Model listener that applies SEARCH_BAR_VISIBILITY to the search bar view.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import android.view.View;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Shows or hides the search bar.
 */
final class SigHomeViewSearchBarVisibilityListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewSearchBarVisibilityListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final Visibility visibility = (Visibility) view.model.getEnum(NavHomeView.Attributes.SEARCH_BAR_VISIBILITY);
        // A null visibility leaves the bar as it was rather than hiding it.
        if (visibility != null) {
            view.searchBar.getView().setVisibility(toViewVisibility(visibility));
        }
    }

    /**
     * VISIBLE and INVISIBLE map to the matching View constants. GONE and any other value map to
     * View.GONE, the same mapping the search button and pan controls listeners use.
     */
    private static int toViewVisibility(final Visibility visibility) {
        if (visibility == Visibility.VISIBLE) {
            return View.VISIBLE;
        }
        return visibility == Visibility.INVISIBLE ? View.INVISIBLE : View.GONE;
    }

}
