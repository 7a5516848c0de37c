package com.obsatro.navui.taskkit.route;

/**
 * Type of vehicle.
 */
public enum VehicleProfileTask$VehicleProfile$VehicleType {
    /**
     * Each speedCode is unique, but the codes do not follow declaration order.
     */
    CAR(40),
    BUS(20),
    TRUCK(10),
    TAXI(50),
    VAN(30),
    BICYCLE(60),
    PEDESTRIAN(70),
    MOTORCYCLE(80);
    /** Numeric code associated with the vehicle type. */
    public final int speedCode;
    VehicleProfileTask$VehicleProfile$VehicleType(int speedCode) {
        this.speedCode = speedCode;
    }
}
