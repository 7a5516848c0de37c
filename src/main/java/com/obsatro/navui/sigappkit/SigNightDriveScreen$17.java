package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;
import com.obsatro.navui.viewkit.NavRoadExitView;

/**
 * Mirrors the exit drawable type into nightDriveModel. The cast expects homeModel to hold a
 * NavRoadExitView.ExitType.
 */
class SigNightDriveScreen$17 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$17(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        NavRoadExitView.ExitType exitType = (NavRoadExitView.ExitType) this.screen.homeModel.getEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_DRAWABLE_TYPE);
        this.screen.nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_EXIT_DRAWABLE_TYPE, exitType);
    }
}
