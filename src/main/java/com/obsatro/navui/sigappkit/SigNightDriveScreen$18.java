/*
 * Copies the driving side of the straight-on next instruction from homeModel into nightDriveModel
 * whenever that attribute changes. It feeds the SONIP mode that cancelPendingTasks selects.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNextInstructionView$DrivingSide;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$18 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$18(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        // The cast expects a NavNextInstructionView$DrivingSide under this key; an enum of any
        // other type throws ClassCastException.
        NavNextInstructionView$DrivingSide drivingSide = (NavNextInstructionView$DrivingSide) this.screen.homeModel.getEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_DRIVING_SIDE);
        this.screen.nightDriveModel.putEnum(NavNightDriveView$Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_DRIVING_SIDE, drivingSide);
    }
}
