package com.obsatro.navui.taskkit.speech;

import com.obsatro.navui.taskkit.CountryInfo;
import com.obsatro.navui.taskkit.CrossingInfo;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.UpdateRegionMetadata;

import java.util.List;

/**
 * Every request method returns void, and results arrive only through listeners added with
 * addSpeechLocationListener. Most requests take a requestId that comes back in the matching
 * callback, so callers match replies by that ID. getCurrentLocation takes no ID. Street IDs are
 * long in most calls but int in getAddressFromIDs and for the second street of getStreetCrossings,
 * so values beyond the int range cannot be passed there. onCountryCityId delivers boxed Long
 * values, so a listener has to allow for null as well as negative IDs.
 */
public interface SpeechLocationTask extends Task {

    /**
     * The HouseNumberInStreet is used for asking if the house number is in the street
     * 
     */
    enum HouseNumberOnStreet {
        /**
         * This is the reply of isHouseNumberInStreet, delivered through onHouseNumberInStreet. It
         * has three outcomes rather than a boolean, so a listener that switches on it must handle
         * each one.
         */
        ON_STREET,
        NOT_ON_STREET,
        /**
         * Kept apart from NOT_ON_STREET because here the street has no house numbers at all, so no
         * requested number could be on it.
         */
        STREET_WITHOUT_HOUSE_NUMBERS
    }

    /**
     * The PhoneticRequestType is for phonetics for countries, cities, streets or crossings. NDS for
     * the Location2 service or TTC for the Search service
     * 
     */
    enum PhoneticRequestType {
        /**
         * Chooses the data source and the address level for getAddressPartPhonetic. NDS values use
         * IDs from the Location2 service and TTC values use IDs from the Search service. Only the
         * TTC group has a state level. The result comes back as a single String through
         * onPhoneticAddress, carrying only the requestId, so the caller must remember which type
         * it asked for.
         */
        NDS_COUNTRY,
        NDS_CITY,
        NDS_STREET,
        TTC_COUNTRY,
        TTC_STATE,
        TTC_CITY,
        TTC_STREET
    }

    /**
     * The location based listener handles all information related to location and other facts.
     * 
     * @see SpeechLocationTask#getCurrentLocation
     */
    interface SpeechLocationListener {

        /**
         * Request for a current location to provide an audio alert.
         * 
         * @param location the current location.
         * @param requestId the request ID for this request.
         */
        void onLocation(int requestId, Location2 location);

        /**
         * Request to get address name from place-ID's for streets and cities id's to check they
         * exist in the back-ground and fast. If the country is invalid the call returns null.
         * 
         * @param requestId the request ID for this request.
         * @param countryName localized country name
         * @param stateName localized country name
         * @param cityName localized city name
         * @param streetName localized street name
         * @param numberName house number to add to the adress
         */
        void onAddressFromIds(int requestId, String countryName, String stateName, String cityName, String streetName,
                String numberName);

        /**
         * this listener handles the callback of the location of the highest house number in a
         * street
         * 
         * @param requestId the request ID for this request.
         * @param hn the location of the best house number
         */
        void onClosestHouseNumber(int requestId, Location2 hn);

        /**
         * A speech communication providing country information back.
         * 
         * @param requestId the request ID for this request.
         * @param countries the countries available.
         */
        void onCountries(int requestId, List<CountryInfo> countries);

        /**
         * a speech communication providing the crossing names back
         * 
         * @param requestId the request ID for this request.
         * @param crossings the crossings to report
         */
        void onStreetCrossings(int requestId, List<CrossingInfo> crossings);

        /**
         * a speech communication providing if the house number given is in the street correctly
         * 
         * @param requestId the request ID for this request.
         * @param isInStreet a HouseNumberOnStreet enum to report the state of the house number in
         *            the street
         */
        void onHouseNumberInStreet(int requestId, HouseNumberOnStreet isInStreet);

        /**
         * this listener declares the ids that are valid for the specified country and state
         * 
         * @param requestId the request ID for this request.
         * @param cityId (Id < 0 no valid city and state are submitted)
         * @param streetId (Id <0 no street Id)
         */
        void onCountryCityId(int requestId, Long cityId, Long streetId);

        /**
         * a phonetic listener for streets and crossings
         * 
         * @param requestId the request ID for this request.
         * @param phonetic
         */
        void onPhoneticAddress(int requestId, String phonetic);

        /**
         * for listening to the region meta data (such as a version).
         * 
         * @param requestId the request ID for this request.
         * @param versionInfo A string representing the versions of the regions.
         * @param locations list of (local) names and descriptions of the regions.
         */
        void onUpdateRegionMetadata(int requestId, String versionInfo, List<UpdateRegionMetadata> locations);
    }

    /**
     * This interface is used as a feedback channel, it does not provide any new functionality
     * beside from the send and receive react.
     * 
     * @param listener
     */
    void addSpeechLocationListener(SpeechLocationListener listener);

    /**
     * This interface is used as a feedback channel, it does not provide any new functionality
     * beside from the send and receive react.
     * 
     * @param listener
     */
    void removeSpeechLocationListener(SpeechLocationListener listener);

    /**
     * Request for a current location to provide an audio alert.
     */
    void getCurrentLocation();

    /**
     * Get the house number list navigable on a street as a static function
     * 
     * @param requestId the request ID for this request.
     * @param streetId long to get a street.
     * @param housenumber int with a housenumber.
     * @param placeNameId int number of the name of the place
     * @param countrId int the country to select.
     */
    void getClosestHouseNumber(int requestId, long streetId, int housenumber, int placeNameId, int countrId);

    /**
     * Check if the housenumber is in a street to give a correctly worded output
     * 
     * @param requestId the request ID for this request.
     * @param streetId long to get a street.
     * @param housenumber int with a housenumber.
     * @param placeNameId int number of the name of the place
     * @param countrId int the country to select.
     */
    void isHouseNumberInStreet(int requestId, long streetId, int housenumber, int placeNameId, int countrId);

    /**
     * Request to get address name from place-ID's for streets and cities id's to check they exist
     * in the back-ground and fast. If the country is invalid the call returns null.
     * Reports back in onAddressFromIds
     * 
     * @param requestId the request ID for this request.
     * @param locId int the object ID (a group of places or the address point).
     * @param placeId int
     * @param countryId int the Country ID of the NavMaps DB, an id to the country cached data.
     * @param streetId int a id to the street cached data.
     * @param houseNumberLoc int the index of the houseNumber to read.
     */
    void getAddressFromIDs(int requestId, long locId, int placeId, int countryId, int streetId, int houseNumberLoc);

    /**
     * handle yhe location request based on NDS IDs, code can be translated to IDs but string can't
     * be converted to IDs
     * onLocation.location == null when no location was found
     * 
     * @param requestId the request ID for this request.
     * @param streetId Long the Street ID of the NavMaps DB.
     * @param housenumber int the Housenumber index of the NavMaps DB.
     * @param placeid_city int the index of the city array (the priority ID on the city names).
     * @param placeid_state int the index of the state array (the priority ID on the country
     *            names).
     * @param placeid_country int the index of the country array (1..255).
     */
    void getLocationByIDs(int requestId, long streetId, int housenumber, int placeid_city, int placeid_state,
            int placeid_country);

    /**
     * request the crossing between 2 streets (the request is an ID and reported back with a name)
     * 
     * @param requestId the request ID for this request.
     * @param streetId0 is an ID of the first street
     * @param streetId1 is an ID of the second street
     * @param placeId is the ID of the place (take the first place)
     * @param stateId is the ID of the state
     * @param countryId is taking an ID of a country
     */
    void getStreetCrossings(int requestId, long streetId0, int streetId1, int placeId, int stateId, int countryId);

    /**
     * Request a list of all available countries
     * Reports back via onCountries
     * 
     * @param requestId the request ID for this request.
     */
    void getCountries(int requestId);

    /**
     * For resolving the country and city id's for the street and city find by name request
     * "isStreetInCity" and "isPlaceInState"
     * Reports back in onCountryCityId
     * 
     * @param requestId the request ID for this request.
     * @param cityNameId int NOTE: the name of the city has to be the 'preferred' name for this to
     *            work
     * @param stateNameId int NOTE: the name of the state has to be the 'preferred' name for this to
     *            work
     * 
     */
    void getCountryCityId(int requestId, int cityNameId, int stateNameId);

    /**
     * Request for object phonetics (Streets).
     * 
     * @param requestId the request ID for this request.
     * @param reqType the type of request NDS (Location2) or TTC (GlobalSearch)
     * @param areaId long the Id of the object
     * @param countryNameId the Country ID of the NavMaps DB, an id to the country cached data.
     * @param placeNameId the ID of the Place part of the address (City, Town)
     * 
     */
    void getAddressPartPhonetic(int requestId, PhoneticRequestType reqType, long areaId, int countryNameId,
            int placeNameId);

    /**
     * Request for crossing phonetics (Streets).
     * 
     * @param requestId the request ID for this request.
     * @param crossingId is the crossingId on the string table
     */
    void getCrossingPhonetic(int requestId, int crossingId);

    /**
     * Request to update to the speech location cache for internal purposes by checking if it needs
     * to update.
     * Reports back in onUpdateRegionMetadata
     * 
     * @param requestId the request ID for this request.
     * @param sessionId long of the session
     */
    void getUpdateRegionMetadata(int requestId, long sessionId);

}
