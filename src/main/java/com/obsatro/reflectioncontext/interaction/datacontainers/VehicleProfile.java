/*
 * Holds a vehicle description as a snapshot taken from a mutable VehicleProfileBuilder. The
 * builder gathers a vehicle type, sets of engine, load and fuel types, and seven optional
 * measures; build passes the builder to the private constructor. The constructor copies each set
 * into an unmodifiable EnumSet, so changing the builder afterwards does not reach the profile.
 * Each enum maps to its spelling through toString, and back through a linear fromString that
 * returns null for an unknown string. The builder's add methods skip null, so a failed fromString
 * result passed to them is silently ignored.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Immutable description of a vehicle as iVehicleProfile holds it: a vehicle type, sets of engine,
 * load and fuel types and optional measures. Unset measures are null. Build one with
 * {@link VehicleProfileBuilder}.
 */
public class VehicleProfile {

    /**
     * The keys of a profile's key/value pairs; toString gives the key as iVehicleProfile spells it.
     */
    public enum VehicleProfileKey {
        /**
         * The spelling of each key is its constant name without the leading E, so EVehicleType
         * maps to "VehicleType".
         */
        EVehicleType("VehicleType"),
        EEngineType("EngineType"),
        ELoadType("LoadType"),
        EFuelType("FuelType"),
        ESpeedLimitInMetersPerHour("SpeedLimitInMetersPerHour"),
        EWeightInKilograms("WeightInKilograms"),
        EAxleWeightInKilograms("AxleWeightInKilograms"),
        ELengthInCentimeters("LengthInCentimeters"),
        EWidthInCentimeters("WidthInCentimeters"),
        EHeightInCentimeters("HeightInCentimeters"),
        ERemainingRangeInMeters("RemainingRangeInMeters");

        private final String key;

        VehicleProfileKey(final String key) {
            this.key = key;
        }

        /**
         * Returns the spelling, not the constant name, so name() and toString() differ:
         * EWeightInKilograms.toString() gives "WeightInKilograms".
         */
        @Override
        public String toString() {
            return key;
        }

        /**
         * @return the key spelled so, null if there is none
         */
        public static VehicleProfileKey fromString(final String key) {
            // Scans all constants in declaration order, matching exactly and case-sensitively.
            // equals is called on the constant's string, so a null argument yields null instead of
            // throwing.
            for (final VehicleProfileKey each : values()) {
                if (each.key.equals(key)) {
                    return each;
                }
            }
            // Reached when no spelling matches; for example, "weightInKilograms" with a lower-case
            // w returns null.
            return null;
        }
    }

    public enum VehicleType {
        CAR("Car"),
        TRUCK("Truck"),
        BUS("Bus"),
        TAXI("Taxi"),
        VAN("Van"),
        BICYCLE("Bicycle"),
        PEDESTRIAN("Pedestrian"),
        MOTORCYCLE("Motorcycle");

        private final String name;

        VehicleType(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Gives the capitalised spelling, such as "Car" for CAR; fromString expects exactly
            // that form.
            return name;
        }

        /**
         * @return the type named so, null if there is none
         */
        public static VehicleType fromString(final String name) {
            // Uses the same exact-match scan as VehicleProfileKey.fromString; "car" or "CAR"
            // return null.
            for (final VehicleType each : values()) {
                if (each.name.equals(name)) {
                    return each;
                }
            }
            return null;
        }
    }

    public enum EngineType {
        COMBUSTION("Combustion"),
        ELECTRIC("Electric");

        private final String name;

        EngineType(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * @return the type named so, null if there is none
         */
        public static EngineType fromString(final String name) {
            for (final EngineType each : values()) {
                if (each.name.equals(name)) {
                    return each;
                }
            }
            return null;
        }
    }

    /**
     * Hazardous goods a vehicle carries.
     */
    public enum LoadType {
        /**
         * Every spelling starts with "Load", so fromString("USHazmatClass1") returns null and only
         * "LoadUSHazmatClass1" matches.
         */
        US_HAZMAT_CLASS_1("LoadUSHazmatClass1"),
        US_HAZMAT_CLASS_2("LoadUSHazmatClass2"),
        US_HAZMAT_CLASS_3("LoadUSHazmatClass3"),
        US_HAZMAT_CLASS_4("LoadUSHazmatClass4"),
        US_HAZMAT_CLASS_5("LoadUSHazmatClass5"),
        US_HAZMAT_CLASS_6("LoadUSHazmatClass6"),
        US_HAZMAT_CLASS_7("LoadUSHazmatClass7"),
        US_HAZMAT_CLASS_8("LoadUSHazmatClass8"),
        US_HAZMAT_CLASS_9("LoadUSHazmatClass9"),
        OTHER_GENERAL_HAZMAT("LoadOtherGeneralHazmat"),
        OTHER_EXPLOSIVE("LoadOtherExplosive"),
        OTHER_HARM_WATER("LoadOtherHarmWater");

        private final String name;

        LoadType(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * @return the type named so, null if there is none
         */
        public static LoadType fromString(final String name) {
            for (final LoadType each : values()) {
                if (each.name.equals(name)) {
                    return each;
                }
            }
            return null;
        }
    }

    public enum FuelType {
        /**
         * Spellings mix "US" grades and plain numbers, such as "UnleadedPetrolUS87" next to
         * "UnleadedPetrol95"; fromString accepts only these exact strings.
         */
        UNLEADED_PETROL_US87("UnleadedPetrolUS87"),
        UNLEADED_PETROL_95("UnleadedPetrol95"),
        MIDGRADE_UNLEADED_PETROL_US89("MidgradeUnleadedPetrolUS89"),
        MIDGRADE_UNLEADED_PETROL_98("MidgradeUnleadedPetrol98"),
        HIGHGRADE_UNLEADED_PETROL_US89("HighgradeUnleadedPetrolUS89"),
        HIGHGRADE_UNLEADED_PETROL_98("HighgradeUnleadedPetrol98"),
        LEADED_PETROL_US87("LeadedPetrolUS87"),
        LEADED_PETROL_95("LeadedPetrol95"),
        LEADED_PETROL_US89("LeadedPetrolUS89"),
        LEADED_PETROL_98("LeadedPetrol98"),
        PETROL_WITH_LEAD("PetrolWithLead"),
        BIO_PETROL("BioPetrol"),
        DIESEL("Diesel"),
        BIO_DIESEL("BioDiesel"),
        LIQUIFIED_PETROLEUM_GAS("LiquifiedPetroleumGas"),
        COMPRESSED_NATURAL_GAS("CompressedNaturalGas"),
        ETHANOL("Ethanol"),
        HYDROGEN("Hydrogen");

        private final String name;

        FuelType(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * @return the type named so, null if there is none
         */
        public static FuelType fromString(final String name) {
            for (final FuelType each : values()) {
                if (each.name.equals(name)) {
                    return each;
                }
            }
            return null;
        }
    }

    /**
     * Collects the parts of a profile; a type given as null (an unknown name) is not added.
     */
    public static class VehicleProfileBuilder {
        /**
         * Stays null until setVehicleType is called, and build passes that null on to the profile.
         */
        private VehicleType vehicleType;
        /**
         * The field is declared as EnumSet, so the constructor's EnumSet.copyOf picks the EnumSet
         * overload, which accepts an empty set. The Collection overload would throw
         * IllegalArgumentException on an empty collection.
         */
        private final EnumSet<EngineType> engineTypes = EnumSet.noneOf(EngineType.class);
        private final EnumSet<LoadType> loadTypes = EnumSet.noneOf(LoadType.class);
        private final EnumSet<FuelType> fuelTypes = EnumSet.noneOf(FuelType.class);
        /**
         * Each boxed measure stays null until its setter runs; that null is how the profile marks
         * a measure as unset.
         */
        private Long speedLimitInMetersPerHour;
        private Long weightInKilograms;
        private Long axleWeightInKilograms;
        private Long lengthInCentimeters;
        private Long widthInCentimeters;
        private Long heightInCentimeters;
        private Long remainingRangeInMeters;

        /**
         * Unlike the add methods, this does not filter null, so passing null clears a type set
         * earlier. If it is called twice, the last value wins.
         */
        public final VehicleProfileBuilder setVehicleType(final VehicleType vehicleType) {
            this.vehicleType = vehicleType;
            return this;
        }

        /**
         * Adding the same type twice leaves one entry. Null is skipped, so a fromString result can
         * be passed in without checking it first.
         */
        public final VehicleProfileBuilder addEngineType(final EngineType engineType) {
            if (engineType != null) {
                engineTypes.add(engineType);
            }
            return this;
        }

        public final VehicleProfileBuilder addLoadType(final LoadType loadType) {
            if (loadType != null) {
                loadTypes.add(loadType);
            }
            return this;
        }

        public final VehicleProfileBuilder addFuelType(final FuelType fuelType) {
            if (fuelType != null) {
                fuelTypes.add(fuelType);
            }
            return this;
        }

        /**
         * The primitive long is autoboxed. Once a measure is set, the builder cannot reset it to
         * null, and any value, including a negative one, is stored as given.
         */
        public final VehicleProfileBuilder setSpeedLimitInMetersPerHour(final long value) {
            speedLimitInMetersPerHour = value;
            return this;
        }

        public final VehicleProfileBuilder setWeightInKilograms(final long value) {
            weightInKilograms = value;
            return this;
        }

        public final VehicleProfileBuilder setAxleWeightInKilograms(final long value) {
            axleWeightInKilograms = value;
            return this;
        }

        public final VehicleProfileBuilder setLengthInCentimeters(final long value) {
            lengthInCentimeters = value;
            return this;
        }

        public final VehicleProfileBuilder setWidthInCentimeters(final long value) {
            widthInCentimeters = value;
            return this;
        }

        public final VehicleProfileBuilder setHeightInCentimeters(final long value) {
            heightInCentimeters = value;
            return this;
        }

        public final VehicleProfileBuilder setRemainingRangeInMeters(final long value) {
            remainingRangeInMeters = value;
            return this;
        }

        /**
         * Each call makes a new, independent profile from the builder's current state, so the
         * builder can keep being changed and built again.
         */
        public final VehicleProfile build() {
            return new VehicleProfile(this);
        }
    }

    private final VehicleType vehicleType;
    private final Set<EngineType> engineTypes;
    private final Set<LoadType> loadTypes;
    private final Set<FuelType> fuelTypes;
    private final Long speedLimitInMetersPerHour;
    private final Long weightInKilograms;
    private final Long axleWeightInKilograms;
    private final Long lengthInCentimeters;
    private final Long widthInCentimeters;
    private final Long heightInCentimeters;
    private final Long remainingRangeInMeters;

    private VehicleProfile(final VehicleProfileBuilder builder) {
        vehicleType = builder.vehicleType;
        // Copying the set stops later addEngineType calls from showing up in this profile;
        // wrapping it stops callers from changing it through the getter.
        engineTypes = Collections.unmodifiableSet(EnumSet.copyOf(builder.engineTypes));
        loadTypes = Collections.unmodifiableSet(EnumSet.copyOf(builder.loadTypes));
        fuelTypes = Collections.unmodifiableSet(EnumSet.copyOf(builder.fuelTypes));
        speedLimitInMetersPerHour = builder.speedLimitInMetersPerHour;
        weightInKilograms = builder.weightInKilograms;
        axleWeightInKilograms = builder.axleWeightInKilograms;
        lengthInCentimeters = builder.lengthInCentimeters;
        widthInCentimeters = builder.widthInCentimeters;
        heightInCentimeters = builder.heightInCentimeters;
        remainingRangeInMeters = builder.remainingRangeInMeters;
    }

    /**
     * Null if the builder never received a type, or received null.
     */
    public final VehicleType getVehicleType() {
        return vehicleType;
    }

    /**
     * Never null and possibly empty; add or remove on the returned set throws
     * UnsupportedOperationException.
     */
    public final Set<EngineType> getEngineTypes() {
        return engineTypes;
    }

    public final Set<LoadType> getLoadTypes() {
        return loadTypes;
    }

    public final Set<FuelType> getFuelTypes() {
        return fuelTypes;
    }

    /**
     * Null means this measure was never set on the builder; the same holds for every Long getter
     * below.
     */
    public final Long getSpeedLimitInMetersPerHour() {
        return speedLimitInMetersPerHour;
    }

    public final Long getWeightInKilograms() {
        return weightInKilograms;
    }

    public final Long getAxleWeightInKilograms() {
        return axleWeightInKilograms;
    }

    public final Long getLengthInCentimeters() {
        return lengthInCentimeters;
    }

    public final Long getWidthInCentimeters() {
        return widthInCentimeters;
    }

    public final Long getHeightInCentimeters() {
        return heightInCentimeters;
    }

    public final Long getRemainingRangeInMeters() {
        return remainingRangeInMeters;
    }
}
