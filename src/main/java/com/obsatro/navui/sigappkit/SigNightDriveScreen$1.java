/*
 * Listener for the next-instruction distance value. It copies both the distance value and unit
 * from homeModel into nightDriveModel, recomputes isEarlyWarning, and then has the screen pick its
 * display mode again.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavNightDriveView$Attributes;

class SigNightDriveScreen$1 implements Model.ModelChangedListener {

    final SigNightDriveScreen screen;

    SigNightDriveScreen$1(SigNightDriveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModelChanged() {
        String distanceValue = this.screen.homeModel.getString(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_VALUE);
        this.screen.nightDriveModel.putString(NavNightDriveView$Attributes.NIP_DISTANCE_VALUE, distanceValue);
        String distanceUnit = this.screen.homeModel.getString(NavHomeView.Attributes.NEXT_INSTRUCTION_DISTANCE_UNIT);
        this.screen.nightDriveModel.putString(NavNightDriveView$Attributes.NIP_DISTANCE_UNIT, distanceUnit);
        // False when no controller exists yet (it is created in onCreateTasks) or when its
        // distance type is anything other than EARLY_WARNING_DISTANCE; cancelPendingTasks reads
        // this flag on the next line.
        this.screen.isEarlyWarning = (this.screen.nextInstructionController == null || this.screen.nextInstructionController.getDistanceType() != DistanceFormattingUtil.DistanceType.EARLY_WARNING_DISTANCE) ? false : true;
        this.screen.cancelPendingTasks();
    }
}
