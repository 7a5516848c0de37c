/*
 * Holds one fuel entry of a POI: its name, its fuel type, and a price kept as a String with its
 * currency and unit.
 */
package com.obsatro.navui.taskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;

import java.io.Serializable;

public interface PoiFuelDetails extends Serializable {
    
    String getName();

    String getPrice();

    VehicleProfileTask$VehicleProfile$FuelType getType();

    PoiFuelDetails$Currency getCurrency();

    PoiFuelDetails$Unit getUnit();

}
