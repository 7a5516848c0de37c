package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

/**
 * SpeechLocation interface for internal sig task classes.
 *
 */
public interface SpeechLocationInternals extends Internal {

    /**
     * Call to get the country id and city id of the location pointed to by speechLocation-id.
     *
     * @param mapId map Id
     * @param countryId countryId
     * @param callback SpeechLocationCallback
     */
    void getCountryCityId(int mapId, int countryId, SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * Call to get a list of all countries.
     *
     * @param callback SpeechLocationCallback
     */
    void getCountries(SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * getLocationByIds.
     *
     * @param taskId taskId
     * @param mapId mapId
     * @param countryId countryId
     * @param streetId streetId
     * @param houseNumberId houseNumberId
     * @param callback SpeechLocationCallback
     */
    void getLocationByIds(long taskId, int mapId, int countryId, int streetId, int houseNumberId,
            SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * Call to get phonetic address string, for converting the address into text-to-speech (TTS) format.
     *
     * @param countryId countryId
     * @param stateId stateId
     * @param cityId cityId
     * @param streetId streetId
     * @param houseNumberId houseNumberId
     * @param callback SpeechLocationCallback
     */
    void getPhoneticAddressString(long countryId, int stateId, int cityId, int streetId,
            int houseNumberId, SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * Call to get phonetic address string, for converting the address into text-to-speech (TTS) format.
     *
     * @param requestType requestType
     * @param countryId countryId
     * @param stateId stateId
     * @param cityId cityId
     * @param streetId streetId
     * @param houseNumberId houseNumberId
     * @param callback SpeechLocationCallback
     */
    void getPhoneticAddressString(SpeechLocationTask.PhoneticRequestType requestType, long countryId, int stateId, int cityId, int streetId,
            int houseNumberId, SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * Call to get closest houseNumbers.
     *
     * @param speechLocationId speechLocationId
     * @param streetId streetId
     * @param accuracyBitMask accuracyBitMask
     * @param onResultBitMask onResultBitMask
     * @param callback SpeechLocationCallback
     */
    void getClosestHouseNumber(long speechLocationId, int streetId, int accuracyBitMask, int onResultBitMask,
            SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * Call to check whether a house number exists in a street.
     *
     * @param speechLocationId speechLocationId
     * @param mapId mapId
     * @param streetId streetId
     * @param houseNumberId houseNumberId
     * @param callback SpeechLocationCallback
     */
    void isHouseNumberInStreet(long speechLocationId, int mapId, int streetId, int houseNumberId,
            SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * Call to check whether a street has house numbers.
     *
     * @param speechLocationId speechLocationId
     * @param mapId mapId
     * @param streetId streetId
     * @param callback SpeechLocationCallback
     */
    void hasHouseNumbers(long speechLocationId, int mapId, int streetId, SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * Get streetcrossings for a street.
     *
     * @param speechLocationId speechLocationId
     * @param mapId mapId
     * @param countryId countryId
     * @param streetId streetId
     * @param crossingStreetId crossingStreetId
     * @param callback SpeechLocationCallback
     */
    void getStreetCrossings(long speechLocationId, int mapId, int countryId, int streetId, int crossingStreetId,
            SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * Get address text information, for streets and house numbers.
     *
     * @param countryId countryId
     * @param stateId stateId
     * @param cityId cityId
     * @param streetId streetId
     * @param houseNumberId houseNumberId
     * @param callback SpeechLocationCallback
     */
    void getAddressByIds(long countryId, int stateId, int cityId, int streetId, int houseNumberId,
            SpeechLocationInternals$SpeechLocationCallback callback);

    /**
     * Call to get information about an update region.
     *
     * @param speechLocationId speechLocationId
     * @param callback SpeechLocationCallback
     */
    void getUpdateRegionMetadata(long speechLocationId, SpeechLocationInternals$SpeechLocationCallback callback);
}
