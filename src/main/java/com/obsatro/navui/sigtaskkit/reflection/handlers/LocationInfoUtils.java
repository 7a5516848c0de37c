/*
 * Converts rows of typed attribute values from the iLocationInfo reflection interface into calls
 * on location, POI and address builders, and builds the search-area and reference-point structures
 * that queries are sent with. Each row is an array of values matched by position to a set of
 * requested attributes, so a value's index must equal its attribute's position in iteration order.
 * The small getters check a value's type tag before reading it: most map the Nil tag (1) to a
 * default, and any unexpected tag raises IllegalArgumentException. The apply methods dispatch on
 * the attribute, handle the location- or POI-specific attributes and fall back to
 * applyAddressAttribute for the rest. The public fill and build methods wrap
 * ReflectionBadParameterException in TaskException.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.location.SigAddress2Builder;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2$SigLocation2Info;
import com.obsatro.navui.sigtaskkit.location.SigLocation2Builder;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SigPoi2InfoBuilder;
import com.obsatro.navui.sigtaskkit.location.SigPoi2Builder;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapArea;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAreaTypeCoordinatePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAreaTypeLocation;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAreaTypeRoute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoKeyValuePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoReferencePoint;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocationInfoUtils {
    private LocationInfoUtils() {
    }

    /**
     * An expectedCount of zero or less turns off the length check, so any non-null array is
     * accepted. For example, expectedCount 3 with a two-element array throws "Expected 3 rows in
     * query, received 2".
     */
    static void checkQueryRows(iLocationInfo$TiLocationInfoAttributeValue[] values, int expectedCount) {
        if (values == null) {
            throw new IllegalArgumentException("null query in LocationInfoUtils");
        }
        if (expectedCount > 0 && values.length != expectedCount) {
            throw new IllegalArgumentException("Expected " + expectedCount + " rows in query, received " + values.length);
        }
    }

    /**
     * Nil yields null and tag 2 yields the string. The IllegalArgumentException for other tags is
     * unchecked, so the catch blocks in this class, which catch only
     * ReflectionBadParameterException, let it through unwrapped.
     */
    static String getStringValue(iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        switch (value.type) {
            case 1:
                return null;
            case 2:
                return value.getEiLocationInfoAttributeTypeString();
            default:
                throw new IllegalArgumentException("Expected String or Nil result but got " + ((int) value.type));
        }
    }

    /**
     * The result is a long, so the whole unsigned 32-bit range fits without turning negative. Nil
     * yields 0, the same as a real zero.
     */
    static long getUnsignedInt32Value(iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        switch (value.type) {
            case 1:
                return 0L;
            case 5:
                return value.getEiLocationInfoAttributeTypeUnsignedInt32();
            default:
                throw new IllegalArgumentException("Expected Unsigned int or Nil result but got " + ((int) value.type));
        }
    }

    /**
     * Nil yields 0; only tag 14 is read as a 16-bit value, which fits an int.
     */
    static int getUnsignedInt16Value(iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        switch (value.type) {
            case 1:
                return 0;
            case 14:
                return value.getEiLocationInfoAttributeTypeUnsignedInt16();
            default:
                throw new IllegalArgumentException("Expected Unsigned Int16 or Nil result but got " + ((int) value.type));
        }
    }

    /**
     * Tag 11 carries a pair stored in micro-degree fields, which are passed straight to
     * Wgs84CoordinateImpl. Nil yields null, so builders can receive a null coordinate from this
     * method.
     */
    private static Wgs84Coordinate getWgs84Coordinate(iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        switch (value.type) {
            case 1:
                return null;
            case 11:
                iLocationInfo$TiLocationInfoWGS84CoordinatePair coordinatePair = value.getEiLocationInfoAttributeTypeCoordinatePair();
                return new Wgs84CoordinateImpl(coordinatePair.latitudeMicroDegrees, coordinatePair.longitudeMicroDegrees);
            default:
                throw new IllegalArgumentException("Expected Int or Nil result but got " + ((int) value.type));
        }
    }

    /**
     * Unlike the other getters, Nil is an error here, because a row without a handle cannot
     * identify its location.
     */
    static long getLocationHandle(iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        switch (value.type) {
            case 1:
                throw new IllegalArgumentException("Got Nil result for location handle!");
            case 3:
                return value.getEiLocationInfoAttributeTypeLocationHandle();
            default:
                throw new IllegalArgumentException("Expected Int result but got " + ((int) value.type));
        }
    }

    /**
     * Groups repeated keys into lists in arrival order. For example, pairs (a,1), (b,2), (a,3)
     * give {a=[1,3], b=[2]}. Nil gives an empty map, never null. Because a HashMap is used, key
     * order is not preserved.
     */
    static Map<String, List<String>> getMultiValueMap(iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        Map<String, List<String>> map = new HashMap<>();
        switch (value.type) {
            case 1:
                break;
            case 12:
                iLocationInfo$TiLocationInfoKeyValuePair[] keyValuePairs = value.getEiLocationInfoAttributeTypeKeyValuePairs();
                for (iLocationInfo$TiLocationInfoKeyValuePair pair : keyValuePairs) {
                    if (!map.containsKey(pair.key)) {
                        List<String> list = new ArrayList<>();
                        list.add(pair.value);
                        map.put(pair.key, list);
                    } else {
                        List<String> list = map.get(pair.key);
                        if (list != null) {
                            list.add(pair.value);
                        }
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Expected KeyValuePairs or Nil result but got " + ((int) value.type));
        }
        return map;
    }

    /**
     * The LinkedHashMap keeps keys in first-seen order, and a repeated key keeps its first
     * position but takes the last value. For example, (a,1), (b,2), (a,3) give {a=3, b=2}. Nil
     * gives an empty map.
     */
    static Map<String, String> getKeyValueMap(iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        Map<String, String> map = new LinkedHashMap<>();
        switch (value.type) {
            case 1:
                if (Log.errorEnabled) {
                }
                break;
            case 12:
                iLocationInfo$TiLocationInfoKeyValuePair[] keyValuePairs = value.getEiLocationInfoAttributeTypeKeyValuePairs();
                for (int i = 0; i < keyValuePairs.length; i++) {
                    map.put(keyValuePairs[i].key, keyValuePairs[i].value);
                }
                break;
            default:
                throw new IllegalArgumentException("Expected KeyValuePairs result but got " + ((int) value.type));
        }
        return map;
    }

    static iLocationInfo$TiLocationInfoSearchArea createAroundLocationSearchArea(long locationHandle, int radius) {
        // The area constructor takes the radius before the handle, the reverse of this method's
        // parameter order.
        return iLocationInfo$TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundLocation(new iLocationInfo$TiLocationInfoAreaTypeLocation(radius, locationHandle));
    }

    static iLocationInfo$TiLocationInfoSearchArea createAroundCoordinateSearchArea(Wgs84Coordinate coordinate) {
        // A radius of 0 is not negative, so the wide default in the overload does not apply here.
        return createAroundCoordinateSearchAreaWithRadius(coordinate, 0);
    }

    /**
     * A radius of -5 becomes 10000000, while 0 and any positive radius are passed through as
     * given.
     */
    static iLocationInfo$TiLocationInfoSearchArea createAroundCoordinateSearchAreaWithRadius(Wgs84Coordinate coordinate, int radius) {
        // A negative radius falls back to a wide default
        if (radius < 0) {
            radius = 10000000;
        }
        return iLocationInfo$TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundCoordinatePair(new iLocationInfo$TiLocationInfoAreaTypeCoordinatePair(radius, new iLocationInfo$TiLocationInfoWGS84CoordinatePair(coordinate.getLatitude(), coordinate.getLongitude())));
    }

    static iLocationInfo$TiLocationInfoSearchArea createAroundRouteSearchArea(Long routeHandle, long startOffset, long endOffset, long range) {
        // The route area constructor receives range first, then handle and offsets, although range
        // is the last parameter of this method.
        return iLocationInfo$TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundRoute(new iLocationInfo$TiLocationInfoAreaTypeRoute(range, routeHandle, startOffset, endOffset));
    }

    /**
     * Each listed address attribute is read as a string and sent to its setter; Nil passes null to
     * the setter. Any other attribute is ignored without error, so the location and POI
     * dispatchers can hand over attributes that neither of them knows.
     */
    private static void applyAddressAttribute(LocationInfoHandler.LocationInfoQueryAttributes attribute, SigAddress2Builder addressBuilder, iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        switch (attribute) {
            case COUNTRY_ISO:
                addressBuilder.setCountryISOCode(getStringValue(value));
                return;
            case COUNTRY_NAME:
                addressBuilder.setCountryName(getStringValue(value));
                return;
            case STATE_ABBREVIATION:
                addressBuilder.setStateAbbreviation(getStringValue(value));
                return;
            case STATE_NAME:
                addressBuilder.setStateName(getStringValue(value));
                return;
            case PROVINCE_NAME:
                addressBuilder.setProvinceName(getStringValue(value));
                return;
            case COUNTY_NAME:
                addressBuilder.setCountyName(getStringValue(value));
                return;
            case CITY_NAME:
                addressBuilder.setCityName(getStringValue(value));
                return;
            case LOCALITY_NAME:
                addressBuilder.setLocalityName(getStringValue(value));
                return;
            case DISTRICT_NAME:
                addressBuilder.setDistrictName(getStringValue(value));
                return;
            case STREET_NAME:
                addressBuilder.setStreetName(getStringValue(value));
                return;
            case CROSSING:
                addressBuilder.setCrossing(getStringValue(value));
                return;
            case HOUSE_NUMBER:
                addressBuilder.setHouseNumber(getStringValue(value));
                return;
            case BUILDING_NAME:
                addressBuilder.setBuildingName(getStringValue(value));
                return;
            case APARTMENT_NAME:
                addressBuilder.setApartmentName(getStringValue(value));
                return;
            case POSTAL_CODE:
                addressBuilder.setPostCode(getStringValue(value));
                return;
            default:
                if (Log.debugEnabled) {
                    new StringBuilder("Ignoring LocationInfoQueryAttributes type ").append(attribute.name());
                    return;
                }
                return;
        }
    }

    /**
     * Location-specific attributes go to locationBuilder, and only the default branch touches
     * addressBuilder. A caller that expects only address attributes may therefore pass null for
     * locationBuilder.
     */
    static void applyLocationAttribute(LocationInfoHandler.LocationInfoQueryAttributes attribute, SigLocation2Builder locationBuilder, SigAddress2Builder addressBuilder, iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        Location2$LocationType locationType;
        switch (attribute) {
            case LOCATION_HANDLE:
                locationBuilder.setHandle(getLocationHandle(value));
                return;
            case WGS84COORDINATE_PAIR_RAW:
                locationBuilder.setRawCoordinate(getWgs84Coordinate(value));
                return;
            case WGS84COORDINATE_PAIR_MAP_MATCHED:
                locationBuilder.setMapMatchedCoordinate(getWgs84Coordinate(value));
                return;
            case NAME:
                locationBuilder.setName(getStringValue(value));
                return;
            case DETAILED_DATA:
                locationBuilder.setDetailedData(getKeyValueMap(value));
                return;
            // A Nil timestamp is read as 0, so the builder gets 946684800 rather than an absent
            // value.
            case TIMESTAMP:
                // Shift the timestamp from the 2000-01-01 epoch to the Unix epoch
                locationBuilder.setTimestamp(getUnsignedInt32Value(value) + 946684800);
                return;
            // Nil gives an empty array, so setLabels never receives null from this branch.
            case LABELS:
                String[] labels = null;
                if (value.type == 1) {
                    labels = new String[0];
                } else if (value.type == 15) {
                    labels = value.getEiLocationInfoAttributeTypeArrayString();
                } else {
                    throw new IllegalArgumentException("Expected array or Nil result but got " + ((int) value.type));
                }
                locationBuilder.setLabels(labels);
                return;
            // Nil defaults to ADDRESS. For tag 5, codes 0, 4, 5, 7 and 8 map to ADDRESS, 1 to POI,
            // 2 to FAVORITE, 3 to HOME, 6 to CITY_CENTER and 9 to WORK. Any other code throws.
            case LOCATION_TYPE:
                if (value.type == 1) {
                    locationType = Location2$LocationType.ADDRESS;
                } else if (value.type == 5) {
                    // The int cast keeps the low 32 bits, so a raw value of 4294967295 becomes -1
                    // and reaches the default branch.
                    switch ((int) value.getEiLocationInfoAttributeTypeUnsignedInt32()) {
                        case 0:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                            locationType = Location2$LocationType.ADDRESS;
                            break;
                        case 1:
                            locationType = Location2$LocationType.POI;
                            break;
                        case 2:
                            locationType = Location2$LocationType.FAVORITE;
                            break;
                        case 3:
                            locationType = Location2$LocationType.HOME;
                            break;
                        case 6:
                            locationType = Location2$LocationType.CITY_CENTER;
                            break;
                        case 9:
                            locationType = Location2$LocationType.WORK;
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown LocationType" + value.getEiLocationInfoAttributeTypeUnsignedInt32());
                    }
                } else {
                    throw new IllegalArgumentException("Expected uint32 or Nil result but got " + ((int) value.type));
                }
                locationBuilder.setLocationType(locationType);
                return;
            case LOCATION_UUID:
                locationBuilder.setUUID(getStringValue(value));
                return;
            default:
                applyAddressAttribute(attribute, addressBuilder, value);
                return;
        }
    }

    /**
     * Mirrors applyLocationAttribute for POIs: builder attributes go to poiBuilder, distance
     * results to poiInfoBuilder, and everything else to applyAddressAttribute.
     */
    static void applyPoiAttribute(LocationInfoHandler.LocationInfoQueryAttributes attribute, SigPoi2Builder poiBuilder, SigPoi2$SigPoi2InfoBuilder poiInfoBuilder, SigAddress2Builder addressBuilder, iLocationInfo$TiLocationInfoAttributeValue value) throws ReflectionBadParameterException {
        switch (attribute) {
            case LOCATION_HANDLE:
                poiBuilder.setHandle(getLocationHandle(value));
                return;
            case WGS84COORDINATE_PAIR_RAW:
                poiBuilder.setRawCoordinate(getWgs84Coordinate(value));
                return;
            case WGS84COORDINATE_PAIR_MAP_MATCHED:
                poiBuilder.setMapMatchedCoordinate(getWgs84Coordinate(value));
                return;
            case NAME:
                poiBuilder.setName(getStringValue(value));
                return;
            case DETAILED_DATA:
                poiBuilder.setDetailedData(getKeyValueMap(value));
                return;
            case TIMESTAMP:
                // Shift the timestamp from the 2000-01-01 epoch to the Unix epoch
                poiBuilder.setTimestamp(getUnsignedInt32Value(value) + 946684800);
                return;
            case CATEGORY_VALUE:
                poiBuilder.setCategory(getUnsignedInt32Value(value));
                return;
            // The same offset is written to both builders. The int cast turns values above
            // 2147483647 negative, and Nil becomes 0.
            case DRIVING_OFFSET_ON_ROUTE:
                int unsignedInt32Value = (int) getUnsignedInt32Value(value);
                poiBuilder.setDrivingOffsetOnRoute(unsignedInt32Value);
                poiInfoBuilder.setDrivingOffset(unsignedInt32Value);
                return;
            case DRIVING_DISTANCE:
                poiInfoBuilder.setDrivingDistanceFromRoute((int) getUnsignedInt32Value(value));
                return;
            case STRAIGHT_LINE_DISTANCE:
                poiInfoBuilder.setStraightLineDistanceFromPoint((int) getUnsignedInt32Value(value));
                return;
            case ADDRESS:
                poiBuilder.setLocalizedAddress(getStringValue(value));
                return;
            case PHONE_NUMBER:
                poiBuilder.setTelephoneNumber(getStringValue(value));
                return;
            case BUSINESS_ID:
                poiBuilder.setBusinessId(getStringValue(value));
                return;
            // Nil leaves sponsored at false; only tag 10 is read as a boolean.
            case SPONSORED:
                boolean sponsored = false;
                if (value.type != 1) {
                    if (value.type == 10) {
                        sponsored = value.getEiLocationInfoAttributeTypeBoolean();
                    } else {
                        throw new IllegalArgumentException("Expected String or Nil result but got " + ((int) value.type));
                    }
                }
                poiBuilder.setIsSponsored(sponsored);
                return;
            case PROVIDER_LOGO:
                poiBuilder.setProviderLogoId(getStringValue(value));
                return;
            case NAMED_ATTRIBUTES:
                // Fuel details are decoded from the raw value by DynamicPoiUtils rather than by a
                // getter in this class.
                poiBuilder.setFuelDetails(DynamicPoiUtils.getFuelDetailsFromNamedAttributes(value));
                return;
            default:
                applyAddressAttribute(attribute, addressBuilder, value);
                return;
        }
    }

    /**
     * The row length is not checked here: values must hold at least as many entries as attributes,
     * ordered as the EnumSet iterates (enum declaration order), or indexing throws
     * ArrayIndexOutOfBoundsException. The address is built and attached only after the loop, so it
     * reflects every address attribute in the row.
     */
    public static void fillLocationBuilderFromAttributes(iLocationInfo$TiLocationInfoAttributeValue[] values, SigAddress2Builder addressBuilder, SigLocation2Builder locationBuilder, EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> attributes) {
        try {
            int i = 0;
            Iterator<LocationInfoHandler.LocationInfoQueryAttributes> it = attributes.iterator();
            while (true) {
                int index = i;
                if (!it.hasNext()) {
                    break;
                }
                LocationInfoHandler.LocationInfoQueryAttributes next = it.next();
                applyLocationAttribute(next, locationBuilder, addressBuilder, values[index]);
                i = index + 1;
            }
            locationBuilder.setAddress(addressBuilder.build());
        } catch (ReflectionBadParameterException e) {
            throw new TaskException(e);
        }
    }

    public static iLocationInfo$TiLocationInfoReferencePoint createReferencePoint(Wgs84Coordinate coordinate) {
        // Wraps the coordinate as a latitude/longitude pair, in the same order the
        // around-coordinate search area uses.
        return iLocationInfo$TiLocationInfoReferencePoint.EiLocationInfoReferencePointTypeCoordinatePair(new iLocationInfo$TiLocationInfoWGS84CoordinatePair(coordinate.getLatitude(), coordinate.getLongitude()));
    }

    /**
     * Returns null unless STRAIGHT_LINE_DISTANCE is in the set. The index still advances for every
     * attribute, so the distance is read from its own position; an EnumSet holds that attribute at
     * most once.
     */
    public static SigLocation2$SigLocation2Info buildLocationInfoFromAttributes(SigLocation2 location, iLocationInfo$TiLocationInfoAttributeValue[] values, EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> attributes) {
        try {
            SigLocation2$SigLocation2Info locationInfo = null;
            int i = 0;
            Iterator<LocationInfoHandler.LocationInfoQueryAttributes> it = attributes.iterator();
            while (true) {
                int index = i;
                if (!it.hasNext()) {
                    return locationInfo;
                }
                LocationInfoHandler.LocationInfoQueryAttributes next = it.next();
                switch (next) {
                    case STRAIGHT_LINE_DISTANCE:
                        locationInfo = new SigLocation2$SigLocation2Info(location, (int) getUnsignedInt32Value(values[index]));
                        break;
                    default:
                        break;
                }
                i = index + 1;
            }
        } catch (ReflectionBadParameterException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Only STATE_ABBREVIATION and STATE_NAME are accepted, and any other attribute throws
     * TaskException. Each field keeps its initial value when its attribute is absent, and a Nil
     * value replaces it with null. For example, the set {STATE_NAME} leaves stateAbbreviation at
     * its initial value.
     */
    public static MapArea buildStateMapAreaFromAttributes(String parentAreaId, EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> attributes, iLocationInfo$TiLocationInfoAttributeValue[] values) {
        try {
            String stateName = "";
            String stateAbbreviation = "";
            int i = 0;
            Iterator<LocationInfoHandler.LocationInfoQueryAttributes> it = attributes.iterator();
            while (true) {
                int index = i;
                if (!it.hasNext()) {
                    return new SigMapArea("", stateName, parentAreaId, stateAbbreviation);
                }
                LocationInfoHandler.LocationInfoQueryAttributes next = it.next();
                switch (next) {
                    case STATE_ABBREVIATION:
                        stateAbbreviation = getStringValue(values[index]);
                        break;
                    case STATE_NAME:
                        stateName = getStringValue(values[index]);
                        break;
                    default:
                        // This throws TaskException directly, unlike the getters'
                        // IllegalArgumentException, so callers see the same exception type as for
                        // wrapped reflection errors.
                        throw new TaskException("Unknown attribute " + next);
                }
                i = index + 1;
            }
        } catch (ReflectionBadParameterException e) {
            throw new TaskException(e);
        }
    }
}
