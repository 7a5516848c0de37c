/*
 * Copies the lane guidance info of the straight-on next instruction from homeModel into
 * nightDriveModel whenever that attribute changes.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$19 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$19(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        // getObject returns an untyped value, so the cast to NavLaneGuidanceInfo fails with
        // ClassCastException if anything else is stored under this key.
        NavLaneGuidanceInfo laneGuidanceInfo = (NavLaneGuidanceInfo) this.screen.homeModel.getObject(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_LANE_GUIDANCE_INFO);
        this.screen.nightDriveModel.putObject(NavNightDriveView$Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_LANE_GUIDANCE_INFO, laneGuidanceInfo);
    }
}
