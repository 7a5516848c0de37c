package com.obsatro.navapp;

/**
 * The map, the vehicle profile and the map update settings of NavApp.
 */
public interface Utils {

    void getMapInfo(MapInfo.Listener listener);

    void getVehicleProfile(VehicleProfile$Listener listener);

    void setVehicleProfile(VehicleProfile vehicleProfile, VehicleProfile$Listener listener);

    void getNDSMapUpdateNetworkTypes(NDSMapUpdateNetworkType.Listener listener);

    void setNDSMapUpdateNetworkTypes(NDSMapUpdateNetworkType ndsMapUpdateNetworkTypes, NDSMapUpdateNetworkType.Listener listener);

    /**
     * Locks or unlocks the changing of the vehicle profile in NavApp's own screens.
     */
    void setVehicleProfileModificationRestricted(boolean isLocked, VehicleProfileModificationRestrictedListener listener);

    void isVehicleProfileModificationRestricted(VehicleProfileModificationRestrictedListener listener);
}
