/*
 * Represents a feature unlock as an entitlement with no fields of its own. Building, copying and
 * parcelling all go to MobileEntitlement; this class adds only the type check in equals and the
 * parcel creator.
 */
package com.obsatro.navui.mobilecontentkit.mobilefeatureunlocks;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.contentkit.FeatureUnlock;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileEntitlement;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

/**
 * Implementation of a feature unlock; it carries only the entitlement fields.
 *
 * @see com.obsatro.navui.contentkit.FeatureUnlock
 */
public class MobileFeatureUnlock extends MobileEntitlement implements FeatureUnlock {

    /**
     * Constructor for a new feature unlock.
     *
     * @param builder the entitlement builder
     */
    public MobileFeatureUnlock(final UniversalEntitlementBuilder builder) throws UniversalEntitlementBuilderException {
        super(builder);
    }

    private MobileFeatureUnlock(final MobileFeatureUnlock featureUnlock) {
        super(featureUnlock);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public MobileFeatureUnlock(final Parcel parcel) {
        super(parcel);
    }

    @Override
    public boolean equals(final Object obj) {
        // Equal entitlement fields are not enough: the other object must also be a FeatureUnlock,
        // so an entitlement of another kind with the same fields is not equal in this direction.
        return super.equals(obj) && obj instanceof FeatureUnlock;
    }

    @Override
    public int hashCode() {
        // Reusing the entitlement hash stays consistent with equals, which is only stricter.
        return super.hashCode();
    }

    @Override
    public MobileEntitlement copy() {
        return new MobileFeatureUnlock(this);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object from a parcel,
     * through the parcel constructor.
     */
    public static final Parcelable.Creator<MobileFeatureUnlock> CREATOR = new Parcelable.Creator<MobileFeatureUnlock>() {
        @Override
        public MobileFeatureUnlock createFromParcel(final Parcel parcel) {
            return new MobileFeatureUnlock(parcel);
        }

        @Override
        public MobileFeatureUnlock[] newArray(final int size) {
            return new MobileFeatureUnlock[size];
        }
    };
}
