/*
 * Translates vehicle profiles between the SDK's VehicleProfile and the route task's VehicleProfile
 * model and builder. Inbound, populateVehicleProfileBuilderFromSDKProfile copies the numeric
 * fields into the builder, converting weight units, and then parses the vehicle type, hazmat,
 * engine and fuel strings. It stops at the first string that fails to parse and returns an error
 * code chosen by protocol version. Outbound, convertToSDKProfile creates an SDK profile and passes
 * the task profile's fields through the same name tables. Four static two-way maps, filled once in
 * the static initializer, are the single shared source of enum-to-string names for every
 * conversion.
 */
package com.obsatro.navui.sigapikit.vehicleprofile;

import android.text.TextUtils;

import com.obsatro.navapp.VehicleProfile;
import com.obsatro.navapp.VehicleProfile$Error;
import com.obsatro.navapp.internals.NavAppClientUtils;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$EngineType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.util.BiDirectionalHashMap;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Holds only static members and has no instance state, so every conversion depends only on its
 * arguments and the four shared maps.
 */
public class VehicleProfileConverter
{

    /**
     * Forward lookup gives the SDK string for an engine enum, backward lookup gives the enum for a
     * string. The strings differ from the constant names (COMBUSTION_ENGINE is "COMBUSTION"), so
     * conversions must go through this map rather than Enum.name() or valueOf().
     */
    private static final BiDirectionalHashMap<VehicleProfileTask$VehicleProfile$EngineType, String> engineTypeNames;
    /**
     * Fuel table, used by parseFuelTypes (backward) and fuelTypesToString (forward).
     */
    private static final BiDirectionalHashMap<VehicleProfileTask$VehicleProfile$FuelType, String> fuelTypeNames;
    /**
     * Hazmat table, used by parseHazmatCategories (backward) and hazmatCategoriesToString
     * (forward).
     */
    private static final BiDirectionalHashMap<VehicleProfileTask$VehicleProfile$HazmatCategory, String> hazmatCategoryNames;
    /**
     * Vehicle type table, used by convertFromSDKVehicleType (backward) and convertToSDKProfile
     * (forward).
     */
    private static final BiDirectionalHashMap<VehicleProfileTask$VehicleProfile$VehicleType, String> vehicleTypeNames;

    /**
     * Runs once at class load, before any static method can run, and no other code in this class
     * adds entries. A constant that is not registered here has no string, so parsing its name
     * returns null and serializing it skips the name.
     */
    static
    {
        engineTypeNames = new BiDirectionalHashMap<VehicleProfileTask$VehicleProfile$EngineType, String>();
        engineTypeNames.add(VehicleProfileTask$VehicleProfile$EngineType.COMBUSTION_ENGINE, "COMBUSTION");
        engineTypeNames.add(VehicleProfileTask$VehicleProfile$EngineType.ELECTRIC_ENGINE, "ELECTRIC");

        fuelTypeNames = new BiDirectionalHashMap<VehicleProfileTask$VehicleProfile$FuelType, String>();
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_US87, "UNLEADED_PETROL_US87");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_95, "UNLEADED_PETROL_95");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.MIDGRADE_UNLEADED_PETROL_US89, "MIDGRADE_UNLEADED_PETROL_US89");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.MIDGRADE_UNLEADED_PETROL_98, "MIDGRADE_UNLEADED_PETROL_98");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.HIGHGRADE_UNLEADED_PETROL_US89, "HIGHGRADE_UNLEADED_PETROL_US89");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.HIGHGRADE_UNLEADED_PETROL_98, "HIGHGRADE_UNLEADED_PETROL_98");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_US87, "LEADED_PETROL_US87");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_95, "LEADED_PETROL_95");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_US89, "LEADED_PETROL_US89");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_98, "LEADED_PETROL_98");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.PETROL_WITH_LEAD, "PETROL_WITH_LEAD");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.BIO_PETROL, "BIO_PETROL");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.DIESEL, "DIESEL");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.BIO_DIESEL, "BIO_DIESEL");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.LIQUIFIED_PETROLEUM_GAS, "LIQUIFIED_PETROLEUM_GAS");
        // The registered string is spelled differently from the enum constant, so a
        // name()/valueOf() round trip would not match this entry.
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.COMPRESSED_NATRUAL_GAS, "COMPRESSED_NATURAL_GAS");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.ETHANOL, "ETHANOL");
        fuelTypeNames.add(VehicleProfileTask$VehicleProfile$FuelType.HYDROGEN, "HYDROGEN");

        hazmatCategoryNames = new BiDirectionalHashMap<VehicleProfileTask$VehicleProfile$HazmatCategory, String>();
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_1_EXPLOSIVES, "US_CLASS_1_EXPLOSIVES");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_2_GASES, "US_CLASS_2_GASES");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_3_FLAMMABLE_LIQUIDS, "US_CLASS_3_FLAMMABLE_LIQUIDS");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_4_FLAMMABLE_SOLIDS, "US_CLASS_4_FLAMMABLE_SOLIDS");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_5_OXIDIZER, "US_CLASS_5_OXIDIZER");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_6_POISON, "US_CLASS_6_POISON");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_7_RADIOACTIVE, "US_CLASS_7_RADIOACTIVE");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_8_CORROSIVE, "US_CLASS_8_CORROSIVE");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_9_MISCELLANEOUS, "US_CLASS_9_MISCELLANEOUS");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_GENERAL, "EU_GENERAL");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_EXPLOSIVE, "EU_EXPLOSIVE");
        hazmatCategoryNames.add(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_HARM_WATER, "EU_HARM_WATER");

        vehicleTypeNames = new BiDirectionalHashMap<VehicleProfileTask$VehicleProfile$VehicleType, String>();
        vehicleTypeNames.add(VehicleProfileTask$VehicleProfile$VehicleType.CAR, "CAR");
        vehicleTypeNames.add(VehicleProfileTask$VehicleProfile$VehicleType.BUS, "BUS");
        vehicleTypeNames.add(VehicleProfileTask$VehicleProfile$VehicleType.TRUCK, "TRUCK");
        vehicleTypeNames.add(VehicleProfileTask$VehicleProfile$VehicleType.TAXI, "TAXI");
        vehicleTypeNames.add(VehicleProfileTask$VehicleProfile$VehicleType.VAN, "VAN");
        vehicleTypeNames.add(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE, "BICYCLE");
        vehicleTypeNames.add(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN, "PEDESTRIAN");
        vehicleTypeNames.add(VehicleProfileTask$VehicleProfile$VehicleType.MOTORCYCLE, "MOTORCYCLE");
    }

    /**
     * Maps a specific error onto the single generic INVALID_VALUE for peers on protocol version 4
     * or lower, so older clients only receive codes they know.
     */
    private static VehicleProfile$Error pickErrorForVersion(final int protocolVersion, final VehicleProfile$Error newError)
    {
        final VehicleProfile$Error oldProtocolError = VehicleProfile$Error.INVALID_VALUE;
        // Example: version 4 with UNKNOWN_FUEL_TYPE gives INVALID_VALUE; version 5 gives
        // UNKNOWN_FUEL_TYPE unchanged.
        final VehicleProfile$Error error = protocolVersion <= 4 ? oldProtocolError : newError;

        return error;
    }

    /**
     * Fills the builder from the SDK profile and returns PROFILE_OK, or the error for the first
     * string field that fails to parse. On an error the builder is left partly filled: numeric
     * fields and any earlier parsed fields are already set, and later ones are not touched.
     */
    public static VehicleProfile$Error populateVehicleProfileBuilderFromSDKProfile(final VehicleProfile sdkProfile,
                                                                                    final VehicleProfileTask$VehicleProfileBuilder builder,
                                                                                    final int protocolVersion)
    {
        // The guard means the verbose message is only built when verbose logging is enabled.
        if (Log.verboseEnabled)
        {
            new StringBuilder("SDK Profile:").append(sdkProfile.toString());
        }

        // All twelve values are read before any setter runs, so the builder is only touched after
        // the SDK profile has been fully read.
        final long length = sdkProfile.getLongValue();
        final long width = sdkProfile.getLongValue();
        final long height = sdkProfile.getLongValue();
        final long weight = sdkProfile.getLongValue();
        final long axleWeight = sdkProfile.getLongValue();
        final long speedRestriction = sdkProfile.getLongValue();
        final String registration = sdkProfile.getStringValue();
        final String vehicleType = sdkProfile.getStringValue();
        final String hazmatCategories = sdkProfile.getStringValue();
        final String engineTypes = sdkProfile.getStringValue();
        final boolean commercialVehicle = sdkProfile.getBooleanValue();
        final String fuelTypes = sdkProfile.getStringValue();

        // The long-to-int cast keeps only the low 32 bits, so a length above Integer.MAX_VALUE
        // does not arrive unchanged.
        builder.setLengthInMillimeters((int)length);
        builder.setWidthInMillimeters((int)width);
        builder.setHeightInMillimeters((int)height);
        /* The SDK weights are in grams, the builder expects kilograms */
        builder.setWeightInKilograms((int)weight/1000);
        // The cast binds before the division, so the value is first narrowed to int and then
        // divided with integer truncation. Example: 12,500,000 g gives 12,500 kg, while 1,999 g
        // gives 1 kg.
        builder.setAxleWeightInKilograms((int)axleWeight/1000);
        builder.setSpeedLimitInMillimetersPerSecond((int)speedRestriction);
        builder.setVehicleRegistration(registration);
        // When this check fails, no vehicle type is set and processing continues with the hazmat
        // field.
        if (ComparisonUtil.isNotEmpty(vehicleType))
        {
            final VehicleProfileTask$VehicleProfile$VehicleType type = convertFromSDKVehicleType(vehicleType);
            if (Log.debugEnabled)
            {
                new StringBuilder("VehicleProfileTask$VehicleProfile$VehicleType [")
                        .append(type != null ? type.toString() : null).append("]");
            }
            if (type != null)
            {
                builder.setVehicleType(type);
            }
            else
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("Failed creating vehicle type from String [").append(vehicleType).append("]");
                }
                // This error is returned as is, unlike the later errors, which go through
                // pickErrorForVersion.
                return VehicleProfile$Error.UNKNOWN_VEHICLE_TYPE;
            }
        }

        // A hazmat string that is present must parse completely. A single unknown name rejects the
        // whole profile.
        if (ComparisonUtil.isNotEmpty(hazmatCategories))
        {
            final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmatCategorySet = parseHazmatCategories(hazmatCategories);
            if (Log.debugEnabled)
            {
                new StringBuilder("VehicleProfileTask$VehicleProfile$HazmatCategory [")
                        .append(hazmatCategorySet != null ? hazmatCategorySet.toString() : null).append("]");
            }
            if (hazmatCategorySet != null)
            {
                // The whole set is passed in one call, whereas engine and fuel types are added one
                // at a time.
                builder.addHazmatCategories(hazmatCategorySet);
            }
            else
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("Failed creating hazmat categories from String [").append(hazmatCategories).append("]");
                }
                // Example: "US_CLASS_3_FLAMMABLE_LIQUIDS,FOO" parses to null, so version 5 returns
                // UNKNOWN_HAZMAT_CATEGORY and version 4 returns INVALID_VALUE.
                return pickErrorForVersion(protocolVersion, VehicleProfile$Error.UNKNOWN_HAZMAT_CATEGORY);
            }
        }

        if (ComparisonUtil.isNotEmpty(engineTypes))
        {
            final EnumSet<VehicleProfileTask$VehicleProfile$EngineType> engineTypeSet = parseEngineTypes(engineTypes);
            if (Log.debugEnabled)
            {
                new StringBuilder("VehicleProfileTask$VehicleProfile$EngineType [")
                        .append(engineTypeSet != null ? engineTypeSet.toString() : null).append("]");
            }
            if (engineTypeSet != null)
            {
                // EnumSet iterates in enum declaration order, not in the order the names appeared
                // in the string.
                for (final VehicleProfileTask$VehicleProfile$EngineType type : engineTypeSet)
                {
                    builder.addEngineType(type);
                }
            }
            else
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("Failed creating engine type from String [").append(engineTypes).append("]");
                }
                return pickErrorForVersion(protocolVersion, VehicleProfile$Error.UNKNOWN_ENGINE_TYPE);
            }
        }

        // Set only after vehicle type, hazmat and engine parsing have succeeded, so an earlier
        // error leaves the commercial flag unset.
        builder.setCommercialVehicle(commercialVehicle);

        // Fuel is the last field, so PROFILE_OK means every present string field parsed.
        if (ComparisonUtil.isNotEmpty(fuelTypes))
        {
            final List<VehicleProfileTask$VehicleProfile$FuelType> fuelTypeList = parseFuelTypes(fuelTypes);
            if (Log.debugEnabled)
            {
                new StringBuilder("VehicleProfileTask$VehicleProfile$FuelType [")
                        .append(fuelTypeList != null ? fuelTypeList.toString() : null).append("]");
            }
            if (fuelTypeList != null)
            {
                // The list keeps the string's order and any duplicates, so "DIESEL,DIESEL" calls
                // addFuelType twice with DIESEL.
                for (final VehicleProfileTask$VehicleProfile$FuelType ft : fuelTypeList)
                {
                    builder.addFuelType(ft);
                }
            }
            else
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("Failed creating fueltype categories from String [").append(fuelTypes).append("]");
                }
                return pickErrorForVersion(protocolVersion, VehicleProfile$Error.UNKNOWN_FUEL_TYPE);
            }
        }

        // Reached only when no present string field failed to parse.
        return VehicleProfile$Error.PROFILE_OK;
    }


    /**
     * Builds an SDK profile from the task profile. The vehicle type, hazmat, engine and fuel
     * values go through the same name tables used for parsing, and a missing name is only logged.
     */
    public static VehicleProfile convertToSDKProfile(VehicleProfileTask$VehicleProfile profile)
    {
        VehicleProfile result = NavAppClientUtils.createVehicleProfile();

        // The values are read but not copied into the returned profile
        profile.getLengthInMillimeters();
        profile.getWidthInMillimeters();
        profile.getHeightInMillimeters();
        profile.getWeightInKilograms();
        profile.getAxleWeightInKilograms();
        profile.getSpeedRestrictionInMetersPerHour();
        // Calling length() requires a non-null registration; a null one throws
        // NullPointerException before the profile is returned.
        profile.getRegistration().length();
        VehicleProfileTask$VehicleProfile$VehicleType vehicleType = profile.getVehicleType();
        // A type with no registered name leaves vehicleTypeString null. That case is only logged,
        // and the method still returns normally.
        String vehicleTypeString = vehicleTypeNames.getForward(vehicleType);
        if (vehicleTypeString == null)
        {
            if (Log.errorEnabled)
            {
                new StringBuilder("Unknown vehicle type [").append(vehicleType).append("] returning 'OTHER'");
            }
        }
        // The set must be non-null, because the helper iterates over it directly.
        hazmatCategoriesToString(profile.getHazmat());

        engineTypesToString(profile.getEngineTypes());

        profile.isCommercialVehicle();

        fuelTypesToString(profile.getFuelTypes());

        return result;
    }

    /**
     * Converts an enum set with engine types to a string with a comma separated list of engine types
     * @return the comma separated list.
     */
    private static String engineTypesToString(EnumSet<VehicleProfileTask$VehicleProfile$EngineType> engineTypes)
    {
        // Produces names joined by commas in set iteration order. Example: {COMBUSTION_ENGINE,
        // ELECTRIC_ENGINE} gives "COMBUSTION,ELECTRIC", and an empty set gives "".
        StringBuilder sb = new StringBuilder();
        for (VehicleProfileTask$VehicleProfile$EngineType engineType : engineTypes)
        {
            // The comma is appended before the name lookup, so an unregistered value that follows
            // a registered one still adds a separator. Example: {registered X, unregistered Y}
            // gives "X,".
            if (sb.length() > 0 )
            {
                sb.append(",");
            }
            String engineTypeString = engineTypeNames.getForward(engineType);
            if (engineTypeString != null)
            {
                sb.append(engineTypeString);
            }
            else
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("Found UNKNOWN hazmat category [").append(engineType.toString()).append("]");
                }
            }
        }
        return sb.toString();
    }

    private static EnumSet<VehicleProfileTask$VehicleProfile$EngineType> parseEngineTypes(String p_EngineTypes)
    {
        // Returns an empty set for empty input, the parsed set when every token is known, and null
        // as soon as one token is unknown. The caller relies on null to tell failure apart from
        // empty.
        EnumSet<VehicleProfileTask$VehicleProfile$EngineType> result =
                EnumSet.noneOf(VehicleProfileTask$VehicleProfile$EngineType.class);

        String[] tokens;
        if (!TextUtils.isEmpty(p_EngineTypes))
        {
            // String.split drops trailing empty strings, so "COMBUSTION," yields a single token.
            tokens = p_EngineTypes.split(",");
            for (String token1 : tokens)
            {
                // Trimming lets "COMBUSTION, ELECTRIC" match both names. Case is not changed, so
                // "electric" still fails.
                String token = token1.trim();
                VehicleProfileTask$VehicleProfile$EngineType e = engineTypeNames.getBackward(token);
                if (e != null)
                {
                    result.add(e);
                }
                else
                {
                    if (Log.errorEnabled)
                    {
                        new StringBuilder("Failed creating EngineType enum from item[").append(token).append("]");
                    }
                    // Any elements already collected are discarded, so no partial result reaches
                    // the caller.
                    result = null;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Converts a list with fuel types to a string with a comma separated list of fuel types
     * @return the comma separated list.
     */
    private static String fuelTypesToString(List<VehicleProfileTask$VehicleProfile$FuelType> fuelTypes)
    {
        // Same joining rule as engineTypesToString, but over a list, so order and duplicates are
        // kept. Example: [DIESEL, HYDROGEN] gives "DIESEL,HYDROGEN".
        StringBuilder sb = new StringBuilder();
        for (VehicleProfileTask$VehicleProfile$FuelType fuelType : fuelTypes)
        {
            if (sb.length() > 0 )
            {
                sb.append(",");
            }
            String fuelTypeString = fuelTypeNames.getForward(fuelType);
            if (fuelTypeString != null)
            {
                sb.append(fuelTypeString);
            }
            else
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("Found UNKNOWN FuelType category [").append(fuelType.toString()).append("]");
                }
            }
        }
        return sb.toString();

    }

    private static List<VehicleProfileTask$VehicleProfile$FuelType> parseFuelTypes(String p_FuelTypes)
    {
        // A list rather than an EnumSet, so repeated and reordered names survive into the builder.
        // Returns an empty list for empty input and null when any token is unknown.
        List<VehicleProfileTask$VehicleProfile$FuelType> result = new ArrayList<VehicleProfileTask$VehicleProfile$FuelType>();

        String[] tokens;
        if (!TextUtils.isEmpty(p_FuelTypes))
        {
            tokens = p_FuelTypes.split(",");
            for (String token1 : tokens)
            {
                String token = token1.trim();
                VehicleProfileTask$VehicleProfile$FuelType e = fuelTypeNames.getBackward(token);
                if (e != null)
                {
                    result.add(e);
                }
                else
                {
                    if (Log.errorEnabled)
                    {
                        new StringBuilder("Failed creating FuelType enum from item[").append(token).append("]");
                    }
                    // Null replaces the partly built list, so callers see either the full list or
                    // nothing.
                    result = null;
                    break;
                }
            }
        }

        return result;
    }

    private static String hazmatCategoriesToString(EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmatCategory)
    {
        // Joins registered hazmat names with commas in EnumSet order. An unregistered category is
        // only logged, and the comma before it is still added.
        StringBuilder sb = new StringBuilder();
        for (VehicleProfileTask$VehicleProfile$HazmatCategory category : hazmatCategory)
        {
            if (sb.length() > 0 )
            {
                sb.append(",");
            }
            String categoryString = hazmatCategoryNames.getForward(category);
            if (categoryString != null)
            {
                sb.append(categoryString);
            }
            else
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("Found UNKNOWN hazmat category [").append(category.toString()).append("]");
                }
            }
        }
        return sb.toString();
    }

    private static EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> parseHazmatCategories(String p_HazmatCategories)
    {
        // Follows the same contract as parseEngineTypes: an empty set for empty input, a set for
        // fully known input, null on the first unknown token. Duplicate names collapse into one
        // set element.
        EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> result =
                EnumSet.noneOf(VehicleProfileTask$VehicleProfile$HazmatCategory.class);

        String[] tokens;
        if ( !TextUtils.isEmpty(p_HazmatCategories) )
        {
            tokens = p_HazmatCategories.split(",");
            for (String token1 : tokens)
            {
                String token = token1.trim();
                VehicleProfileTask$VehicleProfile$HazmatCategory e = hazmatCategoryNames.getBackward(token);
                if (e != null)
                {
                    result.add(e);
                }
                else
                {
                    if (Log.errorEnabled)
                    {
                        new StringBuilder("Failed creating hazmat enum from item[").append(token).append("]");
                    }
                    // Example: "EU_GENERAL, EU_HARM_WATER" gives both categories, while
                    // "EU_GENERAL,EU_TOXIC" stops at the second token and returns null.
                    result = null;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Looks the string up exactly as given, without the trim the list parsers apply, and returns
     * null for any string that is not a registered name.
     * populateVehicleProfileBuilderFromSDKProfile turns that null into UNKNOWN_VEHICLE_TYPE.
     */
    public static VehicleProfileTask$VehicleProfile$VehicleType convertFromSDKVehicleType(String p_VehicleType)
    {
        VehicleProfileTask$VehicleProfile$VehicleType vehicleType = vehicleTypeNames.getBackward(p_VehicleType);
        if (vehicleType == null)
        {
            if (Log.errorEnabled)
            {
                new StringBuilder("Unknown vehicle type [").append(p_VehicleType).append("] returning null");
            }
            // The value is already null here; the method returns null for an unknown name.
            vehicleType = null;
        }

        return vehicleType;
    }
}
