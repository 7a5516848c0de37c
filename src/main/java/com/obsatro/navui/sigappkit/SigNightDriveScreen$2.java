/*
 * Listener for the distance unit attribute. It copies the distance value and unit together, so the
 * pair stays consistent whichever of the two changes last. Unlike the distance value listener, it
 * leaves isEarlyWarning and the display mode alone.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$2 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$2(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        String distanceValue = this.screen.homeModel.getString(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_VALUE);
        this.screen.nightDriveModel.putString(NavNightDriveView$Attributes.NIP_DISTANCE_VALUE, distanceValue);
        distanceValue = this.screen.homeModel.getString(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_UNIT);
        this.screen.nightDriveModel.putString(NavNightDriveView$Attributes.NIP_DISTANCE_UNIT, distanceValue);
    }
}
