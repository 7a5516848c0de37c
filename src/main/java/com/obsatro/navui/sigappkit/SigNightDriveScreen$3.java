/*
 * Copies the next instruction's junction type enum from homeModel into nightDriveModel whenever
 * homeModel reports a change to that attribute.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNextInstructionView$JunctionType;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$3 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$3(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        // The cast expects a NavNextInstructionView$JunctionType under this key; an enum of any
        // other type throws ClassCastException here.
        NavNextInstructionView$JunctionType junctionType = (NavNextInstructionView$JunctionType) this.screen.homeModel.getEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_JUNCTION_TYPE);
        this.screen.nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_JUNCTION_TYPE, junctionType);
    }
}
