/*
 * Translates between a vehicle profile data container and the flat array of key/value pairs used
 * by the reflection interface. toKeyValuePairs walks the profile's fields in a fixed order. It
 * emits one pair per set scalar and one pair per member of each enum set, with string values for
 * enums and unsigned 32-bit values for measures. fromKeyValuePairs goes the other way, feeding
 * each pair into a VehicleProfileBuilder and building the profile at the end, and any pair it
 * cannot map makes the whole result null. Keys are written as the VehicleProfileKey's toString and
 * read back through VehicleProfileKey.fromString, so those two must agree for a round trip.
 */
package com.obsatro.reflectioncontext.interaction.interfacehelpers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile.EngineType;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile.FuelType;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile.LoadType;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile.VehicleProfileBuilder;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile.VehicleProfileKey;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile.VehicleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileAttributeValue;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;

public class VehicleProfileConverter {
    /**
     * Emits one pair per set element, all sharing the same key string, so a set holding two engine
     * types gives two pairs with the engine-type key, and an empty set adds nothing. Each element
     * is stored as a string attribute via its toString.
     */
    private static <EnumKeyType, EnumValueType> void addEnumSetValues(final EnumKeyType optionType,
            final Set<EnumValueType> vehicleTypes,
            final List<iVehicleProfile$TiVehicleProfileKeyValuePair> currentList) {
        final String key = optionType.toString();

        for (final EnumValueType eachVehicleType : vehicleTypes) {
            final iVehicleProfile$TiVehicleProfileAttributeValue value 
            = iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(eachVehicleType.toString());

            currentList.add(new iVehicleProfile$TiVehicleProfileKeyValuePair(key, value));
        }
    }

    /**
     * Appends a single unsigned 32-bit pair for a measure, or nothing when the value is null, so
     * unset fields are simply absent from the output rather than encoded as zero.
     */
    private static <EnumKeyType> void addLongValue(final EnumKeyType optionType,
            final Long value,
            final List<iVehicleProfile$TiVehicleProfileKeyValuePair> currentList) {
        if (value == null) {
            return;
        }

        final String key = optionType.toString();
        final iVehicleProfile$TiVehicleProfileAttributeValue attributeValue
        = iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(value);
        final iVehicleProfile$TiVehicleProfileKeyValuePair pair 
        = new iVehicleProfile$TiVehicleProfileKeyValuePair(key, attributeValue);

        currentList.add(pair);
    }

    /**
     * Builds the pair array in this fixed order: vehicle type, engine, load and fuel types, then
     * speed limit, weight, length, width, height, axle weight and remaining range. Example: a
     * profile with a vehicle type, two engine types, weight 3500 and nothing else yields four
     * pairs, with vehicle type first, then the two engine-type pairs, then the weight pair.
     */
    public static iVehicleProfile$TiVehicleProfileKeyValuePair[] toKeyValuePairs(
            final VehicleProfile vehicleOptions) {
        final List<iVehicleProfile$TiVehicleProfileKeyValuePair> result 
        = new ArrayList<iVehicleProfile$TiVehicleProfileKeyValuePair>();

        {
            // Vehicle type is a single value, not a set, so it is handled inline and skipped when
            // null.
            final VehicleProfileKey optionType = VehicleProfileKey.EVehicleType;
            final VehicleType vehicleType = vehicleOptions.getVehicleType();

            if (null != vehicleType) {
                final String key = optionType.toString();
                final iVehicleProfile$TiVehicleProfileAttributeValue value 
                = iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(vehicleType.toString());

                result.add(new iVehicleProfile$TiVehicleProfileKeyValuePair(key, value));
            }
        }

        // The enum-set getters must return non-null sets, since addEnumSetValues iterates them
        // directly.
        addEnumSetValues(VehicleProfileKey.EEngineType, vehicleOptions.getEngineTypes(), result);
        addEnumSetValues(VehicleProfileKey.ELoadType, vehicleOptions.getLoadTypes(), result);
        addEnumSetValues(VehicleProfileKey.EFuelType, vehicleOptions.getFuelTypes(), result);
        addLongValue(VehicleProfileKey.ESpeedLimitInMetersPerHour, vehicleOptions.getSpeedLimitInMetersPerHour(), result);
        addLongValue(VehicleProfileKey.EWeightInKilograms, vehicleOptions.getWeightInKilograms(), result);
        addLongValue(VehicleProfileKey.ELengthInCentimeters, vehicleOptions.getLengthInCentimeters(), result);
        addLongValue(VehicleProfileKey.EWidthInCentimeters, vehicleOptions.getWidthInCentimeters(), result);
        addLongValue(VehicleProfileKey.EHeightInCentimeters, vehicleOptions.getHeightInCentimeters(), result);
        addLongValue(VehicleProfileKey.EAxleWeightInKilograms, vehicleOptions.getAxleWeightInKilograms(), result);
        addLongValue(VehicleProfileKey.ERemainingRangeInMeters, vehicleOptions.getRemainingRangeInMeters(), result);

        // Copy into a typed array sized to the list, keeping insertion order.
        return result.toArray(new iVehicleProfile$TiVehicleProfileKeyValuePair[result.size()]);
    }

    /**
     * Reads pairs in array order, and the array itself must not be null. Scalar keys call the
     * matching setter once per occurrence, while enum-set keys add one member per pair. The
     * checked exception is not thrown by this method's own statements and can only arise from the
     * lookup, builder or build calls.
     */
    public static VehicleProfile fromKeyValuePairs(
            final iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValuePairs)
                    throws ReflectionBadParameterException {
        final VehicleProfileBuilder result = new VehicleProfileBuilder();

        for (final iVehicleProfile$TiVehicleProfileKeyValuePair eachKeyValue : keyValuePairs) {
            // An unrecognised key stops processing immediately and returns null, discarding any
            // pairs already applied to the builder.
            final VehicleProfileKey type = VehicleProfileKey.fromString(eachKeyValue.key);

            if (null == type) {
                // Unknown key received.
                return null;
            }

            // Value type 1 holds a string, type 3 an unsigned 32-bit integer.
            switch (type) {
            case EVehicleType:
                // A vehicle-type pair carrying a numeric value, for example type 3, is rejected by
                // returning null instead of being skipped.
                if (eachKeyValue.value.type == 1) {
                    result.setVehicleType(VehicleType.fromString(
                            eachKeyValue.value.getEiVehicleProfileAttributeTypeString()));
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            // Each enum-set pair adds one member, so several engine-type pairs accumulate on the
            // builder.
            case EEngineType:
                if (eachKeyValue.value.type == 1) {
                    result.addEngineType(EngineType.fromString(
                            eachKeyValue.value.getEiVehicleProfileAttributeTypeString()));
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            case ELoadType:
                if (eachKeyValue.value.type == 1) {
                    result.addLoadType(LoadType.fromString(
                            eachKeyValue.value.getEiVehicleProfileAttributeTypeString()));
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            case EFuelType:
                if (eachKeyValue.value.type == 1) {
                    result.addFuelType(FuelType.fromString(
                            eachKeyValue.value.getEiVehicleProfileAttributeTypeString()));
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            // Measure keys accept only type 3, so a string-typed weight pair, for instance, makes
            // the whole conversion return null.
            case ESpeedLimitInMetersPerHour:
                if (eachKeyValue.value.type == 3) {
                    result.setSpeedLimitInMetersPerHour(eachKeyValue.value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            case EWeightInKilograms:
                if (eachKeyValue.value.type == 3) {
                    result.setWeightInKilograms(eachKeyValue.value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            case EAxleWeightInKilograms:
                if (eachKeyValue.value.type == 3) {
                    result.setAxleWeightInKilograms(eachKeyValue.value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            case ELengthInCentimeters:
                if (eachKeyValue.value.type == 3) {
                    result.setLengthInCentimeters(eachKeyValue.value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            case EWidthInCentimeters:
                if (eachKeyValue.value.type == 3) {
                    result.setWidthInCentimeters(eachKeyValue.value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            case EHeightInCentimeters:
                if (eachKeyValue.value.type == 3) {
                    result.setHeightInCentimeters(eachKeyValue.value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            case ERemainingRangeInMeters:
                if (eachKeyValue.value.type == 3) {
                    result.setRemainingRangeInMeters(eachKeyValue.value.getEiVehicleProfileAttributeTypeUnsignedInt32());
                } else {
                    // Unexpected type of the value.
                    return null;
                }

                break;
            // Reached only for a key constant that has no case above, which is also treated as a
            // failed conversion.
            default:
                // Unknown type.
                return null;
            }
        }

        // The builder is only built after every pair has been accepted, so a null return never
        // yields a partial profile.
        final VehicleProfile vehicleInfo = result.build();

        return vehicleInfo;
    }
}
