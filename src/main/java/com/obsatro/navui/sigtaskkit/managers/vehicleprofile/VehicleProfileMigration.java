/*
 * Converts the legacy vehicle settings into a single SigVehicleProfile named "__SystemProfile",
 * and does so only once, because the old type keys are blanked as soon as a non-empty internal
 * vehicle type is found. Bus, truck, taxi and van types, and any other unrecognised non-empty
 * type, copy dimensions, weights, speed limit and registration from the old keys into a builder.
 * Trucks also turn the old hazmat bit mask into categories. An empty type, or pedestrian, bicycle
 * or car, yields null.
 */
package com.obsatro.navui.sigtaskkit.managers.vehicleprofile;

import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile.SigVehicleProfileBuilder;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;

public class VehicleProfileMigration {

    public static SigVehicleProfile createVehicleProfileFromSystemSettings(final SystemSettings settings) {
        final SigVehicleProfile profile;
        final String internalVehicleType = settings.getString("com.obsatro.navui.setting.InternalVehicleType", "");
        // An empty internal type means there is nothing to migrate, including on any call after a
        // migration, because the branch below writes the key back to "" first.
        if (!"".equals(internalVehicleType)) {
            // migration action required ...
            // clean up the old settings
            settings.putString("com.obsatro.navui.setting.InternalVehicleType", "");
            settings.putString("com.obsatro.navui.setting.ActiveVehicleType", "");
            // These types return null, but the old keys have already been cleared, so the
            // migration still will not run again for them.
            if (internalVehicleType.equals("PEDESTRIAN") || internalVehicleType.equals("BICYCLE") || internalVehicleType.equals("CAR")) {
                // no profile for these vehicle types
                profile = null;
            } else {
                // map the old values to a new profile
                final SigVehicleProfileBuilder profileBuilder = new SigVehicleProfileBuilder();
                // A type string that matches none of the branches below leaves the vehicle type at
                // whatever the builder holds by default, yet still produces a named profile with
                // the measures copied.
                profileBuilder.setName("__SystemProfile");
                if (internalVehicleType.equals("BUS")) {
                    profileBuilder.setVehicleType(VehicleProfileTask$VehicleProfile$VehicleType.BUS);
                } else if (internalVehicleType.equals("TRUCK")) {
                    profileBuilder.setVehicleType(VehicleProfileTask$VehicleProfile$VehicleType.TRUCK);
                    // Each bit of the old integer adds one category, checked independently, so
                    // several can be set. For example, 0x5 (1 | 4) adds class 1 explosives and
                    // class 3 flammable liquids. Bits above 0x800 map to nothing and are dropped.
                    final int vehicleHazmat = settings.getInt("com.obsatro.navui.setting.VehicleHazmat", 0);
                    if ((vehicleHazmat & 0x01) == 1) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_1_EXPLOSIVES);
                    }
                    if ((vehicleHazmat & 0x02) == 2) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_2_GASES);
                    }
                    if ((vehicleHazmat & 0x04) == 4) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_3_FLAMMABLE_LIQUIDS);
                    }
                    if ((vehicleHazmat & 0x08) == 8) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_4_FLAMMABLE_SOLIDS);
                    }
                    if ((vehicleHazmat & 0x10) == 16) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_5_OXIDIZER);
                    }
                    if ((vehicleHazmat & 0x20) == 32) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_6_POISON);
                    }
                    if ((vehicleHazmat & 0x40) == 64) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_7_RADIOACTIVE);
                    }
                    if ((vehicleHazmat & 0x80) == 128) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_8_CORROSIVE);
                    }
                    if ((vehicleHazmat & 0x100) == 256) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_9_MISCELLANEOUS);
                    }
                    if ((vehicleHazmat & 0x200) == 512) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_GENERAL);
                    }
                    if ((vehicleHazmat & 0x400) == 1024) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_EXPLOSIVE);
                    }
                    if ((vehicleHazmat & 0x800) == 2048) {
                        profileBuilder.addHazmatCategory(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_HARM_WATER);
                    }
                } else if (internalVehicleType.equals("TAXI")) {
                    profileBuilder.setVehicleType(VehicleProfileTask$VehicleProfile$VehicleType.TAXI);
                } else if (internalVehicleType.equals("VAN")) {
                    profileBuilder.setVehicleType(VehicleProfileTask$VehicleProfile$VehicleType.VAN);
                }
                // Every measure falls back to 0 when its key is absent, and a 0 is passed to the
                // builder unchanged.
                final long length = settings.getLong("com.obsatro.navui.setting.VehicleMeasureLength", 0);
                final long height = settings.getLong("com.obsatro.navui.setting.VehicleMeasureHeight", 0);
                final long width = settings.getLong("com.obsatro.navui.setting.VehicleMeasureWidth", 0);
                final long weight = settings.getLong("com.obsatro.navui.setting.VehicleMeasureWeight", 0);
                final long axleWeight = settings.getLong("com.obsatro.navui.setting.VehicleMeasureAxleWeight", 0);
                final String vehicleLicencePlateNumber = settings.getString("com.obsatro.navui.setting.VehicleLicencePlateNumber", "");
                final int speedLimitMMperS = settings.getInt("com.obsatro.navui.setting.PlanningSpeedLimit", 0);
                // The long values are narrowed to int with no range check, so values beyond the
                // int range would wrap.
                profileBuilder.setLengthInMillimeters((int) length);
                profileBuilder.setHeightInMillimeters((int) height);
                profileBuilder.setWidthInMillimeters((int) width);
                // The old weight is divided by 1000 and rounded up whenever there is a remainder,
                // so the kilogram value never understates it. For example, 12000 gives 12 and
                // 12500 gives 12 + 1 = 13. The cast applies to weight before the division.
                if (weight % 1000 == 0) {
                    profileBuilder.setWeightInKilograms((int) weight / 1000);
                } else {
                    profileBuilder.setWeightInKilograms((int) weight / 1000 + 1);
                }
                // Axle weight uses the same round-up rule, so 8001 gives 8 + 1 = 9 kilograms.
                if (axleWeight % 1000 == 0) {
                    profileBuilder.setAxleWeightInKilograms((int) axleWeight / 1000);
                } else {
                    profileBuilder.setAxleWeightInKilograms((int) axleWeight / 1000 + 1);
                }
                // The old planning speed limit is already stored in millimetres per second, so it
                // is passed through without conversion.
                profileBuilder.setSpeedLimitInMillimetersPerSecond(speedLimitMMperS);
                profileBuilder.setVehicleRegistration(vehicleLicencePlateNumber);
                profile = profileBuilder.build();
            }
        } else {
            // Reached only when the internal type is empty; no settings are written on this path.
            profile = null;
        }
        return profile;
    }

}
