/*
 * Holds one vehicle's routing restrictions: dimensions, weights, speed limit, hazmat categories,
 * engine and fuel types and a commercial flag, plus an id, an active flag and a usable flag. Every
 * instance is built through the nested builder, which starts from a fresh copy of a static
 * standard profile and passes its values to the main constructor. The constructor and the builder
 * setters normalize dimensions down to whole centimetres and zero out speeds under 1000 m/h.
 * dump() writes a profile as a comma-separated line, and the builder's populate(String) reads such
 * a line back. equals and isStandard compare only the restriction fields.
 */
package com.obsatro.navui.sigtaskkit.managers.vehicleprofile;

import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$EngineType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$FuelType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;

/**
 * Implements the vehicle profile interface (see Task Kit API).
 * 
 * A SigVehicleProfile can be instantiated by the {@link SigVehicleProfileBuilder}.
 */
public class SigVehicleProfile implements VehicleProfileTask$VehicleProfile {

    /** The standard profile. */
    private final static SigVehicleProfile standardProfile = new SigVehicleProfile(1, // id
            false, // isActive
            true, // isUsable
            VehicleProfileTask$VehicleProfile$VehicleType.CAR, // vehicle type
            0, // weight
            0, // axle weight
            0, // length
            0, // width
            0, // heigth
            0, // speed restriction
            EnumSet.<VehicleProfileTask$VehicleProfile$HazmatCategory> noneOf(VehicleProfileTask$VehicleProfile$HazmatCategory.class), // hazmat
            "", // profile name
            "", // vehicle registration
            EnumSet.of(VehicleProfileTask$VehicleProfile$EngineType.COMBUSTION_ENGINE), // engine types
            new ArrayList<VehicleProfileTask$VehicleProfile$FuelType>(), // fuel types
            false // commercial vehicle
            );

    /**
     * Identity and state flags stay mutable after construction and are left out of equals and
     * hashCode, so changing them never changes how profiles compare.
     */
    private long id;
    private boolean active;
    private boolean usable;

    private final VehicleProfileTask$VehicleProfile$VehicleType vehicleType;
    /**
     * Each profile owns this set and fills it by copying. getEngineTypes returns the set itself,
     * so changes made through the getter change this profile and its hash code.
     */
    private final EnumSet<VehicleProfileTask$VehicleProfile$EngineType> engineTypes = EnumSet.<VehicleProfileTask$VehicleProfile$EngineType> noneOf(VehicleProfileTask$VehicleProfile$EngineType.class);
    private final List<VehicleProfileTask$VehicleProfile$FuelType> fuelTypes = new ArrayList<VehicleProfileTask$VehicleProfile$FuelType>();

    private final int weightInKilograms;
    private final int axleWeightInKilograms;
    private final int heightInMillimeters;
    private final int lengthInMillimeters;
    private final int widthInMillimeters;
    /**
     * Kept at 0 when the constructor receives a value under 1000. Other values are stored
     * unchanged, so a stored value is either 0 or at least 1000.
     */
    private final int speedRestrictionInMetersPerHour;
    private final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmat = EnumSet.<VehicleProfileTask$VehicleProfile$HazmatCategory> noneOf(VehicleProfileTask$VehicleProfile$HazmatCategory.class);

    /**
     * Only name is mutable among the labels. The constructor turns null into "", but setName
     * stores whatever it is given.
     */
    private String name;
    private final String registration;

    private final boolean commercialVehicle;

    /**
     * When the profile was created and last changed; 0 when not known.
     */
    private long creationTimeInMillis;
    /**
     * Set only by the copy constructor and by the builder's build(). The main constructor leaves
     * both at 0.
     */
    private long lastModificationTimeInMillis;

    /**
     * Constructor.
     * 
     * @param vehicleProfileId
     *            Unique identification number.
     * @param isActive
     *            Whether the restriction is activated.
     * @param isUsable
     *            Whether the restriction is usable.
     * @param vt
     *            The vehicle type.
     * @param weightInKilograms
     *            Weight restriction in kg.
     * @param axleWeight
     *            Axle weight in kg.
     * @param lengthInMillimeters
     *            Lengh restriction in mm.
     * @param widthInMillimeters
     *            Width restriction in mm.
     * @param heigthInMillimeters
     *            Heigth restriction in mm.
     * @param speedRestrictionInMetersPerHour
     *            Maximum allowed speed.
     * @param hazmat
     *            A set containing hazardous materials classifications that's prohibited to use the
     *            road with.
     * @param name
     *            An alias that the user has given to this vehicle profile.
     * @param registration
     *            A vehicle identifier unique for the vehicle.
     * @param engineTypes
     *            The engine types that the vehicle has.
     * @param fuelTypes
     *            The fuel types that the vehicle requires.
     * @param isCommercialVehicle
     *            Whether the vehicle is commercial.
     */
    public SigVehicleProfile(final long vehicleProfileId, final boolean isActive,
            final boolean isUsable, final VehicleProfileTask$VehicleProfile$VehicleType vt, final int weightInKilograms,
            final int axleWeight, final int lengthInMillimeters, final int widthInMillimeters,
            final int heigthInMillimeters, final int speedRestrictionInMetersPerHour,
            final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmat, final String name, final String registration,
            final EnumSet<VehicleProfileTask$VehicleProfile$EngineType> engineTypes, final List<VehicleProfileTask$VehicleProfile$FuelType> fuelTypes, final boolean isCommercialVehicle) {
        this.id = vehicleProfileId;
        this.active = isActive;
        this.usable = isUsable;
        this.vehicleType = vt;
        this.weightInKilograms = weightInKilograms;
        this.axleWeightInKilograms = axleWeight;
        // Dimensions are stored as multiples of ten millimetres. For example, 2595 becomes 2590.
        // This keeps the centimetre comparison in equals consistent with the millimetre values
        // used in hashCode.
        this.lengthInMillimeters = roundDownToTen(lengthInMillimeters);
        this.widthInMillimeters = roundDownToTen(widthInMillimeters);
        this.heightInMillimeters = roundDownToTen(heigthInMillimeters);
        // Any value below 1000 m/h, including negative values, is stored as 0. For example, 999
        // gives 0 and 1000 stays 1000.
        this.speedRestrictionInMetersPerHour = speedRestrictionInMetersPerHour < 1000 ? 0
                : speedRestrictionInMetersPerHour;

        // The profile's own set is filled only when the helper reports the given collection as
        // non-empty. Otherwise the field stays an empty set.
        if (!ComparisonUtil.collectionIsEmpty(hazmat)) {
            this.hazmat.addAll(hazmat);
        }

        this.name = (name == null ? "" : name);
        this.registration = (registration == null ? "" : registration);
        // engineTypes has no guard, so a null argument makes Collection.addAll throw
        // NullPointerException. Callers must pass a set, which may be empty.
        this.engineTypes.addAll(engineTypes);
        if (!ComparisonUtil.collectionIsEmpty(fuelTypes)) {
            this.fuelTypes.addAll(fuelTypes);
        }
        this.commercialVehicle = isCommercialVehicle;
    }

    /**
     * Copy constructor.
     * 
     * @param profile
     *            The copied vehicle profile object.
     */
    public SigVehicleProfile(final SigVehicleProfile profile) {
        // Copies every field, including id, flags and timestamps. The collections are copied into
        // this object's own sets and list, so the copy and its source never share a collection.
        this.id = profile.id;
        this.active = profile.active;
        this.usable = profile.usable;
        this.vehicleType = profile.vehicleType;
        this.weightInKilograms = profile.weightInKilograms;
        this.axleWeightInKilograms = profile.axleWeightInKilograms;
        // The source values are already multiples of ten, so rounding again leaves them as they
        // are. For example, 2590 gives 2590.
        this.lengthInMillimeters = roundDownToTen(profile.lengthInMillimeters);
        this.widthInMillimeters = roundDownToTen(profile.widthInMillimeters);
        this.heightInMillimeters = roundDownToTen(profile.heightInMillimeters);
        // Taken as is because the source value already went through the constructor's below-1000
        // rule.
        this.speedRestrictionInMetersPerHour = profile.speedRestrictionInMetersPerHour;

        if (profile.hazmat != null) {
            this.hazmat.addAll(profile.hazmat);
        }
        if (profile.fuelTypes != null) {
            this.fuelTypes.addAll(profile.fuelTypes);
        }
        this.name = profile.name;
        this.registration = profile.registration;
        this.engineTypes.addAll(profile.engineTypes);
        this.commercialVehicle = profile.commercialVehicle;
        // Unlike the main constructor, the copy keeps the source's timestamps.
        this.creationTimeInMillis = profile.creationTimeInMillis;
        this.lastModificationTimeInMillis = profile.lastModificationTimeInMillis;
    }

    /**
     * The static profile list: the standard profile alone, for use while no profile is saved.
     */
    public static List<VehicleProfileTask$VehicleProfile> getProfiles() {
        // Each call returns a new list holding a new copy of the standard profile, so callers may
        // change either without affecting later calls.
        List<VehicleProfileTask$VehicleProfile> profiles = new ArrayList<VehicleProfileTask$VehicleProfile>();
        profiles.add(createStandardProfile());
        return profiles;
    }

    public long getCreationTimeInMillis() {
        return creationTimeInMillis;
    }

    public long getLastModificationTimeInMillis() {
        return lastModificationTimeInMillis;
    }

    /**
     * Returns a standard profile object.
     * 
     * @return A standard profile object.
     */
    public static SigVehicleProfile createStandardProfile() {
        // Returns a copy so that callers and builders can change the id, name or collections
        // without altering the static instance that isStandard compares against.
        return new SigVehicleProfile(standardProfile);
    }

    /**
     * Rounds down the input value of a profile field, to ten of that unit. For example 395
     * millimeter cuts down to 390.
     * 
     * @param value
     *            one of the internal fields from a profile, example length
     * @return the input value rounded down to the nearest ten of that unit
     */
    static int roundDownToTen(final float value) {
        // Divides as a float, floors, multiplies back and rounds to int. For example, 395 gives
        // 39.5, floored to 39, giving 390. Negative values move away from zero: -5 gives -0.5,
        // floored to -1, giving -10. Because the parameter is a float, int arguments are widened
        // on the way in.
        return Math.round((float) Math.floor(value / 10) * 10);
    }

    /**
     * Set the id of the vehicle profile.
     * 
     * @param vehicleProfileId
     *            The id for the vehicle profile object.
     */
    public void setId(final long vehicleProfileId) {
        // id is not part of equals, so changing it never changes equality. isStandard, however,
        // also requires the id to be 1.
        this.id = vehicleProfileId;
    }

    /**
     * Get the Id for this vehicle profile.
     * 
     * @return Id of the vehicle profile.
     */
    public long getId() {
        return this.id;
    }

    /**
     * @return Whether this profile is the specified 'Standard' profile.
     */
    @Override
    public boolean isStandard() {
        // Requires id 1 and restrictions equal to the standard profile: a car with zero
        // dimensions, weights and speed, no hazmat, only a combustion engine, no fuel types and
        // not commercial. Name, registration, active and usable are ignored, so a renamed profile
        // with id 1 still counts as standard.
        return this.id == 1 && standardProfile.equals(this);
    }

    /**
     * Set is profile active.
     * 
     * @param active
     *            Whether the profile is active.
     */
    public void setActive(final boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    /**
     * Set vehicle profile to be usable.
     * 
     * @param usable
     *            Whether the profile is usable.
     */
    public void setUsable(final boolean usable) {
        this.usable = usable;
    }

    @Override
    public boolean isUsable() {
        return this.usable;
    }

    @Override
    public VehicleProfileTask$VehicleProfile$VehicleType getVehicleType() {
        return this.vehicleType;
    }

    @Override
    public int getWeightInKilograms() {
        return this.weightInKilograms;
    }

    @Override
    public int getAxleWeightInKilograms() {
        return this.axleWeightInKilograms;
    }

    @Override
    public int getLengthInMillimeters() {
        return this.lengthInMillimeters;
    }

    public int getLengthInCentimeters() {
        // Because stored millimetres are multiples of ten, the conversion is exact. For example,
        // 2590 gives 259.
        return millimetersToCentimeters(this.lengthInMillimeters);
    }

    @Override
    public int getWidthInMillimeters() {
        return this.widthInMillimeters;
    }

    public int getWidthInCentimeters() {
        return millimetersToCentimeters(this.widthInMillimeters);
    }

    @Override
    public int getHeightInMillimeters() {
        return this.heightInMillimeters;
    }

    public int getHeightInCentimeters() {
        return millimetersToCentimeters(this.heightInMillimeters);
    }

    @Override
    public int getSpeedRestrictionInMetersPerHour() {
        return this.speedRestrictionInMetersPerHour;
    }

    @Override
    public EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> getHazmat() {
        // Returns the profile's own set rather than a copy. The builder relies on this to mutate
        // its defaults copy through the getter.
        return this.hazmat;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name of this vehicle profile.
     * 
     * @param name
     *            A label for this vehicle profile.
     */
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String getRegistration() {
        return registration;
    }

    @Override
    public EnumSet<VehicleProfileTask$VehicleProfile$EngineType> getEngineTypes() {
        return this.engineTypes;
    }

    @Override
    public List<VehicleProfileTask$VehicleProfile$FuelType> getFuelTypes() {
        // Returns the internal list. The list's order matters to equals.
        return this.fuelTypes;
    }

    @Override
    public boolean isCommercialVehicle() {
        return this.commercialVehicle;
    }

    @Override
    public boolean equals(final Object other) {
        // Compares vehicle type, commercial flag, weights, speed, dimensions in centimetres, and
        // engine, hazmat and fuel collections. Id, flags, name, registration and timestamps are
        // ignored. Fuel types are compared as a list, so the same fuels in a different order are
        // unequal.
        if (other == null || !(other instanceof SigVehicleProfile)) {
            return false;
        }
        SigVehicleProfile p = (SigVehicleProfile) other;
        return this.vehicleType == p.vehicleType
                && this.commercialVehicle == p.commercialVehicle
                && this.weightInKilograms == p.weightInKilograms
                && this.axleWeightInKilograms == p.axleWeightInKilograms
                && this.speedRestrictionInMetersPerHour == p.speedRestrictionInMetersPerHour
                && this.engineTypes.equals(p.engineTypes)
                && this.getHeightInCentimeters() == p.getHeightInCentimeters()
                && this.getWidthInCentimeters() == p.getWidthInCentimeters()
                && this.getLengthInCentimeters() == p.getLengthInCentimeters()
                && this.hazmat.equals(p.hazmat)
                && this.fuelTypes.equals(p.fuelTypes);
    }

    @Override
    public int hashCode() {
        // Uses the millimetre values, while equals uses centimetres. Because the stored
        // millimetres are multiples of ten, equal centimetres imply equal millimetres, so equal
        // profiles get equal hashes. Speed and the commercial flag are only in equals, which still
        // keeps the contract.
        final int prime = 31;
        int result = 1;
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.vehicleType);
        result = prime * result + this.heightInMillimeters;
        result = prime * result + this.widthInMillimeters;
        result = prime * result + this.lengthInMillimeters;
        result = prime * result + this.weightInKilograms;
        result = prime * result + this.axleWeightInKilograms;
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.hazmat);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.fuelTypes);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.engineTypes);
        return result;
    }

    @Override
    public String toString() {
        // Covers identity and label fields for logging. Timestamps are not included.
        StringBuilder sb = new StringBuilder("SigVehicleProfile");
        sb.append("(");
        sb.append("id=").append(this.id);
        sb.append(",name=").append(this.name);
        sb.append(",registration=").append(registration);
        sb.append(",active=").append(this.active);
        sb.append(",usable=").append(this.usable);
        sb.append(",vehicleType=").append(this.vehicleType);
        sb.append(",weight_kg=").append(this.weightInKilograms);
        sb.append(",axle_weight_kg=").append(this.axleWeightInKilograms);
        sb.append(",length_mm=").append(this.lengthInMillimeters);
        sb.append(",width_mm=").append(this.widthInMillimeters);
        sb.append(",height_mm=").append(this.heightInMillimeters);
        sb.append(",speed_m/hr=").append(this.speedRestrictionInMetersPerHour);
        sb.append(",hazmat=").append(this.hazmat.toString());
        sb.append(",registration=").append(registration);
        sb.append(",engine=").append(this.engineTypes.toString());
        sb.append(",fuelTypes=").append(this.fuelTypes.toString());
        sb.append(",isCommercial=").append(this.commercialVehicle);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Converts mm to cm, rounded up to nearest integer.
     * 
     * @param millimeters
     *            Value to be converted.
     * @return The value converted to cm.
     */
    private static int millimetersToCentimeters(final int millimeters) {
        // Integer division truncates toward zero, and any positive remainder rounds the result up.
        // For example, 395 gives 39 with remainder 5, so 40, while 390 gives exactly 39. A
        // negative input such as -5 gives 0, because its remainder is not positive.
        int result = millimeters / 10;
        if (millimeters - result * 10 > 0) {
            result++;
        }
        return result;
    }

    /**
     * Dump the content in a comma-separated string.
     * 
     * @return
     *         the content of this class as a comma-separated string.
     */
    public String dump() {
        // The layout is: name, vehicle type, active, weight, axle weight, length, width, height,
        // speed, then one "LoadType" and value pair per hazmat category, then registration, then
        // "EngineType" pairs, then "FuelType" pairs, and last the commercial flag. Id, usable and
        // timestamps are not written. populate(String) splits on every comma, so a name or
        // registration containing a comma would not read back into the same fields.
        StringBuilder sb = new StringBuilder(this.name).append(",").append(this.vehicleType.toString()).append(",");
        sb.append(new Boolean(this.active).toString()).append(",");
        sb.append(new Integer(this.weightInKilograms).toString()).append(",");
        sb.append(new Integer(this.axleWeightInKilograms).toString()).append(",");
        sb.append(new Integer(this.lengthInMillimeters).toString()).append(",");
        sb.append(new Integer(this.widthInMillimeters).toString()).append(",");
        sb.append(new Integer(this.heightInMillimeters).toString()).append(",");
        sb.append(new Integer(this.speedRestrictionInMetersPerHour).toString()).append(",");

        // Each category is preceded by its marker word, which is how the parser tells where the
        // hazmat pairs end and the registration begins.
        for (VehicleProfileTask$VehicleProfile$HazmatCategory hm : this.hazmat) {
            sb.append("LoadType").append(",").append(hm.toString()).append(",");
        }
        sb.append(this.registration).append(",");
        for (VehicleProfileTask$VehicleProfile$EngineType et : this.engineTypes) {
            sb.append("EngineType").append(",").append(et).append(",");
        }
        for (VehicleProfileTask$VehicleProfile$FuelType ft : this.fuelTypes) {
            sb.append("FuelType").append(",").append(ft.toString()).append(",");
        }
        sb.append(this.commercialVehicle);

        return sb.toString();
    }

    /**
     * Implementation of the <code>VehicleProfileBuilder</code> interface (see Task Kit API).
     * 
     * Creates instances of <code>SigVehicleProfile</code>.
     */
    public final static class SigVehicleProfileBuilder implements VehicleProfileTask$VehicleProfileBuilder {

        /**
         * id defaults to 0 and both flags to false. The profile shapes come from the standard
         * profile below.
         */
        private long id;
        private boolean active = false;
        private boolean usable = false;
        /**
         * A private copy of the standard profile. The collection fields below are this copy's own
         * set and list, so add and clear calls mutate only the copy and never the static standard
         * profile.
         */
        final SigVehicleProfile defaults = SigVehicleProfile.createStandardProfile();
        private VehicleProfileTask$VehicleProfile$VehicleType vehicleType = defaults.getVehicleType();
        private int weightInKilograms = defaults.getWeightInKilograms();
        private int axleWeightInKilograms = defaults.getAxleWeightInKilograms();
        private int lengthInMillimeters = defaults.getLengthInMillimeters();
        private int widthInMillimeters = defaults.getWidthInMillimeters();
        private int heightInMillimeters = defaults.getHeightInMillimeters();
        private int speedRestrictionInMetersPerHour = defaults.getSpeedRestrictionInMetersPerHour();
        /**
         * Aliases the defaults' hazmat set. Being final, the builder can only change it by adding
         * or clearing, never by replacing it.
         */
        private final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmatCategories = defaults.getHazmat();
        private String name = defaults.getName();
        private String registration = defaults.getRegistration();
        private EnumSet<VehicleProfileTask$VehicleProfile$EngineType> engineTypes = defaults.getEngineTypes();
        private final List<VehicleProfileTask$VehicleProfile$FuelType> fuelTypes = defaults.getFuelTypes();
        private boolean commercialVehicle = defaults.isCommercialVehicle();
        private long creationTimeInMillis;
        private long lastModificationTimeInMillis;

        /**
         * Only the modification time has a setter. The builder's creation time is set only by
         * populate(SigVehicleProfile).
         */
        public SigVehicleProfileBuilder setLastModificationTimeInMillis(final long timeInMillis) {
            this.lastModificationTimeInMillis = timeInMillis;
            return this;
        }

        /**
         * Constructor.
         */
        public SigVehicleProfileBuilder() {
        }

        /**
         * Set the Identification number for this vehicle profile.
         * 
         * @param vehicleProfileId
         *            Id of this vehicle profile.
         * @return This instance of SigVehicleProfileBuilder.
         */
        public SigVehicleProfileBuilder setId(final long vehicleProfileId) {
            this.id = vehicleProfileId;
            return this;
        }

        /**
         * Set if this vehicle restriction is active.
         * 
         * @param isActive
         *            Is vehicle restriction active.
         * @return This instance of SigVehicleProfileBuilder.
         */
        public SigVehicleProfileBuilder setActive(final boolean isActive) {
            this.active = isActive;
            return this;
        }

        /**
         * Set if this vehicle restriction is usable.
         * 
         * @param isUsable
         *            Is vehicle restriction usable.
         * @return This instance of SigVehicleProfileBuilder.
         */
        public SigVehicleProfileBuilder setUsable(final boolean isUsable) {
            this.usable = isUsable;
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setVehicleType(final VehicleProfileTask$VehicleProfile$VehicleType vt) {
            this.vehicleType = vt;
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setWeightInKilograms(final int weight) {
            this.weightInKilograms = weight;
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setAxleWeightInKilograms(final int axleWeight) {
            this.axleWeightInKilograms = axleWeight;
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setLengthInMillimeters(final int lengthInMillimeters) {
            // Rounded here and again in the constructor. The second rounding changes nothing,
            // because the value is already a multiple of ten.
            this.lengthInMillimeters = SigVehicleProfile.roundDownToTen(lengthInMillimeters);
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setWidthInMillimeters(final int widthInMillimeters) {
            this.widthInMillimeters = SigVehicleProfile.roundDownToTen(widthInMillimeters);
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setHeightInMillimeters(final int heightInMillimeters) {
            this.heightInMillimeters = SigVehicleProfile.roundDownToTen(heightInMillimeters);
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setSpeedLimitInMillimetersPerSecond(final int speedRestriction) {
            // Converts mm/s to m/h by multiplying by 3600 and dividing by 1000 in int arithmetic.
            // For example, 27778 mm/s gives 100000800 / 1000, which is 100000 m/h. Inputs above
            // 596523 overflow int before the division.
            this.speedRestrictionInMetersPerHour = speedRestriction * 60 * 60 / 1000;
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setSpeedLimitInMetersPerHour(final int speedRestriction) {
            // Stored without a check. A value under 1000 becomes 0 only when build() passes it to
            // the constructor.
            this.speedRestrictionInMetersPerHour = speedRestriction;
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder addHazmatCategory(final VehicleProfileTask$VehicleProfile$HazmatCategory hazmatcategory) {
            // EnumSet rejects null, so adding null throws NullPointerException. Adding a duplicate
            // leaves the set unchanged.
            this.hazmatCategories.add(hazmatcategory);
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder addHazmatCategories(final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> categories) {
            this.hazmatCategories.addAll(categories);
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setName(final String name) {
            this.name = name;
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setVehicleRegistration(final String registration) {
            this.registration = registration;
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder addEngineType(final VehicleProfileTask$VehicleProfile$EngineType engine) {
            // Engine types may be added or cleared before build(). build() then adds a combustion
            // engine if none remain, or clears them for bicycles and pedestrians.
            this.engineTypes.add(engine);
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder addFuelType(final VehicleProfileTask$VehicleProfile$FuelType fuelType) {
            // The fuel list allows duplicates by type, so this check keeps each fuel type in the
            // list only once.
            if (!this.fuelTypes.contains(fuelType)) {
                this.fuelTypes.add(fuelType);
            }
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder setCommercialVehicle(final boolean isCommercialVehicle) {
            this.commercialVehicle = isCommercialVehicle;
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder populate(final VehicleProfileTask$VehicleProfile vp) {
            // Delegates by casting, so any profile that is not a SigVehicleProfile causes a
            // ClassCastException.
            return populate((SigVehicleProfile) vp);
        }

        /**
         * Populate this builder with settings from another <code>SigVehicleProfile</code>. Note that
         * <code>id</code>, <code>active</code> or <code>usable</code> are also copied.
         * 
         * @param vp
         *            The vehicle profile to copy its values from.
         * @return This instance of SigVehicleProfileBuilder.
         */
        public SigVehicleProfileBuilder populate(final SigVehicleProfile vp) {
            // Overwrites every field in turn, including id, flags and both timestamps. This lets a
            // later build() reproduce the source profile.
            setId(vp.getId());
            setActive(vp.isActive());
            setUsable(vp.isUsable());
            setVehicleType(vp.getVehicleType());
            setWeightInKilograms(vp.getWeightInKilograms());
            setAxleWeightInKilograms(vp.getAxleWeightInKilograms());
            setLengthInMillimeters(vp.getLengthInMillimeters());
            setWidthInMillimeters(vp.getWidthInMillimeters());
            setHeightInMillimeters(vp.getHeightInMillimeters());
            setSpeedLimitInMetersPerHour(vp.getSpeedRestrictionInMetersPerHour());

            // Cleared first so the source's categories replace, rather than join, those already in
            // the builder. Engine and fuel types below follow the same pattern.
            this.hazmatCategories.clear();
            addHazmatCategories(vp.getHazmat());

            setName(vp.getName());
            setVehicleRegistration(vp.getRegistration());

            this.engineTypes.clear();
            for (VehicleProfileTask$VehicleProfile$EngineType engineType : vp.getEngineTypes()) {
                addEngineType(engineType);
            }

            this.fuelTypes.clear();
            // Copied in bulk, so the source list's order is kept.
            this.fuelTypes.addAll(vp.getFuelTypes());

            setCommercialVehicle(vp.isCommercialVehicle());
            this.creationTimeInMillis = vp.getCreationTimeInMillis();
            this.lastModificationTimeInMillis = vp.getLastModificationTimeInMillis();
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder clearHazmatCategories() {
            this.hazmatCategories.clear();
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder clearEngineTypes() {
            this.engineTypes.clear();
            return this;
        }

        @Override
        public VehicleProfileTask$VehicleProfileBuilder clearFuelTypes() {
            this.fuelTypes.clear();
            return this;
        }

        /**
         * Sets an empty string, which matches what the constructor stores for a null name.
         */
        public VehicleProfileTask$VehicleProfileBuilder clearName() {
            name = "";
            return this;
        }

        /**
         * Populate this builder from a comma-separated string as produced by
         * {@link SigVehicleProfile#dump()}.
         * 
         * @param dump
         *            The comma-separated profile content.
         */
        public void populate(final String dump) {
            // Entries 0 through 8 are read by fixed index. A line with fewer than nine entries
            // throws ArrayIndexOutOfBoundsException, and non-numeric numeric entries throw
            // NumberFormatException. Id, usable and timestamps are not in the line, so they keep
            // the builder's current values.
            String[] dumpEntries = dump.split(",");

            name = dumpEntries[0];
            // A type name that matches no constant falls back to CAR.
            VehicleProfileTask$VehicleProfile$VehicleType vt = VehicleProfileTask$VehicleProfile$VehicleType.CAR;
            for (VehicleProfileTask$VehicleProfile$VehicleType rt : VehicleProfileTask$VehicleProfile$VehicleType.values()) {
                if (rt.toString().equals(dumpEntries[1])) {
                    vt = rt;
                    break;
                }
            }
            setVehicleType(vt);
            // The Boolean(String) constructor yields true only for "true", ignoring case. Anything
            // else gives false.
            active = new Boolean(dumpEntries[2]);
            weightInKilograms = new Integer(dumpEntries[3]);
            axleWeightInKilograms = new Integer(dumpEntries[4]);
            // Rounded here because these fields are assigned directly instead of through the
            // rounding setters.
            lengthInMillimeters = SigVehicleProfile.roundDownToTen(new Integer(dumpEntries[5]));
            widthInMillimeters = SigVehicleProfile.roundDownToTen(new Integer(dumpEntries[6]));
            heightInMillimeters = SigVehicleProfile.roundDownToTen(new Integer(dumpEntries[7]));
            speedRestrictionInMetersPerHour = new Integer(dumpEntries[8]);

            // Parsed categories and fuel types are added to what the builder already holds. Engine
            // types are cleared first, so the builder's default combustion engine does not stay
            // alongside the parsed engine types.
            int counter = 9;
            // Reads marker and value pairs while the marker is "LoadType". If a marker is the last
            // entry, reading its value throws ArrayIndexOutOfBoundsException. Unknown category
            // names are skipped.
            while (counter < dumpEntries.length && "LoadType".equals(dumpEntries[counter])) {
                String hmDump = dumpEntries[++counter];
                counter++;
                VehicleProfileTask$VehicleProfile$HazmatCategory hm = null;
                for (VehicleProfileTask$VehicleProfile$HazmatCategory hazmatCategory : VehicleProfileTask$VehicleProfile$HazmatCategory.values()) {
                    if (hazmatCategory.toString().equals(hmDump)) {
                        hm = hazmatCategory;
                        break;
                    }
                }
                if (hm != null) {
                    addHazmatCategory(hm);
                }
            }
            // The registration is the first entry after the hazmat pairs. It is read only if
            // entries remain.
            if (counter < dumpEntries.length) {
                registration = dumpEntries[counter++];
            }

            this.engineTypes.clear();
            // The loop stops at the first entry that is not an "EngineType" marker, so engine
            // pairs must directly follow the registration.
            while (counter < dumpEntries.length && "EngineType".equals(dumpEntries[counter])) {
                String et = dumpEntries[++counter];
                counter++;
                // An engine name that matches no constant becomes a combustion engine rather than
                // being skipped.
                VehicleProfileTask$VehicleProfile$EngineType engineType = VehicleProfileTask$VehicleProfile$EngineType.COMBUSTION_ENGINE;
                for (VehicleProfileTask$VehicleProfile$EngineType et2 : VehicleProfileTask$VehicleProfile$EngineType.values()) {
                    if (et2.toString().equals(et)) {
                        engineType = et2;
                        break;
                    }
                }
                if (engineType != null) {
                    addEngineType(engineType);
                }
            }

            // Added through addFuelType, so a repeated fuel type in the line is kept only once.
            while (counter < dumpEntries.length && "FuelType".equals(dumpEntries[counter])) {
                String ft = dumpEntries[++counter];
                counter++;
                VehicleProfileTask$VehicleProfile$FuelType fuelType = null;
                for (VehicleProfileTask$VehicleProfile$FuelType ft2 : VehicleProfileTask$VehicleProfile$FuelType.values()) {
                    if (ft2.toString().equals(ft)) {
                        fuelType = ft2;
                        break;
                    }
                }
                if (fuelType != null) {
                    addFuelType(fuelType);
                }
            }
            if (counter < dumpEntries.length) {
                // Boolean.valueOf, like the earlier active parsing, treats anything other than a
                // case-insensitive "true" as false.
                commercialVehicle = Boolean.valueOf(dumpEntries[counter++]);
            }
        }

        public SigVehicleProfile build() {
            // Bicycles and pedestrians lose all engine and fuel types. Every other vehicle gets a
            // combustion engine if none was set. These changes stay in the builder's own
            // collections after build() returns.
            boolean isBicycle = vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE;
            boolean isPedestrian = vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN;
            if (!isBicycle && !isPedestrian) {
                if (this.engineTypes.isEmpty()) {
                    this.engineTypes.add(VehicleProfileTask$VehicleProfile$EngineType.COMBUSTION_ENGINE);
                }
            } else {
                this.fuelTypes.clear();
                this.engineTypes.clear();
            }

            // The constructor copies the collections and applies the speed rule, so later builder
            // changes do not reach the returned profile.
            SigVehicleProfile profile = new SigVehicleProfile(id, active, usable, vehicleType, weightInKilograms,
                    axleWeightInKilograms, lengthInMillimeters, widthInMillimeters, heightInMillimeters,
                    speedRestrictionInMetersPerHour, hazmatCategories, name, registration, engineTypes, fuelTypes,
                    commercialVehicle);
            // Assigned directly because the constructor takes no timestamp parameters.
            profile.creationTimeInMillis = creationTimeInMillis;
            profile.lastModificationTimeInMillis = lastModificationTimeInMillis;
            return profile;
        }
    }
}
