/*
 * Collects point-of-interest fields one call at a time and hands them to PoiSummary through build.
 * Every field starts at a non-null default (empty strings, zero Longs, empty lists), and the
 * String and Long setters ignore null, so a built summary gets no null there unless a field is
 * assigned directly from within the package. The flag setters only switch flags on, and the list
 * setters append rather than replace. build passes this builder to PoiSummary, which takes the
 * field values by reference, including the two lists. equals, hashCode and toString cover the same
 * seventeen fields as PoiSummary.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;

public class PoiSummary$PoiSummaryBuilder {

    /**
     * Stays at zero unless withLatitudeMicroDegrees is called; as a primitive it has no null case,
     * unlike the Long fields below.
     */
    long mLatitudeMicroDegrees;
    long mLongitudeMicroDegrees;
    /**
     * No method in this class changes this flag, so every builder, and every summary built from
     * one, carries true here unless the field is set directly within the package.
     */
    boolean mHasCarParkAvailable = true;
    /**
     * This flag and mHasCallAvailable can only go from false to true; no setter turns them back
     * off.
     */
    boolean mHasShowInfoAvailable = false;
    boolean mHasCallAvailable = false;
    String mTitle = "";
    String mCity = "";
    String mAddress = "";
    String mPostalCode = "";
    String mStreetName = "";
    String mHouseNumber = "";
    String mPhoneNumber = "";
    String mBusinessId = "";
    /**
     * Boxed so the null-ignoring setter can take a Long; starts at zero rather than null.
     */
    Long mPoiCategoryValue = (long) 0;
    Long mStraightLineDistance = (long) 0;
    /**
     * Both lists start empty and are only ever appended to, so a reused builder keeps the entries
     * from earlier calls.
     */
    ArrayList<String> mListKeyData = new ArrayList<String>();
    ArrayList<String> mListValueData = new ArrayList<String>();

    public final PoiSummary$PoiSummaryBuilder withHasShowInfoAvailable() {
        this.mHasShowInfoAvailable = true;
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withHasCallAvailable() {
        this.mHasCallAvailable = true;
        return this;
    }

    /**
     * Like the other String setters below, a null argument is ignored, so the field keeps its
     * previous value or the empty default.
     */
    public final PoiSummary$PoiSummaryBuilder withTitle(final String title) {
        if (title != null) {
            this.mTitle = title;
        }
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withCity(final String city) {
        if (city != null) {
            this.mCity = city;
        }
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withAddress(final String address) {
        if (address != null) {
            this.mAddress = address;
        }
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withPostalCode(final String postalCode) {
        if (postalCode != null) {
            this.mPostalCode = postalCode;
        }
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withStreetName(final String streetName) {
        if (streetName != null) {
            this.mStreetName = streetName;
        }
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withHouseNumber(final String houseNumber) {
        if (houseNumber != null) {
            this.mHouseNumber = houseNumber;
        }
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withPhoneNumber(final String phoneNumber) {
        if (phoneNumber != null) {
            this.mPhoneNumber = phoneNumber;
        }
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withBusinessId(final String businessId) {
        if (businessId != null) {
            this.mBusinessId = businessId;
        }
        return this;
    }

    /**
     * Null leaves the earlier value in place, so this method can set a category but cannot clear
     * one back to null.
     */
    public final PoiSummary$PoiSummaryBuilder withPoiCategoryValue(final Long poiCategoryValue) {
        if (poiCategoryValue != null) {
            this.mPoiCategoryValue = poiCategoryValue;
        }
        return this;
    }

    /**
     * No range check is made; the value is stored exactly as given.
     */
    public final PoiSummary$PoiSummaryBuilder withLatitudeMicroDegrees(final long latitudeMicroDegrees) {
        this.mLatitudeMicroDegrees = latitudeMicroDegrees;
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withLongitudeMicroDegrees(
            final long longitudeMicroDegrees) {
        this.mLongitudeMicroDegrees = longitudeMicroDegrees;
        return this;
    }

    public final PoiSummary$PoiSummaryBuilder withStraightLineDistance(final Long straightLineDistance) {
        if (straightLineDistance != null) {
            this.mStraightLineDistance = straightLineDistance;
        }
        return this;
    }

    /**
     * Appends each non-null key as a new String. The argument itself must not be null, because the
     * enhanced for loop over a null list throws NullPointerException. Calling with [a] and then
     * with [b] leaves [a, b].
     */
    public final PoiSummary$PoiSummaryBuilder withListKeyData(final ArrayList<String> listKeyData) {
        for (String key : listKeyData) {
            if (key != null) {
                this.mListKeyData.add(new String(key));
            }
        }
        return this;
    }

    /**
     * Nulls are filtered separately from withListKeyData, so keys [a, null, b] with values [1, 2,
     * 3] are stored as [a, b] and [1, 2, 3], and the two lists no longer line up position for
     * position.
     */
    public final PoiSummary$PoiSummaryBuilder withListValueData(final ArrayList<String> listValueData) {
        for (String value : listValueData) {
            if (value != null) {
                this.mListValueData.add(new String(value));
            }
        }
        return this;
    }

    /**
     * The byte argument only selects PoiSummary's package-private constructor. The summary then
     * holds this builder's own list objects, so list setters called after build also change that
     * summary's lists.
     */
    public final PoiSummary build() {
        return new PoiSummary(this, (byte) 0);
    }

    @Override
    public String toString() {
        // Prints the flags first and the two lists last; each ArrayList adds its own bracketed
        // form, such as [a, b].
        return "PoiSummaryBuilder [mHasCarParkAvailable=" + this.mHasCarParkAvailable
                + ", mHasShowInfoAvailable=" + this.mHasShowInfoAvailable
                + ", mHasCallAvailable="
                + this.mHasCallAvailable + ", mTitle=" + this.mTitle + ", mCity="
                + this.mCity + ", mAddress=" + this.mAddress
                + ", mPostalCode=" + this.mPostalCode
                + ", mStreetName=" + this.mStreetName + ", mHouseNumber="
                + this.mHouseNumber + ", mPhoneNumber=" + this.mPhoneNumber
                + ", mBusinessId="
                + this.mBusinessId + ", mPoiCategoryValue=" + this.mPoiCategoryValue
                +
                ", mLatitudeMicroDegrees=" + this.mLatitudeMicroDegrees
                + ", mLongitudeMicroDegrees=" + this.mLongitudeMicroDegrees
                + ", mStraightLineDistance="
                + this.mStraightLineDistance + ", mListKeyData=" + this.mListKeyData
                + ", mListValueData=" + this.mListValueData + "]";
    }

    @Override
    public int hashCode() {
        // Seeds the hash with 31 and multiplies by 31 before adding each field, in alphabetical
        // field order. Null fields add 0, and booleans add 1231 or 1237. PoiSummary uses the same
        // sequence, so a builder and the summary built from it hash alike while their fields
        // match.
        int result = 31 + (this.mAddress == null ? 0 : this.mAddress.hashCode());
        result = result * 31 + (this.mBusinessId == null ? 0 : this.mBusinessId.hashCode());
        result = result * 31 + (this.mCity == null ? 0 : this.mCity.hashCode());
        result = result * 31 + (this.mHasCallAvailable ? 1231 : 1237);
        result = result * 31 + (this.mHasCarParkAvailable ? 1231 : 1237);
        result = result * 31 + (this.mHasShowInfoAvailable ? 1231 : 1237);
        result = result * 31 + (this.mHouseNumber == null ? 0 : this.mHouseNumber.hashCode());
        // Folds the 64-bit value into 32 bits. For 4294967298 (high word 1, low word 2) the XOR
        // gives 4294967299, and the int cast keeps 3.
        result = result * 31
                + (int) (this.mLatitudeMicroDegrees ^ (this.mLatitudeMicroDegrees >>> 32));
        result = result * 31 + (this.mListKeyData == null ? 0 : this.mListKeyData.hashCode());
        result = result * 31 + (this.mListValueData == null ? 0 : this.mListValueData.hashCode());
        result = result * 31
                + (int) (this.mLongitudeMicroDegrees ^ (this.mLongitudeMicroDegrees >>> 32));
        result = result * 31 + (this.mPhoneNumber == null ? 0 : this.mPhoneNumber.hashCode());
        result = result * 31
                + (this.mPoiCategoryValue == null ? 0 : this.mPoiCategoryValue.hashCode());
        result = result * 31 + (this.mPostalCode == null ? 0 : this.mPostalCode.hashCode());
        result = result * 31
                + (this.mStraightLineDistance == null ? 0 : this.mStraightLineDistance.hashCode());
        result = result * 31 + (this.mStreetName == null ? 0 : this.mStreetName.hashCode());
        result = result * 31 + (this.mTitle == null ? 0 : this.mTitle.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object object) {
        boolean result = true;
        if (this == object) {
            result = true;
        } else {
            // instanceof lets a subclass instance compare equal; any other type, including a
            // PoiSummary, gives false.
            if (!(object instanceof PoiSummary$PoiSummaryBuilder)) {
                result = false;
            } else { // CHECKSTYLE:OFF identical code
                final PoiSummary$PoiSummaryBuilder poiSummaryBuilder = (PoiSummary$PoiSummaryBuilder) object;

                // Checks the same seventeen fields that hashCode mixes and stops at the first
                // mismatch, passing each pair to the EqualsUtils helper that matches its type.
                if (!EqualsUtils.equalObjects(
                        mAddress, poiSummaryBuilder.mAddress)
                        || !EqualsUtils.equalObjects(
                        mBusinessId, poiSummaryBuilder.mBusinessId)
                        || !EqualsUtils.equalObjects(
                        mCity, poiSummaryBuilder.mCity)
                        || !EqualsUtils.equalBooleans(
                        mHasCallAvailable,
                        poiSummaryBuilder.mHasCallAvailable)
                        || !EqualsUtils.equalBooleans(
                        mHasCarParkAvailable,
                        poiSummaryBuilder.mHasCarParkAvailable)
                        || !EqualsUtils.equalBooleans(
                        mHasShowInfoAvailable,
                        poiSummaryBuilder.mHasShowInfoAvailable)
                        || !EqualsUtils.equalObjects(
                        mHouseNumber, poiSummaryBuilder.mHouseNumber)
                        || !EqualsUtils.equalLongs(
                        mLatitudeMicroDegrees,
                        poiSummaryBuilder.mLatitudeMicroDegrees)
                        || !EqualsUtils.equalObjects(
                        mListKeyData, poiSummaryBuilder.mListKeyData)
                        || !EqualsUtils.equalObjects(
                        mListValueData, poiSummaryBuilder.mListValueData)
                        || !EqualsUtils.equalLongs(
                        mLongitudeMicroDegrees,
                        poiSummaryBuilder.mLongitudeMicroDegrees)
                        || !EqualsUtils.equalObjects(
                        mPhoneNumber, poiSummaryBuilder.mPhoneNumber)
                        || !EqualsUtils.equalObjects(
                        mPoiCategoryValue, poiSummaryBuilder.mPoiCategoryValue)
                        || !EqualsUtils.equalObjects(
                        mPostalCode, poiSummaryBuilder.mPostalCode)
                        || !EqualsUtils.equalObjects(
                        mStraightLineDistance,
                        poiSummaryBuilder.mStraightLineDistance)
                        || !EqualsUtils.equalObjects(
                        mStreetName, poiSummaryBuilder.mStreetName)
                        || !EqualsUtils.equalObjects(
                        mTitle, poiSummaryBuilder.mTitle)) {
                    result = false;
                } // CHECKSTYLE:ON
            }
        }
        return result;
    }
}
