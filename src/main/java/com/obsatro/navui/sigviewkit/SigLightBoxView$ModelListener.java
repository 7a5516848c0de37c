/*
 * Turns changes to the model's STATE attribute into view actions: OPEN opens the lightbox and
 * every other value closes it. Each call returns early when the view is already in that state, so
 * the state writes those calls make themselves do not loop.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.viewkit.NavLightBoxView.Attributes;
import com.obsatro.navui.viewkit.NavLightBoxView.LightBoxState;

class SigLightBoxView$ModelListener implements ModelChangedListener {
    final SigLightBoxView view;

    SigLightBoxView$ModelListener(SigLightBoxView lightBoxView) {
        view = lightBoxView;
    }

    @Override
    public void onModelChanged() {
        final LightBoxState state = (LightBoxState) view.model.getEnum(Attributes.STATE);
        switch (state) {
        case OPEN:
            view.open();
            break;
        case CLOSED:
        default:
            view.close();
            break;
        }
    }
}
