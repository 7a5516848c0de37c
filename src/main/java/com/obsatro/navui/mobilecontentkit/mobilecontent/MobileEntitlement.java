package com.obsatro.navui.mobilecontentkit.mobilecontent;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.common.base.Objects;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

import java.util.Arrays;

/**
 * @ingroup mobilecontentkitmobilecontent
 * Base class for all the entitlements.
 *
 * Base class for describing entitlement information needed by the Navigation UI.
 *
 * MobileEntitlement provides the common data to all the entitlements.
 */
public abstract class MobileEntitlement implements Entitlement {

    private final long id;

    private final String name;

    private final long tokenBudget;

    private final long expireDate;

    private final boolean blocked;

    /**
     * Create an instance of this class, using the entitlement builder.
     * 
     * This entitlement builder should include all the fields needed by its parent class.
     * 
     * @param builder
     *            An entitlement builder carrying all the information to create an instance.
     * 
     * @throws UniversalEntitlementBuilderException
     *             If any of the needed builder data is missing.
     * 
     * @sa UniversalEntitlementBuilder
     */
    public MobileEntitlement(final UniversalEntitlementBuilder builder) throws UniversalEntitlementBuilderException {

        // The builder getters return boxed values, and each is checked before unboxing. The first
        // missing field surfaces as UniversalEntitlementBuilderException with its message rather
        // than as a NullPointerException.
        checkNotNull(builder.getId(), "Id was not set");
        this.id = builder.getId();

        // The name must be neither null nor empty.
        checkCondition(!TextUtils.isEmpty(builder.getName()), "Name was not set");
        this.name = builder.getName();

        checkNotNull(builder.getTokenBudget(), "Token budget was not set");
        this.tokenBudget = builder.getTokenBudget();

        checkNotNull(builder.getExpireDate(), "Expire date was not set");
        this.expireDate = builder.getExpireDate();

        checkNotNull(builder.isBlocked(), "Blocked was not set");
        this.blocked = builder.isBlocked();
    }

    /**
     * Creates an instance of this class reading from a parcel.
     * 
     * @param in
     *            The parcel to read the data from.
     */
    protected MobileEntitlement(final Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; subclasses read their
        // own fields after calling this constructor.
        this.id = in.readLong();
        this.name = in.readString();
        this.tokenBudget = in.readLong();
        this.expireDate = in.readLong();
        // blocked travels as one byte; only 1 reads as true.
        this.blocked = in.readByte() == 1;
    }

    /**
     * copy constructor. Needed for the copy implementation
     * 
     * @param entitlement
     *            The entitlement to copy
     */
    protected MobileEntitlement(final MobileEntitlement entitlement) {
        // All fields are primitives or Strings, so plain assignment gives an independent copy.
        this.id = entitlement.id;
        this.name = entitlement.name;
        this.tokenBudget = entitlement.tokenBudget;
        this.expireDate = entitlement.expireDate;
        this.blocked = entitlement.blocked;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Subclasses call this first and then append their own fields. This order must stay in
        // step with the parcel constructor.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.tokenBudget);
        dest.writeLong(this.expireDate);
        dest.writeByte((byte) (this.blocked ? 1 : 0));
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public long getTokenBudget() {
        return this.tokenBudget;
    }

    /**
     * Returns the expiry date of the entitlement.
     * 
     * @return The expiry date of the entitlement.
     */
    @Override
    public long getExpireDate() {
        return this.expireDate;
    }

    @Override
    public boolean isBlocked() {
        return this.blocked;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares.
        return Arrays.hashCode(new Object[] { Long.valueOf(id), name, Long.valueOf(tokenBudget), Long.valueOf(expireDate), Boolean.valueOf(blocked) });
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Any Entitlement is compared through its getters, not only MobileEntitlement instances;
        // subclasses add their own checks on top.
        if (obj instanceof Entitlement) {
            final Entitlement other = (Entitlement) obj;
            return Objects.equal(Long.valueOf(this.getId()), Long.valueOf(other.getId()))
                    && Objects.equal(this.getName(), other.getName())
                    && Objects.equal(Long.valueOf(this.getTokenBudget()), Long.valueOf(other.getTokenBudget()))
                    && Objects.equal(Long.valueOf(this.getExpireDate()), Long.valueOf(other.getExpireDate()))
                    && Objects.equal(Boolean.valueOf(this.isBlocked()), Boolean.valueOf(other.isBlocked()));
        }

        return false;
    }

    /**
     * Method to check if a debuggable object is not null and throws an exception if it is null.
     * 
     * Use this method in the builder for easier debugging of error cases.
     * 
     * @param value
     *            The object to check. If it's null, the method will throw an exception.
     * @param errorMessage
     *            An error message that will be part of the exception thrown.
     * 
     * @throws UniversalEntitlementBuilderException
     *             If value is null.
     */
    protected static void checkNotNull(final Object value, final String errorMessage) throws UniversalEntitlementBuilderException {
        if (null == value) {
            throw new UniversalEntitlementBuilderException(errorMessage);
        }
    }

    /**
     * Method to check if a debuggable condition is true and throws an exception if it is false.
     * 
     * Use this method in the builder methods for easier debugging of error cases.
     * 
     * @param condition
     *            The condition to check. If it's `false`, the method will throw an exception.
     * @param errorMessage
     *            An error message that will be part of the exception to throw.
     * 
     * @throws UniversalEntitlementBuilderException
     *             If condition is `false`
     */
    protected static void checkCondition(final boolean condition, final String errorMessage) throws UniversalEntitlementBuilderException {
        if (!condition) {
            throw new UniversalEntitlementBuilderException(errorMessage);
        }
    }

    /**
     * Returns a specific instance of the entitlement.
     * 
     * @return The instance of the entitlement.
     */
    public abstract MobileEntitlement copy();

}
