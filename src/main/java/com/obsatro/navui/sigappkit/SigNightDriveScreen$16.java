/*
 * Mirrors the next instruction's exit text from homeModel into nightDriveModel whenever that
 * attribute changes. The text is forwarded unchanged, and no other screen state is affected.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$16 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$16(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        String exitText = this.screen.homeModel.getString(NavHomeView.Attributes.NEXT_INSTRUCTION_EXIT_TEXT);
        this.screen.nightDriveModel.putString(NavNightDriveView$Attributes.NIP_EXIT_TEXT, exitText);
    }
}
