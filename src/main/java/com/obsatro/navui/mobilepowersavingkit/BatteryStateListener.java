/*
 * Recomputes a BatteryStateMonitor's condition each time the battery status attribute changes. The
 * condition holds only for NOT_CHARGING or DISCHARGING, so any other status, null included, clears
 * it. The monitor's listeners are notified only when the result flips.
 */
package com.obsatro.navui.mobilepowersavingkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemBatteryObservable;
import com.obsatro.navui.systemport.SystemBatteryObservable$BatteryStatus;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.systemport.SystemBatteryObservable$Attributes;

class BatteryStateListener implements Model.ModelChangedListener {

    final BatteryStateMonitor monitor;

    BatteryStateListener(final BatteryStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onModelChanged() {
        // Reads the monitor's package-visible batteryModel, which BatteryStateMonitor.init assigns
        // before it registers this listener.
        final SystemBatteryObservable$BatteryStatus batteryStatus = (SystemBatteryObservable$BatteryStatus) monitor.batteryModel
                .getEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS);

        final boolean oldSatisfied = monitor.isSatisfied();

        // We're satisfied when we're not charging
        monitor.setSatisfied(batteryStatus == SystemBatteryObservable$BatteryStatus.NOT_CHARGING
                || batteryStatus == SystemBatteryObservable$BatteryStatus.DISCHARGING);

        if (Log.verboseEnabled) {
            new StringBuilder("battery status: ").append(batteryStatus)
                    .append("; isSatisfied: ").append(monitor.isSatisfied());
        }
        if (oldSatisfied != monitor.isSatisfied()) {
            monitor.notifyListeners();
        }
    }
}
