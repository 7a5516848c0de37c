/*
 * Copies the next instruction's lane guidance info from homeModel into nightDriveModel each time
 * homeModel reports a change to that attribute.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$6 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$6(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        // getObject is untyped, so the cast to NavLaneGuidanceInfo fails with ClassCastException
        // if another type is stored under this key.
        NavLaneGuidanceInfo laneGuidanceInfo = (NavLaneGuidanceInfo) this.screen.homeModel.getObject(NavHomeView.Attributes.NEXT_INSTRUCTION_LANE_GUIDANCE_INFO);
        this.screen.nightDriveModel.putObject(NavNightDriveView$Attributes.NIP_LANE_GUIDANCE_INFO, laneGuidanceInfo);
    }
}
