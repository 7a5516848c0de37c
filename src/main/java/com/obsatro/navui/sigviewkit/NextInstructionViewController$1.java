/*
 * Copies the source model's NEXT_ROAD_NAME string into the controller's view model on each change,
 * unless the controller's propagating flag is set.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavNextInstructionView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavNextInstructionView;

class NextInstructionViewController$1 implements Model.ModelChangedListener {
    final NextInstructionViewController controller;

    NextInstructionViewController$1(NextInstructionViewController nextInstructionViewController) {
        this.controller = nextInstructionViewController;
    }

    @Override
    public void onModelChanged() {
        // While propagating is true, the view keeps the blank name written when the green panel
        // opened.
        if (!this.controller.propagating.get()) {
            String text = this.controller.model.getString(NavNextInstructionView$Attributes.NEXT_ROAD_NAME);
            this.controller.getViewModel().putString(NavNextInstructionView$Attributes.NEXT_ROAD_NAME, text);
        }
    }
}
