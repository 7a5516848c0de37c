/*
 * Mirrors the primary icon horizontally when the model's FLIP_PRIMARY_ICON flag is set, and
 * unmirrors it otherwise.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;

class FlipIconListener implements Model.ModelChangedListener {
    final SigListInstructionsItemView view;

    FlipIconListener(final SigListInstructionsItemView viewParent) {
        view = viewParent;
    }

    @Override
    public void onModelChanged() {
        final Boolean flip = view.model.getBoolean(NavListInstructionsItemView$Attributes.FLIP_PRIMARY_ICON);
        // A missing flag is treated as false, which also avoids unboxing a null Boolean.
        view.primaryIcon.flipHorizontal(flip != null ? flip : false);
    }
}
