/*
 * Turns a location-info attribute holding key/value pairs into a list of fuel details, one per
 * group of keys. A first pass walks the pairs from LocationInfoUtils.getKeyValueMap and opens a
 * new group whenever the third colon-separated part of a key differs from the previous key's. A
 * second pass feeds each group's entries into a fuel-details builder by matching substrings of the
 * key. Grouping depends on the map's iteration order: pairs sharing a suffix form one group only
 * if they arrive consecutively.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.location.SigPoiFuelDetails$SigPoiFuelDetailsBuilder;
import com.obsatro.navui.taskkit.PoiFuelDetails;
import com.obsatro.navui.taskkit.PoiFuelDetails$Currency;
import com.obsatro.navui.taskkit.PoiFuelDetails$Unit;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains utility methods for dynamic point of interest location info attribute handling.
 */
public class DynamicPoiUtils {

    /**
     * Return a list of {@link PoiFuelDetails}. For every {@link PoiFuelDetails} a new map is created.
     * Each map is added to a list which is parsed to find the attributes of each fuel price.
     *
     * @param attribute The location info attribute.
     * @return a list of fuel details.
     * @throws ReflectionBadParameterException if the attribute cannot be read.
     */
    public static List<PoiFuelDetails> getFuelDetailsFromNamedAttributes(final iLocationInfo$TiLocationInfoAttributeValue attribute)
            throws ReflectionBadParameterException {
        // An empty map produces no groups and therefore an empty result list.
        Map<String, String> fuelDetailsPairs = LocationInfoUtils.getKeyValueMap(attribute);
        // Starting at null forces the first entry to open a group.
        String lastSuffix = null;
        List<Map<String, String>> fuelDetailsListOfPairs = new ArrayList<>();
        Map<String, String> fuelDetailsPairsSorted = null;
        for (Map.Entry<String, String> entry : fuelDetailsPairs.entrySet()) {
            String entryKey = entry.getKey();
            // Every key needs at least two colons; with fewer parts, index 2 throws
            // ArrayIndexOutOfBoundsException. For a key "a:Price:1" the suffix is "1".
            String[] splitted = entryKey.split(":");
            String suffix = splitted[2];
            // Suffixes arriving as 1, 1, 2, 1 give three groups, because the returning 1 is not
            // adjacent to the earlier ones.
            if (lastSuffix == null || !lastSuffix.equals(suffix)) {
                fuelDetailsPairsSorted = new LinkedHashMap<>();
                fuelDetailsListOfPairs.add(fuelDetailsPairsSorted);
                lastSuffix = suffix;
            }
            // The full key is kept so the second pass can match on "Price", "Unit", "Currency" and
            // "Type".
            fuelDetailsPairsSorted.put(entry.getKey(), entry.getValue());
        }

        List<PoiFuelDetails> result = new ArrayList<>();
        // One builder per group, so the output has one element per group, in group order.
        for (Map<String, String> map : fuelDetailsListOfPairs) {
            if (!map.isEmpty()) {
                SigPoiFuelDetails$SigPoiFuelDetailsBuilder builder = new SigPoiFuelDetails$SigPoiFuelDetailsBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String entryKey = entry.getKey();
                    // The checks run in this order and the first match wins, so a key containing
                    // both "Price" and "Type" only sets the price; keys matching none are ignored.
                    if (entryKey.contains("Price")) {
                        // The price is passed on as the raw string, without parsing.
                        builder.setFuelPrice(entry.getValue());
                    } else if (entryKey.contains("Unit")) {
                        PoiFuelDetails$Unit unit;
                        // Integer.parseInt throws NumberFormatException on a non-numeric value,
                        // aborting the whole call; numbers other than 0 to 7 and 255 become
                        // UNKNOWN.
                        switch (Integer.parseInt(entry.getValue())) {
                            case 255:
                                unit = PoiFuelDetails$Unit.UNDEFINIED;
                                break;
                            case 0:
                                unit = PoiFuelDetails$Unit.UNKNOWN;
                                break;
                            case 1:
                                unit = PoiFuelDetails$Unit.LITER;
                                break;
                            case 2:
                                unit = PoiFuelDetails$Unit.IMPERIAL_GALLON;
                                break;
                            case 3:
                                unit = PoiFuelDetails$Unit.US_GALLON;
                                break;
                            case 4:
                                unit = PoiFuelDetails$Unit.CUBIC_METERS;
                                break;
                            case 5:
                                unit = PoiFuelDetails$Unit.KWH;
                                break;
                            case 6:
                                unit = PoiFuelDetails$Unit.KG;
                                break;
                            case 7:
                                unit = PoiFuelDetails$Unit.GGE;
                                break;
                            default:
                                unit = PoiFuelDetails$Unit.UNKNOWN;
                        }
                        builder.setUnit(unit);
                    } else if (entryKey.contains("Currency")) {
                        PoiFuelDetails$Currency currency;
                        // Only 153, 49 and 46 map to a named currency; 0 and any other number
                        // become UNKNOWN, and a non-numeric value throws NumberFormatException.
                        switch (Integer.parseInt(entry.getValue())) {
                            case 153:
                                currency = PoiFuelDetails$Currency.USD;
                                break;
                            case 49:
                                currency = PoiFuelDetails$Currency.GBP;
                                break;
                            case 46:
                                currency = PoiFuelDetails$Currency.EUR;
                                break;
                            case 0:
                                currency = PoiFuelDetails$Currency.UNKNOWN;
                                break;
                            default:
                                currency = PoiFuelDetails$Currency.UNKNOWN;
                        }
                        builder.setCurrency(currency);
                    } else if (entryKey.contains("Type")) {
                        // Looked up by the exact value string in
                        // VehicleProfileHandler.fuelTypesByName; a name with no entry falls back
                        // to UNLEADED_PETROL_95 below.
                        VehicleProfileTask$VehicleProfile$FuelType fuelType = VehicleProfileHandler.fuelTypesByName.get(entry.getValue());
                        if (fuelType == null) {
                            if (Log.errorEnabled) {
                                // the message is only built, nothing is written
                                new StringBuilder("unknown fuel type: ").append(entry.getValue())
                                        .append(" setting default fuel type");
                            }
                            fuelType = VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_95;
                        }
                        builder.setFuelType(fuelType);
                    }
                }
                // A group with no recognised key still yields an element, built from a builder on
                // which no setter was called.
                result.add(builder.build());
            }
        }
        return result;
    }
}
