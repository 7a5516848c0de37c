/*
 * Keeps one route button's rectangle in step with the model. On any change it reads that button's
 * center point, recomputes the rectangle in the outer view, and places the buttons again while the
 * route buttons are shown.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavFindAlternativeRouteView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.viewkit.NavFindAlternativeRouteView;

class SigFindAlternativeRouteView$ButtonAttributesListener implements Model.ModelChangedListener {
    final SigFindAlternativeRouteView view;
    /**
     * Slot 0 to 2 in the outer view's per-button arrays.
     */
    private final int index;

    public SigFindAlternativeRouteView$ButtonAttributesListener(SigFindAlternativeRouteView sigFindAlternativeRouteView, int i) {
        this.view = sigFindAlternativeRouteView;
        this.index = i;
    }

    @Override
    public void onModelChanged() {
        Point centerPoint = (Point) this.view.model.getObject(SigFindAlternativeRouteView.centerPointAttributes[this.index]);
        this.view.updateButtonRect(this.index, centerPoint);
        // Placement runs only when SHOW_ROUTEBUTTONS is exactly TRUE, so a null value counts as
        // hidden.
        if (Boolean.TRUE.equals(this.view.model.getBoolean(NavFindAlternativeRouteView$Attributes.SHOW_ROUTEBUTTONS))) {
            this.view.showRouteButtons();
        }
    }
}
