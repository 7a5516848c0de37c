/*
 * Copies the source model's PRIMARY_ROAD_SHIELD_TEXT string into the controller's view model on
 * each change, unless the controller's propagating flag is set.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavNextInstructionView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavNextInstructionView;

class NextInstructionViewController$2 implements Model.ModelChangedListener {
    final NextInstructionViewController controller;

    NextInstructionViewController$2(NextInstructionViewController nextInstructionViewController) {
        this.controller = nextInstructionViewController;
    }

    @Override
    public void onModelChanged() {
        // While propagating is true, the view keeps the blank shield text written when the green
        // panel opened.
        if (!this.controller.propagating.get()) {
            String text = this.controller.model.getString(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT);
            this.controller.getViewModel().putString(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, text);
        }
    }
}
