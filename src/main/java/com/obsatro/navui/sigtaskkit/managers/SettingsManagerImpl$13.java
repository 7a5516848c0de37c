/*
 * Recomputes the manager's route type when the watched setting changes, tells the vehicle profile
 * manager that route criteria changed, and then calls access$3600.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;

class SettingsManagerImpl$13 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$13(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        this.this$0.routeType = this.this$0.resolveRouteType();
        VehicleProfileManager profileManager = this.this$0.getVehicleProfileManager();
        // Without a vehicle profile manager the notification is skipped, and only the route type
        // update and access$3600 run.
        if (profileManager != null) {
            profileManager.onRouteCriteriaChanged();
        }
        SettingsManagerImpl.access$3600(this.this$0);
    }
}
