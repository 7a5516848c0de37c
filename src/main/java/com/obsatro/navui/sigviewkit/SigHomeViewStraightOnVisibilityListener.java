/*
 * Model listener that slides the home view's straight-on instruction in when
 * STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY becomes VISIBLE, and hides it for any other value,
 * including null.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import android.view.View;
import com.obsatro.navui.viewkit.Visibility;

/**
 * Slides the straight-on instruction in over the next instruction, or out again.
 */
final class SigHomeViewStraightOnVisibilityListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewStraightOnVisibilityListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final Visibility visibility = (Visibility) view.model.getEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY);
        if (visibility == Visibility.VISIBLE) {
            // The check stops a repeated VISIBLE notification from restarting the slide-in while
            // the instruction is already shown; hiding has no such check.
            if (view.straightOnInstruction.getView().getVisibility() != View.VISIBLE) {
                SigHomeView.showStraightOnInstruction(view);
            }
        } else {
            SigHomeView.hideStraightOnInstruction(view, true);
        }
    }

}
