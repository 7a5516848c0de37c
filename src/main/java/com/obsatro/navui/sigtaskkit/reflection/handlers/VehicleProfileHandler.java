/*
 * Bridges client vehicle profile operations to a reflection peer and routes the peer's
 * asynchronous responses back to client listeners. Each request takes a fresh request id and
 * stores a reference object in the callbacks registry under that id. It then calls the peer, while
 * holding lock and only when a peer is connected. The matching response method removes the
 * reference by id and class and maps the reflection result to a client status: 0 success, 1
 * failure, 2 bad parameters or a refused default profile. Responses with request id 0 are
 * autonomous and go to listeners set through the setters, or only update activeProfileId. Profiles
 * are converted to and from key/value arrays through static lookup tables.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileActivationListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileCreationListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileDetailsListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileRemovalListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfileUpdateListener;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals$VehicleProfilesListener;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$EngineType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileAttributeValue;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemaleProxy;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handler specialization for VehicleProfile.
 * 
 * Implements male side of corresponding interface.
 */
public final class VehicleProfileHandler extends ReflectionInterface<iVehicleProfileFemale> implements VehicleProfileInternals, iVehicleProfileMale {

    /**
     * Holds outstanding reflection request callback references.
     */
    private final CallbacksRegistry callbacks = new CallbacksRegistry();

    /**
     * keeps track of profile details listener.
     */
    private VehicleProfileInternals$VehicleProfilesListener profilesListener;

    /**
     * keeps track of profile removal listener.
     */
    private VehicleProfileInternals$VehicleProfileRemovalListener removalListener;

    /**
     * keeps track of profile activation listener.
     */
    private VehicleProfileInternals$VehicleProfileActivationListener activationListener;

    /**
     * keeps track of the active profile. it is set only while no activation listener is set.
     * -1 until an active profile becomes known.
     */
    long activeProfileId = -1L;

    /**
     * maps vehicle type keywords as they are published in the profile with strings used in the reflection API.
     */
    private static final Map<String, VehicleProfileTask$VehicleProfile$VehicleType> vehicleTypesByName = new HashMap<String, VehicleProfileTask$VehicleProfile$VehicleType>();
    static {
        // buildProfile uses this table for VehicleType values. Lookup is exact and case sensitive,
        // so a reflection string missing here makes buildProfile fall back to CAR.
        vehicleTypesByName.put("Car", VehicleProfileTask$VehicleProfile$VehicleType.CAR);
        vehicleTypesByName.put("Truck", VehicleProfileTask$VehicleProfile$VehicleType.TRUCK);
        vehicleTypesByName.put("Bus", VehicleProfileTask$VehicleProfile$VehicleType.BUS);
        vehicleTypesByName.put("Taxi", VehicleProfileTask$VehicleProfile$VehicleType.TAXI);
        vehicleTypesByName.put("Van", VehicleProfileTask$VehicleProfile$VehicleType.VAN);
        vehicleTypesByName.put("Bicycle", VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE);
        vehicleTypesByName.put("Pedestrian", VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN);
        vehicleTypesByName.put("Motorcycle", VehicleProfileTask$VehicleProfile$VehicleType.MOTORCYCLE);
    }

    /**
     * maps internal vehicle types to the strings used in the reflection API.
     */
    private static final Map<VehicleProfileTask$VehicleProfile$VehicleType, String> vehicleTypeNames;
    static {
        // Inverse of vehicleTypesByName, used by vehicleTypeName when writing profiles; an enum
        // constant without an entry is sent as "Car". Both tables must be kept in step when a
        // vehicle type is added.
        vehicleTypeNames = new HashMap<VehicleProfileTask$VehicleProfile$VehicleType, String>();
        vehicleTypeNames.put(VehicleProfileTask$VehicleProfile$VehicleType.CAR, "Car");
        vehicleTypeNames.put(VehicleProfileTask$VehicleProfile$VehicleType.TRUCK, "Truck");
        vehicleTypeNames.put(VehicleProfileTask$VehicleProfile$VehicleType.BUS, "Bus");
        vehicleTypeNames.put(VehicleProfileTask$VehicleProfile$VehicleType.TAXI, "Taxi");
        vehicleTypeNames.put(VehicleProfileTask$VehicleProfile$VehicleType.VAN, "Van");
        vehicleTypeNames.put(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE, "Bicycle");
        vehicleTypeNames.put(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN, "Pedestrian");
        vehicleTypeNames.put(VehicleProfileTask$VehicleProfile$VehicleType.MOTORCYCLE, "Motorcycle");
    }

    /**
     * maps hazmat categories known by the reflection API to hazmat categories known by TaskKit.
     */
    private static final Map<String, VehicleProfileTask$VehicleProfile$HazmatCategory> hazmatCategoriesByName;
    static {
        // Read direction for LoadType values. A string missing here becomes a null category in
        // buildProfile rather than being skipped.
        hazmatCategoriesByName = new HashMap<String, VehicleProfileTask$VehicleProfile$HazmatCategory>();
        hazmatCategoriesByName.put("LoadUSHazmatClass1", VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_1_EXPLOSIVES);
        hazmatCategoriesByName.put("LoadUSHazmatClass2", VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_2_GASES);
        hazmatCategoriesByName.put("LoadUSHazmatClass3", VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_3_FLAMMABLE_LIQUIDS);
        hazmatCategoriesByName.put("LoadUSHazmatClass4", VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_4_FLAMMABLE_SOLIDS);
        hazmatCategoriesByName.put("LoadUSHazmatClass5", VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_5_OXIDIZER);
        hazmatCategoriesByName.put("LoadUSHazmatClass6", VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_6_POISON);
        hazmatCategoriesByName.put("LoadUSHazmatClass7", VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_7_RADIOACTIVE);
        hazmatCategoriesByName.put("LoadUSHazmatClass8", VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_8_CORROSIVE);
        hazmatCategoriesByName.put("LoadUSHazmatClass9", VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_9_MISCELLANEOUS);
        hazmatCategoriesByName.put("LoadOtherGeneralHazmat", VehicleProfileTask$VehicleProfile$HazmatCategory.EU_GENERAL);
        hazmatCategoriesByName.put("LoadOtherExplosive", VehicleProfileTask$VehicleProfile$HazmatCategory.EU_EXPLOSIVE);
        hazmatCategoriesByName.put("LoadOtherHarmWater", VehicleProfileTask$VehicleProfile$HazmatCategory.EU_HARM_WATER);
    }

    /**
     * maps TaskKit hazmat categories to hazmat categories known by the reflection API.
     */
    private static final Map<VehicleProfileTask$VehicleProfile$HazmatCategory, String> hazmatCategoryNames;
    static {
        // Write direction used by addHazmatPairs. A category missing here makes toKeyValuePairs
        // throw IllegalArgumentException, which fails create and update for any profile carrying
        // it.
        hazmatCategoryNames = new HashMap<VehicleProfileTask$VehicleProfile$HazmatCategory, String>();
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_1_EXPLOSIVES, "LoadUSHazmatClass1");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_2_GASES, "LoadUSHazmatClass2");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_3_FLAMMABLE_LIQUIDS, "LoadUSHazmatClass3");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_4_FLAMMABLE_SOLIDS, "LoadUSHazmatClass4");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_5_OXIDIZER, "LoadUSHazmatClass5");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_6_POISON, "LoadUSHazmatClass6");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_7_RADIOACTIVE, "LoadUSHazmatClass7");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_8_CORROSIVE, "LoadUSHazmatClass8");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_9_MISCELLANEOUS, "LoadUSHazmatClass9");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_GENERAL, "LoadOtherGeneralHazmat");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_EXPLOSIVE, "LoadOtherExplosive");
        hazmatCategoryNames.put(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_HARM_WATER, "LoadOtherHarmWater");
    }

    /**
     * maps engine type keywords as they are published in the profile with strings used in the reflection API.
     */
    private static final Map<String, VehicleProfileTask$VehicleProfile$EngineType> engineTypesByName;
    static {
        // Only these two engine strings are recognised. Any other ENGINE_TYPE string, or an empty
        // one, is recorded by buildProfile as COMBUSTION_ENGINE.
        engineTypesByName = new HashMap<String, VehicleProfileTask$VehicleProfile$EngineType>();
        engineTypesByName.put("Combustion", VehicleProfileTask$VehicleProfile$EngineType.COMBUSTION_ENGINE);
        engineTypesByName.put("Electric", VehicleProfileTask$VehicleProfile$EngineType.ELECTRIC_ENGINE);
    }

    /**
     * maps TaskKit engine types to engine types known by the reflection API.
     */
    private static final Map<VehicleProfileTask$VehicleProfile$EngineType, String> engineTypeNames;
    static {
        // Write direction for engine types. An enum constant without an entry makes
        // toKeyValuePairs throw IllegalArgumentException.
        engineTypeNames = new HashMap<VehicleProfileTask$VehicleProfile$EngineType, String>();
        engineTypeNames.put(VehicleProfileTask$VehicleProfile$EngineType.COMBUSTION_ENGINE, "Combustion");
        engineTypeNames.put(VehicleProfileTask$VehicleProfile$EngineType.ELECTRIC_ENGINE, "Electric");
    }

    /**
     * maps fuel type keywords as they are published in the profile with strings used in the reflection API.
     */
    static final Map<String, VehicleProfileTask$VehicleProfile$FuelType> fuelTypesByName;
    static {
        // The table is filled in a local map and then wrapped, so the package-visible field can
        // never be modified by other classes. Fuel strings missing here are dropped by
        // buildProfile instead of being defaulted.
        Map<String, VehicleProfileTask$VehicleProfile$FuelType> temp = new HashMap<String, VehicleProfileTask$VehicleProfile$FuelType>();
        temp.put("UnleadedPetrolUS87", VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_US87);
        temp.put("UnleadedPetrol95", VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_95);
        temp.put("MidgradeUnleadedPetrolUS89", VehicleProfileTask$VehicleProfile$FuelType.MIDGRADE_UNLEADED_PETROL_US89);
        temp.put("MidgradeUnleadedPetrol98", VehicleProfileTask$VehicleProfile$FuelType.MIDGRADE_UNLEADED_PETROL_98);
        temp.put("HighgradeUnleadedPetrolUS89", VehicleProfileTask$VehicleProfile$FuelType.HIGHGRADE_UNLEADED_PETROL_US89);
        temp.put("HighgradeUnleadedPetrol98", VehicleProfileTask$VehicleProfile$FuelType.HIGHGRADE_UNLEADED_PETROL_98);
        temp.put("LeadedPetrolUS87", VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_US87);
        temp.put("LeadedPetrol95", VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_95);
        temp.put("LeadedPetrolUS89", VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_US89);
        temp.put("LeadedPetrol98", VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_98);
        temp.put("PetrolWithLead", VehicleProfileTask$VehicleProfile$FuelType.PETROL_WITH_LEAD);
        temp.put("BioPetrol", VehicleProfileTask$VehicleProfile$FuelType.BIO_PETROL);
        temp.put("Diesel", VehicleProfileTask$VehicleProfile$FuelType.DIESEL);
        temp.put("BioDiesel", VehicleProfileTask$VehicleProfile$FuelType.BIO_DIESEL);
        temp.put("LiquifiedPetroleumGas", VehicleProfileTask$VehicleProfile$FuelType.LIQUIFIED_PETROLEUM_GAS);
        temp.put("CompressedNaturalGas", VehicleProfileTask$VehicleProfile$FuelType.COMPRESSED_NATRUAL_GAS);
        temp.put("Ethanol", VehicleProfileTask$VehicleProfile$FuelType.ETHANOL);
        temp.put("Hydrogen", VehicleProfileTask$VehicleProfile$FuelType.HYDROGEN);
        // The field is assigned only after all 18 entries are in place, so other code never sees a
        // partial table.
        fuelTypesByName = Collections.unmodifiableMap(temp);
    }

    /**
     * maps TaskKit fuel types to fuel types known by the reflection API.
     */
    private static final Map<VehicleProfileTask$VehicleProfile$FuelType, String> fuelTypeNames;
    static {
        // Must mirror fuelTypesByName entry for entry. A fuel type without a name here makes
        // addFuelTypePairs throw IllegalArgumentException.
        fuelTypeNames = new HashMap<VehicleProfileTask$VehicleProfile$FuelType, String>();
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_US87, "UnleadedPetrolUS87");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.UNLEADED_PETROL_95, "UnleadedPetrol95");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.MIDGRADE_UNLEADED_PETROL_US89, "MidgradeUnleadedPetrolUS89");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.MIDGRADE_UNLEADED_PETROL_98, "MidgradeUnleadedPetrol98");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.HIGHGRADE_UNLEADED_PETROL_US89, "HighgradeUnleadedPetrolUS89");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.HIGHGRADE_UNLEADED_PETROL_98, "HighgradeUnleadedPetrol98");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_US87, "LeadedPetrolUS87");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_95, "LeadedPetrol95");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_US89, "LeadedPetrolUS89");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.LEADED_PETROL_98, "LeadedPetrol98");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.PETROL_WITH_LEAD, "PetrolWithLead");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.BIO_PETROL, "BioPetrol");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.DIESEL, "Diesel");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.BIO_DIESEL, "BioDiesel");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.LIQUIFIED_PETROLEUM_GAS, "LiquifiedPetroleumGas");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.COMPRESSED_NATRUAL_GAS, "CompressedNaturalGas");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.ETHANOL, "Ethanol");
        fuelTypeNames.put(VehicleProfileTask$VehicleProfile$FuelType.HYDROGEN, "Hydrogen");
    }

    /**
     * This listener receives autonomous creations (VehicleProfile) and autonomous updates
     * (ProfileUpdated) with request id 0. While it is null, autonomous creations only reach a
     * warning branch and autonomous updates are dropped.
     */
    @Override
    public final void setVehicleProfileDetailsListener(VehicleProfileInternals$VehicleProfilesListener listener) {
        profilesListener = listener;
    }

    /**
     * This listener receives autonomous deletions, and also replies to delete requests whose
     * stored callback is no longer found. While null, those deletions are not forwarded.
     */
    @Override
    public final void setVehicleProfileRemovalListener(VehicleProfileInternals$VehicleProfileRemovalListener listener) {
        removalListener = listener;
    }

    /**
     * This setting decides how autonomous activation notices are handled. With a listener, the
     * newly active profile's details are fetched and delivered; with null, only activeProfileId is
     * updated. After switching back to null, activeProfileId still holds the last value stored
     * before the listener was set.
     */
    @Override
    public final void setVehicleProfileActivationListener(VehicleProfileInternals$VehicleProfileActivationListener listener) {
        activationListener = listener;
    }

    /**
     * The ActivationReference keeps the caller's profile object, so ProfileActivated can hand that
     * same object back with a status. If no peer is connected, nothing is sent and the listener is
     * never called.
     */
    @Override
    public final void activateVehicleProfile(SigVehicleProfile profile, VehicleProfileInternals$VehicleProfileActivationListener listener) {

        if (Log.entryEnabled) {
            new StringBuilder("activateVehicleProfile: ").append(profile);
        }
        // The new id is narrowed to int. This value is both the registry key and the id the peer
        // echoes back in ProfileActivated.
        int requestId = (int) getNewRequestId();

        if (Log.infoEnabled) {
            new StringBuilder("ActivateProfile(").append(requestId).append(",").append(profile.getId()).append(")");
        }
        try {
            // Registration happens under lock before the peer call, so a response arriving right
            // after the call already finds its reference.
            synchronized (lock) {
                if (hasPeer()) {
                    VehicleProfileHandler$VehicleProfilesActivationReference tmp = new VehicleProfileHandler$VehicleProfilesActivationReference(this,
                            listener, profile);
                    callbacks.putRequestCallback(requestId, tmp, tmp);
                    peer.ActivateProfile(requestId, profile.getId());
                }
            }
        } catch (ReflectionException e) {
            // Reflection failures are rethrown as the unchecked TaskException, so callers see no
            // checked exception.
            throw new TaskException(e);
        }

    }

    /**
     * Turns a reflection result code into its name for log text only. The numeric branches in the
     * response methods use the same numbering: 1 for more responses coming, 2 for a processing
     * problem, 3 for bad parameters.
     */
    private static String resultCodeName(final short code) {
        if (code == 0) {
            return "EiVehicleProfileResultSuccess";
        } else if (code == 1) {
            return "EiVehicleProfileResultSuccessMoreResponsesComing";
        } else if (code == 2) {
            return "EiVehicleProfileResultErrorProcessingProblem";
        } else if (code == 3) {
            return "EiVehicleProfileResultErrorBadParameters";
        } else {
            return "Unknown Result";
        }
    }

    /**
     * Only non-zero results produce a failure message. Code 1, more responses coming, also counts
     * as non-zero here.
     */
    private static void logFailure(final String functionName, final iVehicleProfile$TiVehicleProfileResult result) {
        if (Log.errorEnabled) {
            if (result.result != 0) {
                new StringBuilder().append(functionName).append(" failed, result [").append(resultCodeName(result.result))
                        .append("] reason '").append(result.reason).append("'");
            }
        }
    }

    /**
     * Handles the response to ActivateProfile and, with request id 0, autonomous notices that the
     * active profile changed. For a request, the listener gets back the originally requested
     * profile object, not one rebuilt from profileId. A successful request does not update
     * activeProfileId; only autonomous notices do.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void ProfileActivated(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId) {
        if (Log.infoEnabled) {
            new StringBuilder("ProfileActivated(").append(requestId).append(",").append(profileId).append(",")
                    .append(resultCodeName(result.result)).append(")");
        }
        if (Log.errorEnabled) {
            logFailure("ProfileActivated", result);
        }
        // Without an activation listener, only the id is recorded, so later listings mark that
        // profile active. Otherwise the profile's details are fetched first, and the listener gets
        // the profile built in ProfileData.
        if (requestId == 0L) { // autonomous
            if (activationListener == null) {
                activeProfileId = profileId;
            } else {
                fetchDetailsByProfileId(profileId, new VehicleProfileHandler$VehicleProfilesActivationReference(this, activationListener, null));
            }
        } else {
            // The reference is removed by request id and expected class. When no reference comes
            // back, for an unknown or already answered id, the response is dropped.
            VehicleProfileHandler$VehicleProfilesActivationReference ref = callbacks.removeRequestCallback(requestId,
                    VehicleProfileHandler$VehicleProfilesActivationReference.class);
            if (ref != null) {
                // Reflection result to client status: 0→0, 2→1, 3→2. For example, a bad-parameters
                // result 3 reaches the listener as (profile, 2).
                if (result.result == 0) {
                    ref.onVehicleProfileDetails(ref.getProfile(), 0);
                } else if (result.result == 2) {
                    ref.onVehicleProfileDetails(ref.getProfile(), 1);
                } else if (result.result == 3) {
                    ref.onVehicleProfileDetails(ref.getProfile(), 2);
                } else {
                    if (Log.errorEnabled) {
                        new StringBuilder("received profile active indication with unknown error [").append(result.result)
                                .append("][").append(result.reason).append("]");
                    }
                    // Every other code, including 1 (more responses coming), is reported as the
                    // general failure status 1.
                    ref.onVehicleProfileDetails(ref.getProfile(), 1);
                }
            }
        }
    }

    /**
     * The peer's answer arrives in ActiveProfile, which needs a second GetProfileData round trip
     * before the listener is called. The reference therefore starts with a null profile.
     */
    @Override
    public final void getActiveVehicleProfile(VehicleProfileInternals$VehicleProfileActivationListener listener) {

        int requestId = (int) getNewRequestId();
        if (Log.infoEnabled) {
            new StringBuilder("GetActiveProfile(").append(requestId).append(")");
        }

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    VehicleProfileHandler$VehicleProfilesActivationReference tmp = new VehicleProfileHandler$VehicleProfilesActivationReference(this,
                            listener, null);
                    callbacks.putRequestCallback(requestId, tmp, tmp);
                    peer.GetActiveProfile(requestId);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }

    }

    /**
     * Handles both the reply to GetActiveProfile and autonomous active-profile notices. The result
     * code of this response is only logged. Even on failure, a details fetch is started for the
     * reported profileId, and the outcome of that fetch decides what the listener sees.
     */
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void ActiveProfile(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId) {
        if (Log.infoEnabled) {
            new StringBuilder("ActiveProfile(").append(requestId).append(",").append(profileId).append(",")
                    .append(resultCodeName(result.result)).append(")");
        }
        if (Log.errorEnabled) {
            logFailure("ActiveProfile", result);
        }
        // Autonomous handling matches ProfileActivated. The id is recorded when no activation
        // listener is set; otherwise details are fetched for that listener.
        if (requestId == 0L) { // autonomous
            if (activationListener == null) {
                activeProfileId = profileId;
            } else {
                fetchDetailsByProfileId(profileId, new VehicleProfileHandler$VehicleProfilesActivationReference(this, activationListener, null));
            }
        } else {
            VehicleProfileHandler$VehicleProfilesActivationReference ref = callbacks.removeRequestCallback(requestId,
                    VehicleProfileHandler$VehicleProfilesActivationReference.class);
            if (ref != null) {
                // The reference becomes the details listener. ProfileData later calls its
                // onVehicleProfileDetails, which forwards to onVehicleProfileActivated with the
                // built profile. If no data arrived, it forwards null with status 1 or 2.
                fetchDetailsByProfileId(profileId, ref);
            }
        }
    }

    /**
     * Profile id 1 counts as the default profile. removeVehicleProfile and updateVehicleProfile
     * refuse it locally without contacting the peer.
     */
    private static boolean isDefaultProfileId(long profileId) {
        return profileId == 1L;
    }

    /**
     * The default profile is rejected at once with status 2, and the listener runs synchronously
     * before this method returns. Any other profile is deleted through a DeleteProfile request
     * answered in ProfileDeleted.
     */
    @Override
    public final void removeVehicleProfile(SigVehicleProfile profile, VehicleProfileInternals$VehicleProfileRemovalListener listener) {

        if (Log.entryEnabled) {
            new StringBuilder("removeVehicleProfile").append(profile);
        }
        long profileId = profile.getId();
        if (isDefaultProfileId(profileId)) {
            listener.onVehicleProfileRemoved(profileId, 2);
            return;
        }

        int requestId = (int) getNewRequestId();
        if (Log.infoEnabled) {
            new StringBuilder("DeleteProfile(").append(requestId).append(",").append(profile.getId()).append(")");
        }

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The client listener itself is stored as the callback, with no reference
                    // wrapper. ProfileDeleted only needs the listener plus the profileId that the
                    // peer returns.
                    callbacks.putRequestCallback(requestId, listener, listener);
                    peer.DeleteProfile(requestId, profile.getId());
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Handles delete replies and autonomous deletion notices. Autonomous notices are always
     * reported as status 0, whatever result they carry.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void ProfileDeleted(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId) {
        if (Log.infoEnabled) {
            new StringBuilder("ProfileDeleted(").append(requestId).append(",").append(profileId).append(",")
                    .append(resultCodeName(result.result)).append(")");
        }
        if (Log.errorEnabled) {
            logFailure("ProfileDeleted", result);
        }

        if (requestId == 0L) { // autonomous
            // Before a removal listener is set, an autonomous deletion is only reported through
            // the warning branch and then lost.
            if (removalListener == null) { // profile has been removed before the client has started
                if (Log.warningEnabled) {
                    new StringBuilder("profile deletion: ").append(profileId).append(" happened at start up");
                }
            } else {
                removalListener.onVehicleProfileRemoved(profileId, 0);
            }
        } else { // active request

            VehicleProfileInternals$VehicleProfileRemovalListener op = callbacks.removeRequestCallback(requestId,
                    VehicleProfileInternals$VehicleProfileRemovalListener.class);
            // With no stored callback for this id, the deletion goes to the removal listener as
            // status 0, whatever the result code says.
            if (op == null) {
                if (removalListener != null) {
                    removalListener.onVehicleProfileRemoved(profileId, 0);
                }
                return;
            }

            // Same mapping as for activation: 0→0, 2→1, 3→2, and any other code, including 1,
            // becomes 1.
            if (result.result == 0) {
                op.onVehicleProfileRemoved(profileId, 0);
            } else if (result.result == 2) {
                op.onVehicleProfileRemoved(profileId, 1);
            } else if (result.result == 3) {
                op.onVehicleProfileRemoved(profileId, 2);
            } else {
                if (Log.errorEnabled) {
                    new StringBuilder("received profile removal indication with unknown error [").append(result.result)
                            .append("][").append(result.reason).append("]");
                }
                op.onVehicleProfileRemoved(profileId, 1);
            }
        }
    }

    /**
     * Starts the listing chain. ProfileList queues ids in the ProfilesReference, which then
     * fetches each profile's details in turn and calls the listener once with the whole list.
     */
    @Override
    public final void getVehicleProfiles(VehicleProfileInternals$VehicleProfilesListener listener) {

        int requestId = (int) getNewRequestId();
        if (Log.infoEnabled) {
            new StringBuilder("GetProfileList(").append(requestId).append(")");
        }

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    VehicleProfileHandler$VehicleProfilesReference profilesReference = new VehicleProfileHandler$VehicleProfilesReference(this,
                            listener);
                    callbacks.putRequestCallback(requestId, profilesReference, profilesReference);
                    peer.GetProfileList(requestId);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Sends GetProfileData and stores a DetailsReference holding the requested id and the
     * listener. The listener may be a client listener, an ActivationReference or a
     * ProfilesReference; each is answered through onVehicleProfileDetails in ProfileData. Without
     * a peer, no request is sent, so the callback never arrives.
     */
    @Override
    public final void fetchDetailsByProfileId(long profileId, VehicleProfileInternals$VehicleProfileDetailsListener listener) {

        int requestId = (int) getNewRequestId();
        if (Log.infoEnabled) {
            new StringBuilder("GetProfileData(").append(requestId).append(",").append(profileId).append(")");
        }

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    VehicleProfileHandler$VehicleProfileDetailsReference detailsReference = new VehicleProfileHandler$VehicleProfileDetailsReference(this,
                            profileId, listener);
                    callbacks.putRequestCallback(requestId, detailsReference, detailsReference);
                    peer.GetProfileData(requestId, profileId);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Success is decided by whether any pairs arrived, not by result.result. Any non-empty array
     * yields a built profile and status 0, even when the result code is non-zero. Responses with
     * unknown request ids, including id 0, are ignored.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void ProfileData(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId,
            iVehicleProfile$TiVehicleProfileKeyValuePair[] profileData) {

        VehicleProfileHandler$VehicleProfileDetailsReference ref = callbacks.removeRequestCallback(requestId,
                VehicleProfileHandler$VehicleProfileDetailsReference.class);
        if (ref != null) {
            SigVehicleProfile p = null;
            int resultCode = 0;
            if (profileData.length > 0) {
                // The profile id comes from the reference, meaning the id that was asked for, not
                // from the profileId field of the response.
                p = buildProfile(ref.getProfileId(), profileData);
                if (Log.debugEnabled) {
                    new StringBuilder("profile data: ").append(p);
                }
                if (Log.infoEnabled) {
                    new StringBuilder("ProfileData(").append(requestId).append(",").append(profileId).append(",")
                            .append(resultCodeName(result.result)).append(describePairs(profileData)).append(")");
                }
            } else { // details operation has failed
                // With no data, bad parameters (3) become status 2. Every other code becomes 1,
                // and the listener receives a null profile.
                if (result.result == 3) {
                    resultCode = 2;
                } else {
                    resultCode = 1;
                }
            }
            ref.getListener().onVehicleProfileDetails(p, resultCode);
        }
    }

    /**
     * Construct a profile from a reflection representation.
     * 
     * @param id
     *            identifies the profile.
     * @param profileData
     *            an array representing the profile.
     * @return corresponding profile.
     */
    private static SigVehicleProfile buildProfile(long id, iVehicleProfile$TiVehicleProfileKeyValuePair[] profileData) {
        // Pairs are walked in order, and each key is matched exactly against VehicleProfileKeys.
        // Keys not listed there are skipped. Values of the wrong kind read as 0, "" or false
        // through the read helpers. Attributes missing from the array keep whatever the builder
        // holds by default.
        SigVehicleProfile.SigVehicleProfileBuilder builder = new SigVehicleProfile.SigVehicleProfileBuilder();
        builder.setId(id);
        for (iVehicleProfile$TiVehicleProfileKeyValuePair kv : profileData) {
            if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.VEHICLE_TYPE)) {
                String atom = VehicleProfileHandler.readString(kv.value);
                // Empty and unrecognised strings both end up as CAR. For example, "Tractor" misses
                // the map, gives null, and then becomes CAR.
                VehicleProfileTask$VehicleProfile$VehicleType vt = (!ComparisonUtil.isNotEmpty(atom)) ? VehicleProfileTask$VehicleProfile$VehicleType.CAR
                        : vehicleTypesByName.get(atom);
                if (vt == null) {
                    vt = VehicleProfileTask$VehicleProfile$VehicleType.CAR;
                }
                builder.setVehicleType(vt);
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.SPEED_LIMIT_IN_METERS_PER_HOUR)) {
                // The unsigned 32-bit value comes back as a long and is cast to int. Values above
                // 2147483647 therefore become negative.
                builder.setSpeedLimitInMetersPerHour((int) VehicleProfileHandler.readUnsignedInt32(kv.value));
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.WEIGHT_IN_KILOGRAMS)) {
                builder.setWeightInKilograms((int) VehicleProfileHandler.readUnsignedInt32(kv.value));
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.AXLE_WEIGHT_IN_KILOGRAMS)) {
                builder.setAxleWeightInKilograms((int) VehicleProfileHandler.readUnsignedInt32(kv.value));
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.LENGTH_IN_CENTIMETERS)) {
                // The reflection side carries centimetres and the builder takes millimetres, so
                // 1250 cm becomes 12500 mm.
                builder.setLengthInMillimeters(10 * (int) VehicleProfileHandler.readUnsignedInt32(kv.value));
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.WIDTH_IN_CENTIMETERS)) {
                builder.setWidthInMillimeters(10 * (int) VehicleProfileHandler.readUnsignedInt32(kv.value));
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.HEIGHT_IN_CENTIMETERS)) {
                builder.setHeightInMillimeters(10 * (int) VehicleProfileHandler.readUnsignedInt32(kv.value));
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.LOAD_TYPE)) {
                String atom = VehicleProfileHandler.readString(kv.value);
                // Each LOAD_TYPE pair adds one category, so several pairs give several categories.
                // An empty or unknown string hands null to addHazmatCategory.
                VehicleProfileTask$VehicleProfile$HazmatCategory category = !ComparisonUtil.isNotEmpty(atom) ? null
                        : hazmatCategoriesByName.get(atom);
                builder.addHazmatCategory(category);
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.ENGINE_TYPE)) {
                String atom = VehicleProfileHandler.readString(kv.value);
                // As with vehicle type, both an empty string and an unknown string fall back to
                // COMBUSTION_ENGINE. Each ENGINE_TYPE pair adds one engine.
                VehicleProfileTask$VehicleProfile$EngineType engine = (!ComparisonUtil.isNotEmpty(atom))
                        ? VehicleProfileTask$VehicleProfile$EngineType.COMBUSTION_ENGINE : engineTypesByName.get(atom);
                if (engine == null) {
                    engine = VehicleProfileTask$VehicleProfile$EngineType.COMBUSTION_ENGINE;
                }
                builder.addEngineType(engine);
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.FUEL_TYPE)) {
                String atom = VehicleProfileHandler.readString(kv.value);
                // Unlike engine and vehicle type, an empty or unknown fuel string is dropped
                // instead of being replaced by a default.
                VehicleProfileTask$VehicleProfile$FuelType fuel = !ComparisonUtil.isNotEmpty(atom) ? null : fuelTypesByName.get(atom);
                if (fuel != null) {
                    builder.addFuelType(fuel);
                }
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.REMAINING_RANGE_IN_METERS)) {
                // The remaining range is recognised as a key but not stored in the profile.
                if (Log.verboseEnabled) {
                }
            } else if (kv.key.equals(VehicleProfileHandler$VehicleProfileKeys.COMMERCIAL)) {
                // A value of the wrong kind reads as false, so the vehicle then counts as
                // non-commercial.
                builder.setCommercialVehicle(VehicleProfileHandler.readBoolean(kv.value));
            }
        }
        return builder.build();
    }

    /**
     * Reads a UnsignedInt32 value from an attribute value.
     * 
     * @param value
     *            read from.
     * @return read value; 0 if there is an error.
     */
    private static long readUnsignedInt32(iVehicleProfile$TiVehicleProfileAttributeValue value) {
        // The typed getter throws ReflectionBadParameterException when the value cannot be read as
        // unsigned int32. Returning 0 in that case makes a failed read look like a real zero to
        // buildProfile.
        try {
            return value.getEiVehicleProfileAttributeTypeUnsignedInt32();
        } catch (ReflectionBadParameterException e) {
            return 0;
        }
    }

    /**
     * Reads a String value from an attribute value.
     * 
     * @param value
     *            read from.
     * @return read value; empty string if there is an error.
     */
    private static String readString(iVehicleProfile$TiVehicleProfileAttributeValue value) {
        // The "" returned on failure is what buildProfile treats as absent, so it applies the same
        // default it uses for missing strings.
        try {
            return value.getEiVehicleProfileAttributeTypeString();
        } catch (ReflectionBadParameterException e) {
            return "";
        }
    }

    /**
     * Reads a boolean value from an attribute value.
     * 
     * @param value
     *            read from.
     * @return read value; false if there is an error.
     */
    private static boolean readBoolean(iVehicleProfile$TiVehicleProfileAttributeValue value) {
        try {
            return value.getEiVehicleProfileAttributeTypeBoolean();
        } catch (ReflectionBadParameterException e) {
            return false;
        }
    }

    /**
     * A listing may arrive in several responses that share one request id. Codes 2 and 3 end the
     * listing with an empty list and status 1 or 2, discarding ids collected from earlier parts.
     * Code 0, and any unknown code, is the final part.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void ProfileList(long requestId, iVehicleProfile$TiVehicleProfileResult result, long[] profileIds) {
        if (Log.infoEnabled) {
            new StringBuilder("ProfileList(").append(requestId).append(",").append(Arrays.toString(profileIds)).append(",")
                    .append(resultCodeName(result.result)).append(")");
        }
        if (Log.errorEnabled) {
            logFailure("ProfileList", result);
        }
        VehicleProfileHandler$VehicleProfilesReference ref = callbacks.removeRequestCallback(requestId,
                VehicleProfileHandler$VehicleProfilesReference.class);
        if (ref != null) {
            if (result.result == 2) {
                List<SigVehicleProfile> empty = Collections.emptyList();
                ref.getListener().onVehicleProfiles(empty, 1);
            } else if (result.result == 3) {
                List<SigVehicleProfile> empty = Collections.emptyList();
                ref.getListener().onVehicleProfiles(empty, 2);
            } else if (result.result == 1) { // more responses coming: keep collecting
                for (long profileId : profileIds) {
                    ref.addProfileId(profileId);
                }
                // removeRequestCallback took the reference out, so it is stored again under the
                // same id for the next part. For example, [4, 9] with code 1 and then [12] with
                // code 0 queues 4, 9 and 12, and fetching starts with 4.
                callbacks.putRequestCallback(requestId, ref, ref);
            } else {
                for (long profileId : profileIds) {
                    ref.addProfileId(profileId);
                }
                // Ids from the final part are appended first, so the queue holds every part in
                // arrival order before fetching begins.
                ref.fetchDetails();
            }
        }
    }

    /**
     * use for creating a profile with key value pairs.
     * 
     * @param profile
     *            to be created.
     * @param listener
     *            to notify upon completion.
     */
    @Override
    public final void createVehicleProfile(SigVehicleProfile profile, VehicleProfileInternals$VehicleProfileCreationListener listener) {

        if (Log.entryEnabled) {
            new StringBuilder("createVehicleProfile: ").append(profile);
        }
        int requestId = (int) getNewRequestId();

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The reference keeps the caller's profile object. On success, VehicleProfile
                    // sets the new id on that same object and returns it.
                    VehicleProfileHandler$VehicleProfileCreationReference tmp = new VehicleProfileHandler$VehicleProfileCreationReference(this,
                            profile, listener);
                    callbacks.putRequestCallback(requestId, tmp, tmp);
                    // An unmapped engine, hazmat or fuel value throws IllegalArgumentException
                    // here. That is not a ReflectionException, so it passes the catch below and
                    // reaches the caller.
                    iVehicleProfile$TiVehicleProfileKeyValuePair[] tmpProfile = VehicleProfileHandler.toKeyValuePairs(profile);
                    if (Log.infoEnabled) {
                        new StringBuilder("CreateProfile(").append(requestId).append(",").append(describePairs(tmpProfile)).append(")");
                    }

                    peer.CreateProfile(requestId, tmpProfile);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Handles creation replies and autonomous creation notices. An autonomous notice becomes a
     * one-id ProfilesReference, so profilesListener receives a one-element list after the details
     * fetch.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void VehicleProfile(long requestId, iVehicleProfile$TiVehicleProfileResult result, long profileId) {

        if (Log.infoEnabled) {
            new StringBuilder("VehicleProfile(").append(requestId).append(",").append(profileId).append(",")
                    .append(resultCodeName(result.result)).append(")");
        }
        if (Log.errorEnabled) {
            logFailure("VehicleProfile", result);
        }

        if (requestId == 0L) { // autonomous
            // Before profilesListener is set, an autonomous creation only reaches the warning
            // branch, and no details are fetched.
            if (profilesListener == null) { // profile has been created before the client has started
                if (Log.warningEnabled) {
                    new StringBuilder("profile creation: ").append(profileId).append(" happened at start up");
                }
            } else {
                VehicleProfileHandler$VehicleProfilesReference profilesRef = new VehicleProfileHandler$VehicleProfilesReference(this,
                        profilesListener);
                profilesRef.addProfileId(profileId);
                profilesRef.fetchDetails();
            }
        } else {

            VehicleProfileHandler$VehicleProfileCreationReference op = callbacks.removeRequestCallback(requestId,
                    VehicleProfileHandler$VehicleProfileCreationReference.class);
            // A reply whose reference is no longer registered is dropped without notifying anyone.
            if (op == null) {
                if (Log.errorEnabled) {
                }
                return;
            }

            if (result.result == 0) {
                // Only success returns a profile, the caller's own object now carrying the
                // peer-assigned id. Failures pass null with status 1, or 2 for bad parameters, and
                // code 1 also counts as failure.
                op.getProfile().setId(profileId);
                op.getListener().onVehicleProfileCreation(op.getProfile(), 0);
            } else if (result.result == 2) {
                op.getListener().onVehicleProfileCreation(null, 1);
            } else if (result.result == 3) {
                op.getListener().onVehicleProfileCreation(null, 2);
            } else {
                if (Log.errorEnabled) {
                    new StringBuilder("received profile create indication with unknown error [").append(result.result)
                            .append("][").append(result.reason).append("]");
                }
                op.getListener().onVehicleProfileCreation(null, 1);
            }
        }
    }

    /**
     * to update a profile based on a vehicle profile object.
     * 
     * @param oldProfile
     *            profile to be updated.
     * @param newProfile
     *            new content of the profile.
     * @param listener
     *            to inform about completion.
     */
    @Override
    public final void updateVehicleProfile(SigVehicleProfile oldProfile, SigVehicleProfile newProfile,
            VehicleProfileInternals$VehicleProfileUpdateListener listener) {

        if (Log.entryEnabled) {
            new StringBuilder("updateVehicleProfile: old=").append(oldProfile).append(" new=").append(newProfile);
        }
        // The default profile is refused at once with the old profile and status 2, without any
        // peer request.
        long profileId = oldProfile.getId();
        if (isDefaultProfileId(profileId)) {
            listener.onVehicleProfileUpdated(oldProfile, 2);
            return;
        }

        final int requestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The reference holds newProfile, but ProfileUpdated reports a profile rebuilt
                    // from the response data rather than this stored object.
                    VehicleProfileHandler$VehicleProfileUpdateReference tmp = new VehicleProfileHandler$VehicleProfileUpdateReference(this,
                            newProfile, listener);
                    callbacks.putRequestCallback(requestId, tmp, tmp);

                    iVehicleProfile$TiVehicleProfileKeyValuePair[] tmpProfile = VehicleProfileHandler.toKeyValuePairs(newProfile);
                    if (Log.infoEnabled) {
                        new StringBuilder("UpdateProfile(").append(requestId).append(",").append(profileId)
                                .append(describePairs(tmpProfile)).append(")");
                    }
                    // The update is addressed by the old profile's id; newProfile's own id is not
                    // sent.
                    peer.UpdateProfile(requestId, profileId, tmpProfile);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Helper function to convert a profile to a reflection representation.
     * 
     * @param profile
     *            from TaskKit.
     * @return value usable in the reflection API.
     */
    private static iVehicleProfile$TiVehicleProfileKeyValuePair[] toKeyValuePairs(SigVehicleProfile profile) {
        // For pedestrians and bicycles the array holds only the vehicle type. Every other type
        // gets 8 fixed pairs (vehicle type, speed, weight, axle weight, length, width, height,
        // commercial), followed by engine, hazmat and fuel pairs in that order.
        VehicleProfileTask$VehicleProfile$VehicleType vehicleType = profile.getVehicleType();
        iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValuePairs;
        // For these two types, weights, dimensions, speed, commercial flag, engines, hazmat and
        // fuels are not sent at all.
        if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN
                || vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE) {
            keyValuePairs = new iVehicleProfile$TiVehicleProfileKeyValuePair[1];
            keyValuePairs[0] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.VEHICLE_TYPE,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(vehicleTypeName(vehicleType)));
        } else {
            EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmat = profile.getHazmat();
            List<VehicleProfileTask$VehicleProfile$FuelType> fuelTypes = profile.getFuelTypes();
            EnumSet<VehicleProfileTask$VehicleProfile$EngineType> engineTypes = profile.getEngineTypes();

            // 8 fixed entries followed by engine types, hazmat categories and fuel types
            int n = 8 + hazmat.size() + fuelTypes.size() + engineTypes.size();
            // For example, 1 engine, 2 hazmat categories and 1 fuel give n = 8 + 2 + 1 + 1 = 12
            // pairs.
            keyValuePairs = new iVehicleProfile$TiVehicleProfileKeyValuePair[n];
            keyValuePairs[0] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.VEHICLE_TYPE,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(vehicleTypeName(vehicleType)));
            int speedRestrictionInMetersPerHour = profile.getSpeedRestrictionInMetersPerHour();
            keyValuePairs[1] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.SPEED_LIMIT_IN_METERS_PER_HOUR,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(speedRestrictionInMetersPerHour));
            keyValuePairs[2] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.WEIGHT_IN_KILOGRAMS,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(profile.getWeightInKilograms()));
            keyValuePairs[3] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.AXLE_WEIGHT_IN_KILOGRAMS,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(profile.getAxleWeightInKilograms()));
            // Length, width and height are sent in centimetres. buildProfile multiplies them by 10
            // when reading them back.
            keyValuePairs[4] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.LENGTH_IN_CENTIMETERS,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(profile.getLengthInCentimeters()));
            keyValuePairs[5] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.WIDTH_IN_CENTIMETERS,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(profile.getWidthInCentimeters()));
            keyValuePairs[6] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.HEIGHT_IN_CENTIMETERS,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeUnsignedInt32(profile.getHeightInCentimeters()));
            keyValuePairs[7] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.COMMERCIAL,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeBoolean(profile.isCommercialVehicle()));
            // Slots 0 to 7 are the fixed pairs, so variable entries start at 8.
            int index = 8;
            for (VehicleProfileTask$VehicleProfile$EngineType type : engineTypes) {
                String value = engineTypeNames.get(type);
                if (value == null) {
                    // An unmapped engine type aborts the whole conversion, and the partly filled
                    // array is discarded.
                    throw new IllegalArgumentException("engineType not mapped: " + type);
                }
                keyValuePairs[index] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.ENGINE_TYPE,
                        iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(value));
                index++;
            }
            // Hazmat pairs start right after the engine pairs, and fuel pairs start hazmat.size()
            // later. With 1 engine and 2 hazmat categories, hazmat fills 9 and 10 and fuel starts
            // at 11.
            addHazmatPairs(keyValuePairs, hazmat, index);
            addFuelTypePairs(keyValuePairs, fuelTypes, index + hazmat.size());
        }
        return keyValuePairs;
    }

    /**
     * Helper function to convert a profile's fuel settings to a reflection representation.
     * 
     * @param keyValuePairs
     *            where the conversion result is stored.
     * @param fuelTypes
     *            from TaskKit.
     * @param fromIndex
     *            index in keyValuePairs where the conversion begins.
     */
    private static void addFuelTypePairs(iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValuePairs,
            List<VehicleProfileTask$VehicleProfile$FuelType> fuelTypes, int fromIndex) {
        // The caller must size the array so that fromIndex plus fuelTypes.size() fits. Pairs
        // follow list order, and a fuel listed twice gets two pairs.
        int index = fromIndex;
        for (VehicleProfileTask$VehicleProfile$FuelType fuel : fuelTypes) {
            String value = fuelTypeNames.get(fuel);
            if (value == null) {
                throw new IllegalArgumentException("no mapping for fuelType: " + fuel);
            }
            keyValuePairs[index] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.FUEL_TYPE,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(value));
            index++;
        }
    }

    /**
     * Helper function to convert a profile's hazmat settings to a reflection representation.
     * 
     * @param keyValuePairs
     *            where the conversion result is stored.
     * @param hazmat
     *            from TaskKit.
     * @param fromIndex
     *            index in keyValuePairs where the conversion begins.
     */
    private static void addHazmatPairs(iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValuePairs,
            EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmat, int fromIndex) {
        // Categories are written in EnumSet iteration order, which is enum declaration order. The
        // caller reserves exactly hazmat.size() slots from fromIndex.
        int index = fromIndex;
        for (VehicleProfileTask$VehicleProfile$HazmatCategory category : hazmat) {
            String value = hazmatCategoryNames.get(category);
            if (value == null) {
                throw new IllegalArgumentException("hazmat category not mapped: " + hazmat);
            }
            keyValuePairs[index] = new iVehicleProfile$TiVehicleProfileKeyValuePair(VehicleProfileHandler$VehicleProfileKeys.LOAD_TYPE,
                    iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(value));
            index++;
        }
    }

    /**
     * Converts a TaskKit vehicle type to a name suitable for the reflection API.
     * 
     * @param vehicleType
     *            from TaskKit.
     * @return string suitable for the reflection API.
     */
    private static String vehicleTypeName(VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
        // A type without a name, including null, is sent as "Car" so the array never holds a null
        // value.
        String name = vehicleTypeNames.get(vehicleType);
        if (name == null) {
            if (Log.errorEnabled) {
                new StringBuilder("unknown vehicle type: ").append(vehicleType);
            }
            name = vehicleTypeNames.get(VehicleProfileTask$VehicleProfile$VehicleType.CAR);
        }
        return name;
    }

    /**
     * Converts a vehicle profile attribute value into its string representation.
     * 
     * @param value
     *            to be converted.
     * @return result of conversion; empty in case of failure, including unknown attribute types.
     */
    private static String attributeValueToString(iVehicleProfile$TiVehicleProfileAttributeValue value) {
        String result = "";
        try {
            // Only the four type codes handled below produce text; any other code leaves the
            // result as "".
            switch (value.type) {
            case 1: // string
                result = value.getEiVehicleProfileAttributeTypeString();
                break;
            case 2: // int32
                // String concatenation turns the number into decimal text, for example 42 becomes
                // "42".
                result = "" + value.getEiVehicleProfileAttributeTypeInt32();
                break;
            case 3: // unsigned int32
                result = "" + value.getEiVehicleProfileAttributeTypeUnsignedInt32();
                break;
            case 4: // boolean
                result = "" + value.getEiVehicleProfileAttributeTypeBoolean();
                break;
            default:
                break;
            }
        } catch (ReflectionException e) {
            // result will be empty string
        }
        return result;
    }

    /**
     * Converts the content of a VehicleProfile specification to a String.
     * 
     * @param keyValuePairs
     *            to be converted to a string.
     * @return result of conversion.
     */
    private static String describePairs(iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValuePairs) {
        // Each pair is rendered as ",key=value" with a leading comma, so the text can follow other
        // fields in a log message. For example, it yields ",VehicleType=Truck,Commercial=true".
        StringBuilder builder = new StringBuilder();
        for (iVehicleProfile$TiVehicleProfileKeyValuePair kv : keyValuePairs) {
            builder.append("," + kv.key + "=" + attributeValueToString(kv.value));
        }
        return builder.toString();
    }

    /**
     * Handles update replies and autonomous update notices in one path. As in ProfileData, data
     * presence decides success, but here the profile id comes from the response.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void ProfileUpdated(long requestId, long profileId, iVehicleProfile$TiVehicleProfileResult result,
            iVehicleProfile$TiVehicleProfileKeyValuePair[] profileData) {
        if (Log.infoEnabled) {
            new StringBuilder("ProfileUpdated(").append(requestId).append(",").append(profileId).append(",")
                    .append(resultCodeName(result.result)).append(")");
        }
        if (Log.errorEnabled) {
            logFailure("ProfileUpdated", result);
        }

        VehicleProfileHandler$VehicleProfileUpdateReference listener = callbacks.removeRequestCallback(requestId,
                VehicleProfileHandler$VehicleProfileUpdateReference.class);
        // Request id 0 skips this early return and continues as an autonomous notice.
        if (listener == null && requestId != 0L) { // active request
            return;
        }

        SigVehicleProfile p = null;
        int resultCode = 0;
        // A non-empty array gives status 0 whatever result.result says. An empty array gives a
        // null profile with status 2 for bad parameters and 1 otherwise.
        if (profileData.length > 0) {
            p = buildProfile(profileId, profileData);
            if (Log.infoEnabled) {
                new StringBuilder("ProfileUpdated(").append(requestId).append(",").append(profileId).append(",")
                        .append(resultCodeName(result.result)).append(describePairs(profileData)).append(")");
            }
            if (Log.debugEnabled) {
                new StringBuilder("updated profile data: ").append(p);
            }
        } else { // details operation has failed
            if (result.result == 3) {
                resultCode = 2;
            } else {
                resultCode = 1;
            }
        }
        // An autonomous update reaches profilesListener as a one-element list, even when that
        // element is null because no data came. Without profilesListener, it is dropped.
        if (listener == null) {
            // it is an autonomous indication
            List<SigVehicleProfile> profiles = new ArrayList<SigVehicleProfile>();
            profiles.add(p);
            if (profilesListener != null) {
                profilesListener.onVehicleProfiles(profiles, resultCode);
            }
        } else {
            listener.getListener().onVehicleProfileUpdated(p, resultCode);
        }
    }

    /**
     * Constructor.
     * 
     * @param taskFrameworkComponents
     *            reflection framework to use.
     */
    public VehicleProfileHandler(final ReflectionFramework taskFrameworkComponents) {
        // Registers this handler as the EMale side, with the female interface class and its proxy.
        // It uses the same 202 that getHandlerInterfaceRequirement reports.
        super(taskFrameworkComponents, ReflectionInterface$PeerType.EMale, 202, iVehicleProfileFemale.class,
                iVehicleProfileFemaleProxy.class);
    }

    /**
     * Module requirements for the vehicle profile handler.
     * 
     * @return Interface requirement specification.
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Reports the interface number this handler needs, the same 202 passed to the superclass
        // constructor, together with 0.
        return new TaskDependencies$InterfaceDetails(202, 0);
    }
}
