/*
 * Copies the next instruction's primary road shield type enum from homeModel into nightDriveModel
 * each time homeModel reports a change to that attribute.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;

class SigNightDriveScreen$9 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$9(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        // The cast expects a NavRoadInfoView$RoadShieldType under this key; an enum of any other
        // type throws ClassCastException here.
        NavRoadInfoView$RoadShieldType shieldType = (NavRoadInfoView$RoadShieldType) this.screen.homeModel.getEnum(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TYPE);
        this.screen.nightDriveModel.putEnum(NavNightDriveView$Attributes.NIP_PRIMARY_ROAD_SHIELD_TYPE, shieldType);
    }
}
