package com.obsatro.navui.sigtaskkit.reflection.handlers;

import java.util.EnumSet;

/**
 * Attribute names used in location-info queries. Some wire names differ from the constant names:
 * COUNTRY_ISO is "countryCode", SPONSORED is "isSponsored", LOCATION_UUID is "uuid".
 */
public enum LocationInfoHandler$LocationInfoQueryAttributes {
        PROVIDER_LOGO("providerLogo"),
        LOCATION_HANDLE("locationHandle"),
        COUNTRY_NAME("countryName"),
        COUNTRY_ISO("countryCode"),
        PROVINCE_NAME("provinceName"),
        STATE_NAME("stateName"),
        STATE_ABBREVIATION("stateAbbreviation"),
        COUNTY_NAME("countyName"),
        CITY_NAME("cityName"),
        DISTRICT_NAME("districtName"),
        LOCALITY_NAME("localityName"),
        STREET_NAME("streetName"),
        POSTAL_CODE("postalCode"),
        BUILDING_NAME("buildingName"),
        APARTMENT_NAME("apartmentName"),
        HOUSE_NUMBER("houseNumber"),
        WGS84COORDINATE_PAIR_MAP_MATCHED("wgs84CoordinatePairMapMatched"),
        WGS84COORDINATE_PAIR_RAW("wgs84CoordinatePairRaw"),
        CROSSING("crossing"),
        SOURCE_TABLE("sourceTable"),
        NAME("name"),
        CATEGORY_VALUE("categoryValue"),
        SEARCH_CATEGORY_VALUE("searchCategoryValue"),
        DRIVING_DISTANCE("drivingDistance"),
        DRIVING_OFFSET_ON_ROUTE("drivingOffsetOnRoute"),
        SAFETY_LOCATION_TYPE("safetyLocationType"),
        MAX_LEGAL_SPEED("maxLegalSpeed"),
        HEADING("heading"),
        REFERENCE_LOCATION_HANDLE("referenceLocationHandle"),
        LABELS("labels"),
        ADDRESS("address"),
        SEARCH_INPUT("searchInput"),
        ICON_SET_ID("iconSetId"),
        BRAND("brand"),
        MARK_REASON("markReason"),
        TIMESTAMP("timestamp"),
        TIMEZONE("timeZone"),
        STARRED("starred"),
        DETAILED_DATA("detailedData"),
        STRAIGHT_LINE_DISTANCE("straightLineDistance"),
        STANDARD_CATEGORY_ID("standardCategoryId"),
        DETAILED_PHONE_NUMBERS("detailedPhoneNumbers"),
        BUSINESS_ID("businessId"),
        SPONSORED("isSponsored"),
        PHONE_NUMBER("phoneNumber"),
        LOCATION_UUID("uuid"),
        LOCATION_TYPE("locationType"),
        NAMED_ATTRIBUTES("namedAttributes"),
        PROXIMITY_MATCH("proximityMatch");

        private final String paramName;

        LocationInfoHandler$LocationInfoQueryAttributes(String text) {
            this.paramName = text;
        }

        /**
         * Joins the names with commas in declaration order, whatever order the set was built in.
         * For example, EnumSet.of(CITY_NAME, COUNTRY_NAME) gives "countryName,cityName". An empty
         * set gives "". Reordering the constants changes the output.
         */
        public static String getQuery(EnumSet<LocationInfoHandler$LocationInfoQueryAttributes> enumSet) {
            final StringBuilder stringBuilder = new StringBuilder();
            for (LocationInfoHandler$LocationInfoQueryAttributes locationInfoQueryAttributes : enumSet) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(locationInfoQueryAttributes.getParamName());
            }
            return stringBuilder.toString();
        }

        public final String getParamName() {
            return this.paramName;
        }
    }
