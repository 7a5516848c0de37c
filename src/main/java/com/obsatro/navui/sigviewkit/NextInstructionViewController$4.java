/*
 * Copies the source model's EXIT_DRAWABLE_TYPE enum into the controller's view model on each
 * change, unless the controller's propagating flag is set.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavNextInstructionView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavNextInstructionView;

class NextInstructionViewController$4 implements Model.ModelChangedListener {
    final NextInstructionViewController controller;

    NextInstructionViewController$4(NextInstructionViewController nextInstructionViewController) {
        this.controller = nextInstructionViewController;
    }

    @Override
    public void onModelChanged() {
        // While propagating is true, the view keeps the EXIT_NONE value written when the green
        // panel opened.
        if (!this.controller.propagating.get()) {
            Enum value = this.controller.model.getEnum(NavNextInstructionView$Attributes.EXIT_DRAWABLE_TYPE);
            this.controller.getViewModel().putEnum(NavNextInstructionView$Attributes.EXIT_DRAWABLE_TYPE, value);
        }
    }
}
