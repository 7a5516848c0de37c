/*
 * Mirrors the next instruction's secondary road shield text from homeModel into nightDriveModel on
 * each change of that attribute. The text passes through unchanged, and the screen's display mode
 * is left alone.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$12 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$12(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        this.screen.nightDriveModel.putString(NavNightDriveView$Attributes.NIP_SECONDARY_ROAD_SHIELD_TEXT, this.screen.homeModel.getString(NavHomeView.Attributes.NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TEXT));
    }
}
