/*
 * Builds a SigPoiFuelDetails step by step: each setter stores one value in a mutable field and
 * returns this so calls can be chained, and build() hands the collected values to the constructor.
 */
package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.taskkit.PoiFuelDetails$Currency;
import com.obsatro.navui.taskkit.PoiFuelDetails$Unit;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;

public class SigPoiFuelDetails$SigPoiFuelDetailsBuilder {

    private VehicleProfileTask$VehicleProfile$FuelType fuelType;

    private String name;

    private String price;

    private PoiFuelDetails$Currency currency;

    private PoiFuelDetails$Unit unit;

    public SigPoiFuelDetails$SigPoiFuelDetailsBuilder() {
    }

    public SigPoiFuelDetails$SigPoiFuelDetailsBuilder setName(final String name) {
        this.name = name;
        return this;
    }

    public SigPoiFuelDetails$SigPoiFuelDetailsBuilder setFuelType(final VehicleProfileTask$VehicleProfile$FuelType fuelType) {
        this.fuelType = fuelType;
        return this;
    }

    /**
     * Stores into the price field; the price stays a String, so no number parsing or checking is
     * done here.
     */
    public SigPoiFuelDetails$SigPoiFuelDetailsBuilder setFuelPrice(final String fuelPrice) {
        this.price = fuelPrice;
        return this;
    }

    public SigPoiFuelDetails$SigPoiFuelDetailsBuilder setCurrency(final PoiFuelDetails$Currency currency) {
        this.currency = currency;
        return this;
    }

    public SigPoiFuelDetails$SigPoiFuelDetailsBuilder setUnit(final PoiFuelDetails$Unit unit) {
        this.unit = unit;
        return this;
    }

    /**
     * Any field never set is passed as null, and nothing is validated. The builder keeps its
     * state, so calling build() twice gives two separate objects with the same values.
     */
    public SigPoiFuelDetails build() {
        return new SigPoiFuelDetails(name, fuelType, price, currency, unit);
    }
}
