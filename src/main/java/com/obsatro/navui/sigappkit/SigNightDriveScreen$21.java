/*
 * Reacts to nightDriveModel's INTERACTIVE flag by having the screen recompute its chrome mode
 * through updateDirectiveSetActive.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;

class SigNightDriveScreen$21 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$21(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        this.screen.updateDirectiveSetActive();
    }
}
