/*
 * Mirrors the next instruction's exit number from homeModel into nightDriveModel whenever that
 * attribute changes. The value stays a string throughout and is not parsed or checked.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$15 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$15(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        String exitNumber = this.screen.homeModel.getString(NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_NUMBER);
        this.screen.nightDriveModel.putString(NavNightDriveView$Attributes.NIP_EXIT_NUMBER, exitNumber);
    }
}
