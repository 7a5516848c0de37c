package com.obsatro.navui.taskkit;

import java.io.Serializable;

/**
 * Represents the Category of a Point of Interest.
 * 
 */
public interface PoiCategory extends Serializable {

    /**
     * Indicates whether this POI Category is user defined.
     * 
     * @return <code>true</code> if this POI category is user defined,
     *         <code>false</code> otherwise.
     */
    boolean isUserDefined();

    /**
     * Gets the POI Category Type.
     * 
     * @return the POI Category Type. The type can be {@link PoiCategory$CategoryType#NONE}
     *         if it was not populated in the creation of the this POI category.
     */
    PoiCategory.CategoryType getType();

    /**
     * Gets the POI Category identifier.
     * 
     * For a user defined POI Category this identifier is a GUID unique per
     * user.
     * 
     * If a POI Category has {@link PoiCategory$CategoryType#NONE} an exception must be thrown.
     * 
     * @return the POI Category identifier as a unique identifier string.
     * @see #getType()
     */
    String getId();

    /**
     * Gives access to the category code.
     * 
     * @return the category code or -1.
     */
    long getCategoryCode();

    /**
     * Gives access to the category name.
     * 
     * If a POI Category is user defined the name should be returned in the
     * locale associated to the category.
     * 
     * @return the category name or null if it's not available.
     * @see #isUserDefined()
     */
    String getName();

    /**
     * Gives access to the category name as being stored for the current locale.
     * 
     * @return a non-empty {@link String} representing the category name.
     */
    String getMatchedName();

    /**
     * Indicates whether this POI Category has sub categories.
     * 
     * @return <code>true</code> if this POI category has sub categories,
     *         <code>false</code> otherwise.
     */
    boolean hasSubCategories();

    /**
     * Gives access to the icon set id for this Poi Category.
     *
     * @return the icon set id.
     */
    String getIconSetId();

    /**
     * The different category types.
     */
    public enum CategoryType {
        /**
         * NONE marks a category whose type was never populated, and PoiCategory.getId must throw for
         * it; UNKNOWN is a separate constant.
         */
        NONE, UNKNOWN,

        AIRPORT, AMUSEMENT_PARK, BEACH,
        BEAUTY,
        BUS_STATION, CAMPING_GROUND, CAR_DEALER, CAR_REPAIR_FACILITY,
        CARWASH, CASH_DISPENSER, CASINO, CHURCH,
        CINEMA, CITY_CENTER, COLLEGE_OR_UNIVERSITY, COMPANY,
        CONCERT_HALL, CONVENTION_CENTRE, COURTHOUSE,
        CULTURAL_CENTER, DENTIST, DOCTOR,
        DRIVE_THROUGH_BOTTLE_SHOP, EMBASSY, EXHIBITION_CENTER, FERRY_TERMINAL,
        FIRESTATION, FRONTIER_CROSSING, GENERAL_PARKING, GOLF_COURSE,
        GOVERNMENT_OFFICE, HOSPITAL_OR_POLYCLINIC, HOTEL_OR_MOTEL, ICE_SKATING_RINK,
        LEGAL_ATTORNEY, LEGAL_OTHER, LEISURE_CENTRE, LIBRARY,
        MOUNTAIN_PASS, MOUNTAIN_PEAK, MUSEUM, MUSIC_CENTRE,
        NIGHTLIFE, OPEN_PARKING, OPERA,
        PARK_AND_RECREATION_AREA, PARKING_GARAGE, PETROL_STATION, PHARMACY,
        PLACE_OF_WORSHIP, PLAYING_FIELD, POLICE_STATION,
        POSTOFFICE, RAILWAY_STATION, RENT_CAR_FACILITY, RENT_CAR_PARKING, REST_AREA,
        RESTAURANT, RESTAURANT_AREA, SCENIC_PANORAMIC_VIEW, SCHOOL,
        SHOP, SHOPPING_CENTER, SPORTS_CENTRE, STADIUM,
        SWIMMING_POOL, TENNIS_COURT, THEATRE, TOURIST_ATTRACTION,
        TOURIST_INFORMATION_OFFICE, TRUCK_STOP_SERVICE,
        VETERINARIAN, WATERSPORT, WINERY,
        YACHTBASIN, ZOO,
        /**
         * A second alphabetical run starts after ZOO; inserting constants mid-list shifts the ordinal
         * of every later one.
         */
        AIRLINE_ACCESS, BANK, BAR_OR_PUB, CARAVAN_SITE, CAR_SHIPPING_TERMINAL,
        CITY_HALL, COACH_AND_LORRY_PARKING, COFFEE_SHOP,
        COMMUNITY_CENTER, CURRENCY_EXCHANGE, CUSTOMS,
        EMERGENCY_CALL_STATION, EMERGENCY_MEDICAL_SERVICE, EVS_CHARGING_STATION, FAST_FOOD,
        FIRST_AID_POST, HAMLET, HARBOUR, HISTORICAL_MONUMENT, KINDERGARDEN, MARINA,
        MOTORCYCLE_DEALERSHIP, MOTORING_ORGANISATION_OFFICE,
        MOUNTAIN_PASS_SUMMIT, NATIONAL_PARK, PARK_AND_RIDE, PUBLIC_RESTROOM, PUBLIC_TELEPHONE, RECREATION,
        ROAD_ASSISTANCE, SKI_RESORT, SPEED_CAMERA, TAXI_STAND, TOLL_LOCATION, TRAVEL_AGENCY,
        TRANSIT_STOP, TRUCK_DEALERSHIP
    }
}
