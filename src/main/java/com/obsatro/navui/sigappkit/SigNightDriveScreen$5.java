/*
 * Copies the next instruction's instruction type from homeModel into nightDriveModel whenever that
 * attribute changes. It replaces the STRAIGHT default that onCreateView writes.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$5 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$5(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        // The cast expects a NavNextInstructionView$InstructionType under this key; an enum of any
        // other type throws ClassCastException here.
        NavNextInstructionView$InstructionType instructionType = (NavNextInstructionView$InstructionType) this.screen.homeModel.getEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_INSTRUCTION_TYPE);
        this.screen.nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_INSTRUCTION_TYPE, instructionType);
    }
}
