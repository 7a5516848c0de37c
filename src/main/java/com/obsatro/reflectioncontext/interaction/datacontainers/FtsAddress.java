/*
 * Carries one free-text-search address result: a location handle, country and state codes, lists
 * of place names and postal codes, a map code, a type-specific FtsAddressDetails, coordinates, a
 * distance and a score. Every value is set once in the constructor, and the class exposes no
 * getters or setters, so it serves as a value to print, hash and compare. equals and hashCode
 * cover the same eleven fields, so two results are equal only when every field matches.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.List;

public class FtsAddress {
    private long ftsLocationHandle;
    private String countryCode;
    private String stateCode;
    private List<String> placeNames;
    private List<String> postalCodes;
    private String mapCode;
    private FtsAddressDetails addressDetails;
    private int latitude;
    private int longitude;
    private int distance;
    private short score;

    /**
     * The two lists and the details object are stored as passed, not copied, so later changes a
     * caller makes to them show up in this object's toString, hashCode and equals.
     */
    public FtsAddress(long anFtsLocationHandle,
                      String countryCode,
                      String stateCode,
                      List<String> placeNames,
                      List<String> postalCodes,
                      String mapCode,
                      FtsAddressDetails addressDetails,
                      int latitude,
                      int longitude,
                      int distance,
                      short score) {
        ftsLocationHandle = anFtsLocationHandle;
        this.countryCode = countryCode;
        this.stateCode = stateCode;
        this.placeNames = placeNames;
        this.postalCodes = postalCodes;
        this.mapCode = mapCode;
        this.addressDetails = addressDetails;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.score = score;
    }

    @Override
    public String toString() {
        return "FtsAddress [mFtsLocationHandle=" + ftsLocationHandle
                + ", mCountryCode=" + countryCode + ", mStateCode=" + stateCode
                + ", mPlaceNames=" + placeNames + ", mPostalCodes="
                + postalCodes + ", mMapCode=" + mapCode + ", mAddressDetails="
                + addressDetails + ", mLatitude=" + latitude + ", mLongitude="
                + longitude + ", mDistance=" + distance + ", mScore=" + score
                + "]";
    }

    /**
     * Fields are mixed in alphabetical order. The list fields hash by the List contract, so
     * element order changes the result. The short score is widened to int before it is added. The
     * handle, a long, is folded as handle ^ (handle >>> 32) before the int cast, so both of its
     * halves affect the hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + (addressDetails == null ? 0 : addressDetails.hashCode());
        result = prime * result
                + (countryCode == null ? 0 : countryCode.hashCode());
        result = prime * result + distance;
        result = prime * result
                + (int) (ftsLocationHandle ^ (ftsLocationHandle >>> 32));
        result = prime * result + latitude;
        result = prime * result + longitude;
        result = prime * result
                + (mapCode == null ? 0 : mapCode.hashCode());
        result = prime * result
                + (placeNames == null ? 0 : placeNames.hashCode());
        result = prime * result
                + (postalCodes == null ? 0 : postalCodes.hashCode());
        result = prime * result + score;
        result = prime * result
                + (stateCode == null ? 0 : stateCode.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The instanceof check also returns false for null, and the comparisons that follow stop
        // at the first field that differs.
        if (!(obj instanceof FtsAddress)) {
            return false;
        }

        FtsAddress other = (FtsAddress) obj;

        if (!EqualsUtils.equalObjects(addressDetails, other.addressDetails)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(countryCode, other.countryCode)) {
            return false;
        }

        if (!EqualsUtils.equalInts(distance, other.distance)) {
            return false;
        }

        if (!EqualsUtils.equalLongs(ftsLocationHandle, other.ftsLocationHandle)) {
            return false;
        }

        if (!EqualsUtils.equalInts(latitude, other.latitude)) {
            return false;
        }

        if (!EqualsUtils.equalInts(longitude, other.longitude)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(mapCode, other.mapCode)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(placeNames, other.placeNames)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(postalCodes, other.postalCodes)) {
            return false;
        }

        // score is a short and is widened to int when passed to equalInts.
        if (!EqualsUtils.equalInts(score, other.score)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(stateCode, other.stateCode)) {
            return false;
        }

        return true;
    }
}
