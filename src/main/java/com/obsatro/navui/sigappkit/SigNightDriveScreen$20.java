/*
 * Tracks whether the straight-on next instruction is visible and then has the screen pick its
 * display mode again. In that choice this flag wins over the early-warning flag.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.Visibility;

class SigNightDriveScreen$20 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$20(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        Visibility visibility = (Visibility) this.screen.homeModel.getEnum(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY);
        // Only Visibility.VISIBLE gives true; null or any other visibility value gives false.
        this.screen.isStraightOnVisible = visibility == Visibility.VISIBLE;
        this.screen.cancelPendingTasks();
    }
}
