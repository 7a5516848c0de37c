package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

/**
 * Definition of usages relating to SpeechLocations.
 */
public interface SpeechLocationManager extends TaskKitManager {

    /**
     * Gets a location by its reference to voice identification identities.
     * The fields identify the location and are needed at least partially to
     * identify the location. Not all fields must be specified they are treated
     * as location specifiers which specify the location detail step by step.
     * Not specifying a lower level field means using the first entry.
     * @param priority of the search usually default priority
     * @param countryId The id of a country. The id is a zero-based index into
     *        the alphabetically ordered list of countries.
     * @param cityId The id of a city in the country. Specify id 1 or greater in
     *        order to select that city. City ids are country unique.
     * @param streetId The id of a street. Specify id 1 or greater in
     *        order to select that street.
     * @param houseId The id of a house. Specify id 1 or greater in
     *        order to select that house.
     * @param callback receives the reference to the location, or 0 on error.
     */
    void getLocationByIds(long priority, int countryId, int cityId, int streetId, int houseId, SpeechLocationManager$SpeechLocationCallback callback);

    /**
     * Gets the address of a location by its voice identification identities.
     * The fields identify the location and are needed at least partially to
     * identify the location. Not all fields must be specified they are treated
     * as location specifiers which specify the location detail step by step.
     * Not specifying a lower level field means using the first entry.
     * @param priority of the search usually default priority
     * @param countryId The id of a country. The id is a zero-based index into
     *        the alphabetically ordered list of countries.
     * @param cityId The id of a city in the country. Specify id 1 or greater in
     *        order to select that city. City ids are country unique.
     * @param streetId The id of a street. Specify id 1 or greater in
     *        order to select that street.
     * @param houseNumber house number to return the address for
     * @param callback receives the specified address returned as strings
     */
    void getAddressFromIds(long priority, int countryId, int cityId, int streetId, int houseNumber, SpeechLocationManager$SpeechLocationCallback callback);

    /**
     * Gets the phonetic address of a location by its voice identification identities.
     * The fields identify the location and are needed at least partially to
     * identify the location. Not all fields must be specified they are treated
     * as location specifiers which specify the location detail step by step.
     * Not specifying a lower level field means using the first entry.
     * @param type of the phonetic address request (i.e. city or street name)
     * @param priority of the search usually default priority
     * @param countryId The id of a country. The id is a zero-based index into
     *        the alphabetically ordered list of countries.
     * @param cityId The id of a city in the country. Specify id 1 or greater in
     *        order to select that city. City ids are country unique.
     * @param streetId The id of a street. Specify id 1 or greater in
     *        order to select that street.
     * @param houseNumber house number to return a phonetic address for
     * @param callback receives the specified address returned as string
     */
    void getPhoneticAddress(SpeechLocationTask.PhoneticRequestType type, long priority, int countryId, int cityId,
            int streetId, int houseNumber, SpeechLocationManager$SpeechLocationCallback callback);


    /**
     * Gets the phonetic address of a location by its voice identification identities.
     * The fields identify the location and are needed at least partially to
     * identify the location. Not all fields must be specified they are treated
     * as location specifiers which specify the location detail step by step.
     * Not specifying a lower level field means using the first entry.
     * @param priority of the search usually default priority
     * @param countryId The id of a country. The id is a zero-based index into
     *        the alphabetically ordered list of countries.
     * @param cityId The id of a city in the country. Specify id 1 or greater in
     *        order to select that city. City ids are country unique.
     * @param streetId The id of a street. Specify id 1 or greater in
     *        order to select that street.
     * @param houseNumber house number to return a phonetic address for
     * @param callback receives the specified address returned as string
     */
    void getPhoneticAddress(long priority, int countryId, int cityId, int streetId, int houseNumber,
            SpeechLocationManager$SpeechLocationCallback callback);

    /**
     * Verify that this Location is on a Street (i.e. does
     * this Location refer to a house number on the Street record?).
     *
     * @param streetId The Street with Locations whose house numbers are to be inspected.
     * @param countryId The spoken country id
     * @param cityId The spoken city id
     * @param streetSystemId The spoken street id
     * @param callback Result notification callback.
     */
    void isHouseNumberInStreet(long streetId, int countryId, int cityId, int streetSystemId, final SpeechLocationManager$SpeechLocationCallback callback);

    /**
     * Request the closest house number.
     *
     * @param countryId The spoken country id
     * @param cityId The spoken city id
     * @param streetSystemId The spoken street id
     * @param houseNumber The house number.
     * @param callback Result notification callback.
     */
    void getClosestHouseNumber(long countryId, int cityId, int streetSystemId, int houseNumber, final SpeechLocationManager$SpeechLocationCallback callback);

    /**
     * Gets all crossings on the given street.
     *
     * @param priority of the search
     * @param streetId The streetId of the Street of the crossings.
     * @param countryId The id of a country. The id is a zero-based index into
     *        the alphabetically ordered list of countries.
     * @param cityId The id of a city in the country. Specify id 1 or greater in
     *        order to select that city.
     * @param streetSystemId The id of a street. Specify id 1 or greater in
     *        order to select that street.
     * @param callback Result notification callback.
     */
    void getStreetCrossings(long priority, int streetId, int countryId, int cityId, int streetSystemId, final SpeechLocationManager$SpeechLocationCallback callback);

    /**
     * Get the country and city ids.
     *
     * @param countryId The id of a country. The id is a zero-based index into
     *        the alphabetically ordered list of countries.
     * @param cityId The id of a city in the country. Specify id 1 or greater in
     *        order to select that city.
     * @param callback Result notification callback.
     */
    void getCountryCityId(int countryId, int cityId, final SpeechLocationManager$SpeechLocationCallback callback);

    /**
     * Requests the metadata of an update region.
     *
     * @param updateRegionId The update region id.
     * @param callback Result notification callback.
     */
    void getUpdateRegionMetadata(long updateRegionId, final SpeechLocationManager$SpeechLocationCallback callback);

    /**
     * Request the country names and associated Ids valid for search.
     *
     * @param callback Result notification callback.
     */
    void getCountries(SpeechLocationManager$SpeechLocationCallback callback);

}
