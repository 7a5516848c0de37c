/*
 * Holds one fuel offer of a point of interest (name, fuel type, price, currency, unit) as a
 * read-only PoiFuelDetails. All five fields are set once in the constructor and only read by the
 * getters and toString.
 */
package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.taskkit.PoiFuelDetails;
import com.obsatro.navui.taskkit.PoiFuelDetails$Currency;
import com.obsatro.navui.taskkit.PoiFuelDetails$Unit;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;

public class SigPoiFuelDetails implements PoiFuelDetails {

    private final VehicleProfileTask$VehicleProfile$FuelType fuelType;

    private final String name;

    private final String price;

    private final PoiFuelDetails$Currency currency;

    private final PoiFuelDetails$Unit unit;

    /**
     * Parameters come in the order name, fuelType, price, currency, unit, not the order of the
     * field declarations; the builder's build() relies on this order.
     */
    public SigPoiFuelDetails(String name, VehicleProfileTask$VehicleProfile$FuelType fuelType, String price,
            PoiFuelDetails$Currency currency, PoiFuelDetails$Unit unit) {
        this.name = name;
        this.fuelType = fuelType;
        this.price = price;
        this.currency = currency;
        this.unit = unit;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public VehicleProfileTask$VehicleProfile$FuelType getType() {
        return fuelType;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public PoiFuelDetails$Currency getCurrency() {
        return currency;
    }

    @Override
    public PoiFuelDetails$Unit getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        // Null fields print as "null", e.g. "SigPoiFuelDetails: [ Name:null fuel type: null ...]".
        return "SigPoiFuelDetails: " + "[ Name:" + name + " fuel type: " + fuelType + " price: " + price + " currency: " + currency
                + " unit: " + unit + "]";
    }

}
