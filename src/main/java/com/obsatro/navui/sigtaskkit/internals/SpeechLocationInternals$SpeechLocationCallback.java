package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.CrossingInfo;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;

import java.util.List;

/**
     * Listener interface for calls to particular actions in the signifier.
     *
     */
    public interface SpeechLocationInternals$SpeechLocationCallback {
        /**
         * Receive the retrieved speech location handle. Is < 0 when query was cancelled or self-returnand error.
         * @param speechLocation speechLocation.
         */
        void onSpeechLocation(long speechLocation);

        /**
         * Receive  the structured result of retrieved address information in the form of id's for each address element.
         * @param country      The country of the address
         * @param state        The state of the address
         * @param city         The city of the address
         * @param street       The street of the address
         * @param houseNumber  The house number of the address
         */
        void onAddressFromIds(String country, String state, String city, String street, String houseNumber);

        /**
         * Informs whether a street has house-numbers or not, for location selection strategy.
         * @param hasHouseNumbers The street does have house numbers.
         */
        void onHouseNumbers(Boolean hasHouseNumbers);

        /**
         * Receive information on whether some house number exists on a street in the region.
         *
         * @param existsOnStreet        Informs whether the requested house number exists on the street.
         */
        void onHouseNumberOnStreet(Boolean existsOnStreet);

        /**
         * Receive information on whether some closest house numbers exists on a street in the region.
         *
         * @param closestHouseNumbers        Informs whether the requested house number exists on the street.
         */
        void onClosestHouseNumber(long[] closestHouseNumbers);

        /**
         * Receive the ids of the country and city to which the previously created location is matched.
         *
         * @param countryId The Id of the country in which this location is.
         * @param cityId    The Id of the city in which this location is.
         */
        void onCountryCityId(Long countryId, Long cityId);

        /**
         * Receive a list containing an entry for every country.
         * @param countries a list of every country loaded.
         */
        void onCountries(List<CountryInfo> countries);

        /**
         * Receive a list with all the streetcrossings for a certain region, within a certain type.
         * @param streetCrossings all the streetcrossings for a certain region.
         */
        void onStreetCrossings(List<CrossingInfo> streetCrossings);

        /**
         * Internally for get-address-by-id logic.
         * @param locale The locale.
         */
        void onPhoneticAddressString(String locale);

        /**
         * Receive region information from an update region id.
         *
         * @param updateRegionId    The update region id which corresponds to the provided region ids.
         * @param updateRegionList  The list of region information of the returned updateRegionId. When
         *                          country, state and city id lists have more than one element,
         *                          all the list elements get the same updateRegionId.
         */
        void onUpdateRegionMetadata(String updateRegionId, List<UpdateRegionMetadata> updateRegionList);
    }
