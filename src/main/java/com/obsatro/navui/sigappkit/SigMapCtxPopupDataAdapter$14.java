/*
 * Starts a speed-limit correction for the popup's current map element by requesting its location
 * with the $14$1 callback, then switches off interactive map mode.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class SigMapCtxPopupDataAdapter$14 implements OnDirectiveClickListener {
    final SigMapCtxPopupDataAdapter adapter;

    SigMapCtxPopupDataAdapter$14(SigMapCtxPopupDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        MapElement mapElement = this.adapter.getCurrentMapElement();
        // With no current element no location is requested, but interactive mode is still turned
        // off.
        if (mapElement != null) {
            mapElement.getLocation(new SigMapCtxPopupDataAdapter$14$1(this));
        }
        this.adapter.mapInteractionController.disableInteractiveMode(false);
    }
}
