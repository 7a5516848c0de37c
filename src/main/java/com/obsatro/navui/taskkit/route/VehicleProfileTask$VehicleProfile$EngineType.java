/*
 * Names the engine kinds that a vehicle profile returns in its getEngineTypes set.
 */
package com.obsatro.navui.taskkit.route;

/**
 * Type of engine.
 */
public enum VehicleProfileTask$VehicleProfile$EngineType {
    COMBUSTION_ENGINE,
    ELECTRIC_ENGINE
}
