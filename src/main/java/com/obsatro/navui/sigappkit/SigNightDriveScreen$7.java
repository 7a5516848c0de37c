/*
 * Copies the next instruction's visual state from homeModel into nightDriveModel whenever that
 * attribute changes. It replaces the ACTIVE default set in onCreateView.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;
import com.obsatro.navui.viewkit.VisualState;

class SigNightDriveScreen$7 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$7(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        // The cast expects a VisualState under this key; an enum of any other type throws
        // ClassCastException here.
        VisualState visualState = (VisualState) this.screen.homeModel.getEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_INSTRUCTION_VISUAL_STATE);
        this.screen.nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_INSTRUCTION_VISUAL_STATE, visualState);
    }
}
