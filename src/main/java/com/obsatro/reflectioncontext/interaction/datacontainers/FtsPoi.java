/*
 * Carries one point-of-interest result from free text search: the location fields also found in
 * FtsAddress (handle, country and state codes, place names, postal codes, map code, coordinates,
 * distance, score), plus an address line, brand names, a category code, a name and a telephone
 * number. All fifteen values arrive through the constructor, and the class has no getters or
 * setters, so it acts as a value to print, hash and compare. hashCode and equals both cover every
 * field, so two results match only when all fifteen agree.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.List;

public class FtsPoi {
    private long ftsLocationHandle;
    private String countryCode;
    private String stateCode;
    private List<String> placeNames;
    private List<String> postalCodes;
    private String mapCode;
    private int latitude;
    private int longitude;
    private int distance;
    private short score;
    private String address;
    private List<String> brandNames;
    private long categoryCode;
    private String poiName;
    private String telephone;

    /**
     * The three lists are kept by reference, not copied, so a caller that later edits one of them
     * changes this object's string form, hash and equality.
     */
    public FtsPoi(long ftsLocationHandle,
                  String countryCode,
                  String stateCode,
                  List<String> placeNames,
                  List<String> postalCodes,
                  String mapCode,
                  int latitude,
                  int longitude,
                  int distance,
                  short score,
                  String address,
                  List<String> brandNames,
                  long categoryCode,
                  String poiName,
                  String telephone) {
        this.ftsLocationHandle = ftsLocationHandle;
        this.countryCode = countryCode;
        this.stateCode = stateCode;
        this.placeNames = placeNames;
        this.postalCodes = postalCodes;
        this.mapCode = mapCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.score = score;
        this.address = address;
        this.brandNames = brandNames;
        this.categoryCode = categoryCode;
        this.poiName = poiName;
        this.telephone = telephone;
    }

    @Override
    public String toString() {
        // Null fields print as the word null through string concatenation.
        return "FtsPoi [mFtsLocationHandle=" + ftsLocationHandle
                + ", mCountryCode=" + countryCode + ", mStateCode=" + stateCode
                + ", mPlaceNames=" + placeNames + ", mPostalCodes="
                + postalCodes + ", mMapCode=" + mapCode + ", mLatitude="
                + latitude + ", mLongitude=" + longitude + ", mDistance="
                + distance + ", mScore=" + score + ", mAddress=" + address
                + ", mBrandNames=" + brandNames + ", mCategoryCode="
                + categoryCode + ", mPoiName=" + poiName + ", mTelephone="
                + telephone + "]";
    }

    @Override
    public int hashCode() {
        // Fields are combined in alphabetical order with multiplier 31, and null objects add 0.
        // The two longs, categoryCode and ftsLocationHandle, are folded as value ^ (value >>> 32)
        // before the int cast. For example, a categoryCode of 1L << 32 folds to 1, the same as a
        // categoryCode of 1.
        final int prime = 31;
        int result = 1;
        result = prime * result + (address == null ? 0 : address.hashCode());
        result = prime * result
                + (brandNames == null ? 0 : brandNames.hashCode());
        result = prime * result + (int) (categoryCode ^ (categoryCode >>> 32));
        result = prime * result
                + (countryCode == null ? 0 : countryCode.hashCode());
        result = prime * result + distance;
        result = prime * result
                + (int) (ftsLocationHandle ^ (ftsLocationHandle >>> 32));
        result = prime * result + latitude;
        result = prime * result + longitude;
        result = prime * result + (mapCode == null ? 0 : mapCode.hashCode());
        result = prime * result
                + (placeNames == null ? 0 : placeNames.hashCode());
        result = prime * result + (poiName == null ? 0 : poiName.hashCode());
        result = prime * result
                + (postalCodes == null ? 0 : postalCodes.hashCode());
        // score is a short and is widened to int before the addition.
        result = prime * result + score;
        result = prime * result + (stateCode == null ? 0 : stateCode.hashCode());
        result = prime * result + (telephone == null ? 0 : telephone.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof rejects null and unrelated types, while a subclass of FtsPoi would still be
        // compared field by field.
        if (!(obj instanceof FtsPoi)) {
            return false;
        }

        FtsPoi other = (FtsPoi) obj;

        // Fields are checked in the same alphabetical order as hashCode, and the method returns
        // false at the first one that differs.
        if (!EqualsUtils.equalObjects(address, other.address)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(brandNames, other.brandNames)) {
            return false;
        }

        // Long fields go through equalLongs, the ints and the short score through equalInts, and
        // strings and lists through equalObjects.
        if (!EqualsUtils.equalLongs(categoryCode, other.categoryCode)) {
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

        if (!EqualsUtils.equalObjects(poiName, other.poiName)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(postalCodes, other.postalCodes)) {
            return false;
        }

        if (!EqualsUtils.equalInts(score, other.score)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(stateCode, other.stateCode)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(telephone, other.telephone)) {
            return false;
        }

        return true;
    }
}
