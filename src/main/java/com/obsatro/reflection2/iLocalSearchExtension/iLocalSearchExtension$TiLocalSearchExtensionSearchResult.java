/*
 * Holds one local search hit as final public fields set once by the constructor: identity,
 * coordinate and distance, address parts, contact and category, rating, data-source attribution
 * and a list of key-value details. Values are stored exactly as passed, without checks or copying.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

public final class iLocalSearchExtension$TiLocalSearchExtensionSearchResult {
    
    public final String businessId;
    public final iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair location;
    /**
     * A boxed Long rather than a long, so a result can carry null for the distance.
     */
    public final Long distance;
    public final String businessName;
    public final String logoUri;
    public final String street;
    public final String houseNumber;
    public final String postalCode;
    public final String city;
    public final String province;
    public final String countryCode;
    public final String formattedAddress;
    public final String phoneNumber;
    public final String categoryName;
    public final String categoryId;
    /**
     * A boxed Short, so a result can carry null for the rating.
     */
    public final Short rating;
    public final String dataSourceId;
    public final String dataSourceName;
    public final String dataSourceCopyrightNotice;
    public final String dataSourceLogoUri;
    /**
     * Held by reference, so later changes to the passed array show through this field.
     */
    public final iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair[] locationDetails;

    /**
     * Takes all 21 values by position. Many neighbouring parameters are Strings, so arguments
     * passed in the wrong order still compile.
     */
    public iLocalSearchExtension$TiLocalSearchExtensionSearchResult (String businessId, iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair location, Long distance, String businessName, String logoUri, String street, String houseNumber, String postalCode, String city, String province, String countryCode, String formattedAddress, String phoneNumber, String categoryName, String categoryId, Short rating, String dataSourceId, String dataSourceName, String dataSourceCopyrightNotice, String dataSourceLogoUri, iLocalSearchExtension$TiLocalSearchExtensionKeyValuePair[] locationDetails) {
        this.businessId = businessId;
        this.location = location;
        this.distance = distance;
        this.businessName = businessName;
        this.logoUri = logoUri;
        this.street = street;
        this.houseNumber = houseNumber;
        this.postalCode = postalCode;
        this.city = city;
        this.province = province;
        this.countryCode = countryCode;
        this.formattedAddress = formattedAddress;
        this.phoneNumber = phoneNumber;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.rating = rating;
        this.dataSourceId = dataSourceId;
        this.dataSourceName = dataSourceName;
        this.dataSourceCopyrightNotice = dataSourceCopyrightNotice;
        this.dataSourceLogoUri = dataSourceLogoUri;
        this.locationDetails = locationDetails;
    }

}
