package com.obsatro.navapp;

import com.obsatro.navapp.internals.Data;

/**
 * The vehicle NavApp plans for.
 */
public interface VehicleProfile extends Data {

    /**
     * @return the vehicle type: CAR, BUS, TRUCK, TAXI, VAN, BICYCLE, PEDESTRIAN or MOTORCYCLE.
     */
    String getVehicleTypeString();

    String getStringValue();

    long getLongValue();

    boolean getBooleanValue();
}
