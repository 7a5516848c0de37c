/*
 * Holds one point of interest's text fields, flags, micro-degree coordinates, category, distance
 * and two string lists, all filled from a PoiSummary$PoiSummaryBuilder. Both constructors lead
 * into the private one, which copies every builder field by reference, so the string lists are
 * shared with the builder that produced them. The public no-argument constructor yields the
 * builder's defaults. equals and hashCode cover every field, using the same order and formulas as
 * the builder.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;

public class PoiSummary {

    // CHECKSTYLE:OFF Note - builder pattern
    private boolean mHasCarParkAvailable;
    private boolean mHasShowInfoAvailable;
    private boolean mHasCallAvailable;
    private String mTitle;
    private String mCity;
    private String mAddress;
    private String mPostalCode;
    private String mStreetName;
    private String mHouseNumber;
    private String mPhoneNumber;
    private String mBusinessId;
    private long mLatitudeMicroDegrees;
    private long mLongitudeMicroDegrees;
    private Long mPoiCategoryValue;
    private Long mStraightLineDistance;
    /**
     * Receives the builder's own list objects, not copies, so changes made through either object
     * show in both.
     */
    private ArrayList<String> mListKeyData;
    private ArrayList<String> mListValueData;
    // CHECKSTYLE:ON

    PoiSummary(final PoiSummary$PoiSummaryBuilder builder, final byte marker) {
        // The marker byte is ignored. This package-private overload is the one the builder's build
        // method calls to reach the private constructor.
        this(builder);
    }

    /**
     * Copies the values field by field. Strings and Longs arrive non-null unless the builder's
     * package-visible fields were set to null directly.
     */
    private PoiSummary(final PoiSummary$PoiSummaryBuilder builder) {
        this.mHasCarParkAvailable = builder.mHasCarParkAvailable;
        this.mHasShowInfoAvailable = builder.mHasShowInfoAvailable;
        this.mHasCallAvailable = builder.mHasCallAvailable;
        this.mTitle = builder.mTitle;
        this.mCity = builder.mCity;
        this.mAddress = builder.mAddress;
        this.mPostalCode = builder.mPostalCode;
        this.mStreetName = builder.mStreetName;
        this.mHouseNumber = builder.mHouseNumber;
        this.mPhoneNumber = builder.mPhoneNumber;
        this.mBusinessId = builder.mBusinessId;
        this.mPoiCategoryValue = builder.mPoiCategoryValue;
        this.mLatitudeMicroDegrees = builder.mLatitudeMicroDegrees;
        this.mLongitudeMicroDegrees = builder.mLongitudeMicroDegrees;
        this.mStraightLineDistance = builder.mStraightLineDistance;
        this.mListKeyData = builder.mListKeyData;
        this.mListValueData = builder.mListValueData;
    }

    public PoiSummary() {
        // A fresh builder gives empty strings, zero category and distance, zero coordinates, empty
        // lists, call and show-info off, and car park on.
        this(new PoiSummary$PoiSummaryBuilder());
    }

    @Override
    public String toString() {
        // Uses the same field order and labels as the builder's toString, apart from the class
        // name at the front.
        return "PoiSummary [mHasCarParkAvailable=" + this.mHasCarParkAvailable
                + ", mHasShowInfoAvailable=" + this.mHasShowInfoAvailable
                + ", mHasCallAvailable=" + this.mHasCallAvailable
                + ", mTitle=" + this.mTitle + ", mCity=" + this.mCity
                + ", mAddress=" + this.mAddress
                + ", mPostalCode=" + this.mPostalCode
                + ", mStreetName=" + this.mStreetName + ", mHouseNumber="
                + this.mHouseNumber + ", mPhoneNumber=" + this.mPhoneNumber + ", mBusinessId="
                + this.mBusinessId + ", mPoiCategoryValue=" + this.mPoiCategoryValue +
                ", mLatitudeMicroDegrees=" + this.mLatitudeMicroDegrees
                + ", mLongitudeMicroDegrees=" + this.mLongitudeMicroDegrees
                + ", mStraightLineDistance=" + this.mStraightLineDistance
                + ", mListKeyData=" + this.mListKeyData + ", mListValueData=" + this.mListValueData +
                "]";
    }

    @Override
    public int hashCode() {
        // Uses the same field order and constants as the builder's hashCode. The null checks only
        // matter if a field was set to null through the builder's package-visible fields, because
        // the setters never store null.
        int result = 31 + (this.mAddress == null ? 0 : this.mAddress.hashCode());
        result = result * 31 + (this.mBusinessId == null ? 0 : this.mBusinessId.hashCode());
        result = result * 31 + (this.mCity == null ? 0 : this.mCity.hashCode());
        result = result * 31 + (this.mHasCallAvailable ? 1231 : 1237);
        result = result * 31 + (this.mHasCarParkAvailable ? 1231 : 1237);
        result = result * 31 + (this.mHasShowInfoAvailable ? 1231 : 1237);
        result = result * 31 + (this.mHouseNumber == null ? 0 : this.mHouseNumber.hashCode());
        // XORing the high and low words before the int cast keeps both halves of the coordinate in
        // the hash.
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
            // A builder with identical fields still does not equal a summary, because this branch
            // requires a PoiSummary instance.
            if (!(object instanceof PoiSummary)) {
                result = false;
            } else { // CHECKSTYLE:OFF identical code
                final PoiSummary poiSummary = (PoiSummary) object;

                // Returns false at the first differing field; the lists are compared through
                // EqualsUtils on the ArrayList objects themselves.
                if (!EqualsUtils.equalObjects(
                        mAddress, poiSummary.mAddress) || !EqualsUtils.equalObjects(
                        mBusinessId, poiSummary.mBusinessId)
                        || !EqualsUtils.equalObjects(mCity, poiSummary.mCity) || !EqualsUtils
                        .equalBooleans(
                                mHasCallAvailable, poiSummary.mHasCallAvailable)
                        || !EqualsUtils.equalBooleans(
                        mHasCarParkAvailable, poiSummary.mHasCarParkAvailable)
                        || !EqualsUtils.equalBooleans(
                        mHasShowInfoAvailable, poiSummary.mHasShowInfoAvailable)
                        || !EqualsUtils.equalObjects(
                        mHouseNumber, poiSummary.mHouseNumber) || !EqualsUtils.equalLongs(
                        mLatitudeMicroDegrees, poiSummary.mLatitudeMicroDegrees)
                        || !EqualsUtils.equalObjects(mListKeyData, poiSummary.mListKeyData)
                        || !EqualsUtils.equalObjects(mListValueData, poiSummary.mListValueData)
                        || !EqualsUtils.equalLongs(
                        mLongitudeMicroDegrees, poiSummary.mLongitudeMicroDegrees)
                        || !EqualsUtils.equalObjects(
                        mPhoneNumber, poiSummary.mPhoneNumber) || !EqualsUtils.equalObjects(
                        mPoiCategoryValue, poiSummary.mPoiCategoryValue)
                        || !EqualsUtils.equalObjects(
                        mPostalCode, poiSummary.mPostalCode) || !EqualsUtils.equalObjects(
                        mStraightLineDistance, poiSummary.mStraightLineDistance)
                        || !EqualsUtils.equalObjects(
                        mStreetName, poiSummary.mStreetName) || !EqualsUtils.equalObjects(
                        mTitle, poiSummary.mTitle)) {
                    result = false;
                } // CHECKSTYLE:ON
            }
        }
        return result;
    }

}
