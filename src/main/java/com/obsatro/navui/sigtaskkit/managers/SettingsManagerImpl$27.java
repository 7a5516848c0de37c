/*
 * Re-runs the per-vehicle-type feature checks through access$2600 whenever the watched setting
 * changes. Each call gets the reporting source, the changed key, a fixed feature key and the
 * matching vehicle type. The calls run in a set order: car, then bus and truck, then taxi, van,
 * bicycle, pedestrian and motorcycle.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;

class SettingsManagerImpl$27 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$27(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    /**
     * Because && binds tighter than ||, bus and truck are consulted only when
     * vehicleRestrictionsTruck is true; when it is false, the chain moves from car straight to
     * taxi. For example, if car returns false, the flag is false and taxi returns true, then van,
     * bicycle, pedestrian and motorcycle are never called. Motorcycle comes last, so its negation
     * changes nothing about which calls run.
     */
    @Override
    public void onSettingChanged(SystemSettings systemSettings, String setting) {
        // Evaluated only for the side effects of the checks; evaluation stops at the first one that ends the chain.
        if (SettingsManagerImpl.access$2600(this.this$0, systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.car", VehicleProfileTask$VehicleProfile$VehicleType.CAR)
                || this.this$0.vehicleRestrictionsTruck && (SettingsManagerImpl.access$2600(this.this$0, systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bus", VehicleProfileTask$VehicleProfile$VehicleType.BUS)
                || SettingsManagerImpl.access$2600(this.this$0, systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.truck", VehicleProfileTask$VehicleProfile$VehicleType.TRUCK))
                || SettingsManagerImpl.access$2600(this.this$0, systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.taxi", VehicleProfileTask$VehicleProfile$VehicleType.TAXI)
                || SettingsManagerImpl.access$2600(this.this$0, systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.van", VehicleProfileTask$VehicleProfile$VehicleType.VAN)
                || SettingsManagerImpl.access$2600(this.this$0, systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle", VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE)
                || SettingsManagerImpl.access$2600(this.this$0, systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian", VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN)
                || !SettingsManagerImpl.access$2600(this.this$0, systemSettings, setting, "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.motorcycle", VehicleProfileTask$VehicleProfile$VehicleType.MOTORCYCLE)) {
        }
    }
}
