/*
 * Copies the next instruction's primary road shield direction string from the screen's homeModel
 * into its nightDriveModel each time that attribute changes. SigNightDriveScreen.onCreateView
 * registers it, and the string is passed on unchanged.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$10 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$10(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        String shieldDirection = this.screen.homeModel.getString(NavHomeView.Attributes.NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_DIRECTION);
        this.screen.nightDriveModel.putString(NavNightDriveView$Attributes.NIP_PRIMARY_ROAD_SHIELD_DIRECTION, shieldDirection);
    }
}
