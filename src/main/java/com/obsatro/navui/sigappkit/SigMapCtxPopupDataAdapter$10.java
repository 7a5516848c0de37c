/*
 * Handles a popup directive click only when the current map element is a route via point. It asks
 * that element for its location, with the $10$1 callback doing the dispatch, and then leaves
 * interactive map mode.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class SigMapCtxPopupDataAdapter$10 implements OnDirectiveClickListener {
    final SigMapCtxPopupDataAdapter adapter;

    SigMapCtxPopupDataAdapter$10(SigMapCtxPopupDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        MapElement ele = this.adapter.getCurrentMapElement();
        // For any other element type the click does nothing at all, so interactive mode also stays
        // on.
        if (ele.getType().equals(MapElement.Type.ROUTE_VIA)) {
            ele.getLocation(new SigMapCtxPopupDataAdapter$10$1(this));
            this.adapter.mapInteractionController.disableInteractiveMode(false);
        }
    }
}
