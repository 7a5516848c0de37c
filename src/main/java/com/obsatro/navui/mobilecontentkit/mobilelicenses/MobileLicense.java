/*
 * Represents a license entitlement that adds a premium flag to what MobileEntitlement holds and
 * exposes a shortened display name. Instances are built from a UniversalEntitlementBuilder, copied
 * through the private copy constructor, or restored from a Parcel through CREATOR. The parcel
 * constructor and writeToParcel must stay in step, with the premium byte following the superclass
 * fields. The display name is worked out on first use and kept in cachedName, which is neither
 * copied nor parceled, so each new instance works it out again.
 */
package com.obsatro.navui.mobilecontentkit.mobilelicenses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileEntitlement;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

import java.util.Arrays;
import java.util.Iterator;

/**
 * <p>
 * Implemetation for a license.
 * </p>
 * @see com.obsatro.navui.contentkit.License
 */
public class MobileLicense extends MobileEntitlement implements License {

    private final boolean premium;

    private String        cachedName;

    private MobileLicense(final MobileLicense _license) {
        super(_license);

        premium = _license.premium;
    }

    /**
     * Constructor for a new license.
     * @param _builder the entitlement builder
     */
    public MobileLicense(final UniversalEntitlementBuilder _builder)
            throws UniversalEntitlementBuilderException {
        super(_builder);

        checkCondition(_builder.getIsLicensePremium(), "License type not set");

        premium = _builder.getIsLicensePremium();
    }

    @Override
    public boolean isPremium() {
        return premium;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { super.hashCode(), premium });
    }

    @Override
    public boolean equals(final Object obj) {
        boolean _equals = false;
        // Equality needs both the superclass check and a License on the other side, and then the
        // premium flags decide, so two otherwise equal licenses differ if only one is premium.
        if (super.equals(obj) && (obj instanceof License)) {
            License license = (License) obj;
            return Objects.equal(Boolean.valueOf(isPremium()),
                    Boolean.valueOf(license.isPremium()));
        }

        return _equals;

    }

    @Override
    public MobileEntitlement copy() {
        return new MobileLicense(this);
    }

    public static final Parcelable.Creator<MobileLicense> CREATOR = new Parcelable.Creator<MobileLicense>() {
        @Override
        public MobileLicense createFromParcel(final Parcel _parcel) {
            return new MobileLicense(_parcel);
        }

        @Override
        public MobileLicense[] newArray(final int _size) {
            return new MobileLicense[_size];
        }
    };

    public MobileLicense(final Parcel _parcel) {
        super(_parcel);
        // This must read exactly the byte writeToParcel writes last, and any value other than 1
        // reads as false.
        premium = _parcel.readByte() == 1;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (premium ? 1 : 0));
    }

    @Override
    public String getName() {
        if (cachedName == null) {
            String name = super.getName();
            // Splitting on "##" drops empty pieces, so "Europe##extra" and "##Europe" both give
            // "Europe", while a name made only of separators gives nothing and leads to the
            // exception below.
            Iterator<String> iterator = Splitter.on("##").omitEmptyStrings().split(name).iterator();
            if (iterator.hasNext()) {
                cachedName = iterator.next();
            } else {
                throw new IllegalStateException("error getting license name - null string ?");
            }
        }
        return cachedName;
    }

}
