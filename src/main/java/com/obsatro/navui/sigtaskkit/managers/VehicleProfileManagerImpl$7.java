/*
 * Runnable that asks manager.internals for the active vehicle profile, passing a
 * VehicleProfilesDetailsReference built with the flag true to receive the answer.
 */
package com.obsatro.navui.sigtaskkit.managers;

class VehicleProfileManagerImpl$7 implements Runnable {
    
    final VehicleProfileManagerImpl manager;
    
    VehicleProfileManagerImpl$7(VehicleProfileManagerImpl manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        this.manager.internals.getActiveVehicleProfile(new VehicleProfileManagerImpl$VehicleProfilesDetailsReference(this.manager, true));
    }
}
