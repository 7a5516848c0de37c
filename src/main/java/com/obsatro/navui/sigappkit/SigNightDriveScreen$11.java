/*
 * Mirrors the next instruction's road name from homeModel into nightDriveModel whenever homeModel
 * reports a change to that attribute. The string is forwarded as is, with no formatting, and the
 * display mode is not touched.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$11 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$11(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        this.screen.nightDriveModel.putString(NavNightDriveView$Attributes.NIP_NEXT_ROAD_NAME, this.screen.homeModel.getString(NavHomeView.Attributes.NEXT_INSTRUCTION_ROAD_NAME));
    }
}
