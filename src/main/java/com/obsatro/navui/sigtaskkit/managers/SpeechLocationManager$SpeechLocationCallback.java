package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.CrossingInfo;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;

import java.util.List;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

/**
 * Callback on speech location messages.
 */
public interface SpeechLocationManager$SpeechLocationCallback {
    /**
     * Notifies the receiver on getLocationByIds answer.
     * @param handle is an reference to a speech location or 0 in case of error.
     */
    void onLocationByIds(long handle);

    /**
     * Notifies the receiver on getAddressByIds answer.
     * @param street name of the street at the specified street index
     * @param city name of the city at the specified city index
     * @param house Optional. House section of the address.
     * @param entrance Optional. Entrance section of the address.
     * @param poi Optional. POI section of the address.
     */
    void onAddressFromIds(String street, String city, String house, String entrance, String poi);

    /**
     * Notifies the receiver on a phonetic address string request.
     * @param phoneticAddress The phonetic address string.
     */
    void onPhoneticAddress(String phoneticAddress);

    /**
     * Notifies the receiver on closest house number message.
     * @param closestHouseNumber value, null if not found
     */
    void onClosestHouseNumber(Location2 closestHouseNumber);

    /**
     * Notify the receiver of the answer for verification that the house number is on street.
     * @param houseNumberOnStreet The answer, or null on error.
     */
    void onHouseNumberInStreet(SpeechLocationTask.HouseNumberOnStreet houseNumberOnStreet);

    /**
     * Notifies the receiver of the requested crossings on a street.
     * @param crossings The crossings found.
     */
    void onStreetCrossings(List<CrossingInfo> crossings);

    /**
     * Notifies the receiver of the requested country and city id's.
     * @param countryId The requested country id.
     * @param cityId The requested city id.
     */
    void onCountryCityId(Long countryId, Long cityId);

    /**
     * Notifies the receiver of a requested update region's metadata.
     * @param regionId The region Id of the request.
     * @param metadata The metadata of the update region.
     */
    void onUpdateRegionMetadata(String regionId, List<UpdateRegionMetadata> metadata);

    /**
     * Notifies the receiver of the requested countries.
     * @param countries The requested country names and Ids.
     */
    void onCountries(List<CountryInfo> countries);
}
