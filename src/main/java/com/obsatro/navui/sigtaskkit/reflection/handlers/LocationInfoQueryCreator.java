/*
 * Builds location-info queries and starts them through the LocationInfoInternals handler. Each
 * public request method fills a QueryInfoBuilder with a table id, where and order strings, a
 * search area, an attribute set and result limits. It then wraps that in a
 * PolicyLocationInfoQueryBuilder whose policies turn rows into callbacks. The static attribute
 * sets choose which columns each kind of request reads, and the where-string helpers turn names,
 * categories and handles into filter terms. Inserts, renames and clones go through execute and
 * action-complete policies instead of row policies. Favourite and recent lookups can be answered
 * from per-table LocationInfoTableCache instances, which exist only after setLocationProvider and
 * answer only while cacheEnabled is true; the motion listener callback drives that flag, and map
 * and deletion events update or invalidate the caches.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals.LocationInfoQuery;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals.QueryHandle;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.location.LocationInfoTableCache;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoHandler.LocationInfoQueryAttributes;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueries.PolicyLocationInfoQueryBuilder;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueries.QueryInfoBuilder;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueries.QueryRowLocationInfoPolicy;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.sigtaskkit.utils.SpeedUtils;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DistanceUtils;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationAddressCallback;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationRouteOffsetCallback;
import com.obsatro.navui.sigtaskkit.location.SigLocation2$SigLocation2Info;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationAddedCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiCountCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiDetailedInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiIconSetIdCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationPopulatedCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationTableCountCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationUpdatedCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$StateInfoCallback;
import com.obsatro.navui.taskkit.location.LocationStorageFolders$MarkReason;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoKeyValuePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;

public final class LocationInfoQueryCreator implements RouteGuidanceTask$CurrentMotionListener {

    /**
     * Handler obtained in the constructor from the task context. Request methods pass each built
     * LocationInfoQuery to its startQuery, location releases go to it, and initTableCache hands
     * the same instance to each table cache.
     */
    final LocationInfoInternals internals;
    /**
     * Null from construction until setLocationProvider runs. Row policies, the category lookups in
     * buildPoiTypeWhere and the table caches all receive this reference, so requests that use it
     * need the provider set first. buildPoiTypeWhere dereferences it directly whenever a category
     * is given.
     */
    private LocationProvider locationProvider;

    /**
     * Every LocationInfoQueryAttributes constant declared from LOCATION_HANDLE through CROSSING
     * inclusive, so its contents follow the enum's declaration order and constants declared
     * outside that range are left out. Used for the single-row lookups by coordinate, by handle
     * and for the current position.
     */
    public static final EnumSet<LocationInfoQueryAttributes> allAttributes =
            EnumSet.range(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.CROSSING);

    /**
     * Minimal row shape of handle, name and both the raw and map-matched coordinate; several sets
     * below start as copies of it.
     */
    public static final EnumSet<LocationInfoQueryAttributes> basicAttributes = EnumSet
            .of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.NAME, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW);

    /**
     * copyOf snapshots basicAttributes at this point of class initialisation, and the static block
     * after it then adds DETAILED_DATA. Static initialisers run in textual order, so moving a
     * block above the copy that extends its set would change which sets receive the extra
     * attribute.
     */
    public static final EnumSet<LocationInfoQueryAttributes> detailedBasicAttributes = EnumSet.copyOf(basicAttributes);

    static {
        detailedBasicAttributes.add(LocationInfoQueryAttributes.DETAILED_DATA);
    }

    /**
     * Basic attributes plus LOCATION_TYPE. getLocationsByFolder reads this set for table 3, and it
     * is one half of cacheTypedAttributes.
     */
    public static final EnumSet<LocationInfoQueryAttributes> poiAttributes = EnumSet.copyOf(basicAttributes);

    static {
        poiAttributes.add(LocationInfoQueryAttributes.LOCATION_TYPE);
    }

    /**
     * The set getLocationsByFolder chooses for table 15, the same table addMarkedLocation inserts
     * into, so listed marked entries carry their raw coordinate and time data.
     */
    public static final EnumSet<LocationInfoQueryAttributes> timestampAttributes = EnumSet
            .of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW, LocationInfoQueryAttributes.TIMESTAMP,
                    LocationInfoQueryAttributes.TIMEZONE);

    /**
     * Fourteen members covering handle, the address parts and both coordinates. Used by
     * getQuickLocationByCoordinate and as the base of addressNameAttributes and
     * addressUuidAttributes; fullAddressAttributes below lists the same fourteen members.
     */
    public static final EnumSet<LocationInfoQueryAttributes> addressAttributes = EnumSet
            .of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.COUNTRY_NAME, LocationInfoQueryAttributes.COUNTRY_ISO,
                    LocationInfoQueryAttributes.PROVINCE_NAME, LocationInfoQueryAttributes.DISTRICT_NAME, LocationInfoQueryAttributes.STATE_NAME,
                    LocationInfoQueryAttributes.STATE_ABBREVIATION, LocationInfoQueryAttributes.COUNTY_NAME, LocationInfoQueryAttributes.CITY_NAME,
                    LocationInfoQueryAttributes.STREET_NAME, LocationInfoQueryAttributes.POSTAL_CODE, LocationInfoQueryAttributes.HOUSE_NUMBER,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED);

    /**
     * Address parts only, without LOCATION_HANDLE or coordinates. populateLocation reads these for
     * a marked location by searching around its raw coordinate instead of by handle.
     */
    public static final EnumSet<LocationInfoQueryAttributes> localityAttributes = EnumSet
            .of(LocationInfoQueryAttributes.LOCALITY_NAME, LocationInfoQueryAttributes.CITY_NAME,
                    LocationInfoQueryAttributes.POSTAL_CODE, LocationInfoQueryAttributes.COUNTRY_NAME, LocationInfoQueryAttributes.COUNTRY_ISO,
                    LocationInfoQueryAttributes.PROVINCE_NAME, LocationInfoQueryAttributes.STATE_NAME, LocationInfoQueryAttributes.STATE_ABBREVIATION,
                    LocationInfoQueryAttributes.DISTRICT_NAME, LocationInfoQueryAttributes.STREET_NAME);

    /**
     * localityAttributes plus handle, building, apartment and house number, so each row that
     * addressQuery returns for a batch of handles also carries its own handle.
     */
    public static final EnumSet<LocationInfoQueryAttributes> extendedLocalityAttributes = EnumSet.copyOf(localityAttributes);

    static {
        extendedLocalityAttributes.add(LocationInfoQueryAttributes.LOCATION_HANDLE);
        extendedLocalityAttributes.add(LocationInfoQueryAttributes.BUILDING_NAME);
        extendedLocalityAttributes.add(LocationInfoQueryAttributes.APARTMENT_NAME);
        extendedLocalityAttributes.add(LocationInfoQueryAttributes.HOUSE_NUMBER);
    }

    /**
     * addressAttributes plus NAME. populateLocation uses it for favourite and recent locations,
     * and poiIconAttributes and categoryNameAttributes build on it.
     */
    public static final EnumSet<LocationInfoQueryAttributes> addressNameAttributes = EnumSet.copyOf(addressAttributes);

    static {
        addressNameAttributes.add(LocationInfoQueryAttributes.NAME);
    }

    /**
     * basicAttributes already holds NAME, so adding it again leaves the set unchanged. The eight
     * other additions bring distance, the address parts and LOCATION_TYPE. Both near-location
     * table searches and both cache attribute sets use this set.
     */
    public static final EnumSet<LocationInfoQueryAttributes> nearbyAttributes = EnumSet.copyOf(basicAttributes);

    static {
        nearbyAttributes.add(LocationInfoQueryAttributes.NAME);
        nearbyAttributes.add(LocationInfoQueryAttributes.STRAIGHT_LINE_DISTANCE);
        nearbyAttributes.add(LocationInfoQueryAttributes.COUNTRY_NAME);
        nearbyAttributes.add(LocationInfoQueryAttributes.COUNTRY_ISO);
        nearbyAttributes.add(LocationInfoQueryAttributes.STREET_NAME);
        nearbyAttributes.add(LocationInfoQueryAttributes.HOUSE_NUMBER);
        nearbyAttributes.add(LocationInfoQueryAttributes.CITY_NAME);
        nearbyAttributes.add(LocationInfoQueryAttributes.POSTAL_CODE);
        nearbyAttributes.add(LocationInfoQueryAttributes.LOCATION_TYPE);
    }

    /**
     * Private base for POI result rows: addressNameAttributes plus distance, icon set id, category
     * value and detailed data. The SigPoiCategory overload of createPoisNearLocationQuery reads
     * exactly this set.
     */
    private static final EnumSet<LocationInfoQueryAttributes> poiIconAttributes = EnumSet.copyOf(addressNameAttributes);

    static {
        poiIconAttributes.add(LocationInfoQueryAttributes.STRAIGHT_LINE_DISTANCE);
        poiIconAttributes.add(LocationInfoQueryAttributes.ICON_SET_ID);
        poiIconAttributes.add(LocationInfoQueryAttributes.CATEGORY_VALUE);
        poiIconAttributes.add(LocationInfoQueryAttributes.DETAILED_DATA);
    }

    /**
     * basicAttributes plus LABELS. getLocationsByFolder falls back to it when the table is not 15
     * or 16, not 3, and not the marked-POI fallback.
     */
    public static final EnumSet<LocationInfoQueryAttributes> labelledAttributes = EnumSet.copyOf(basicAttributes);

    static {
        labelledAttributes.add(LocationInfoQueryAttributes.LABELS);
    }

    /**
     * Copied after the static block for poiIconAttributes has run, so it holds all of that set
     * plus NAMED_ATTRIBUTES. The CategoryType overload of createPoisNearLocationQuery reads it.
     */
    public static final EnumSet<LocationInfoQueryAttributes> namedPoiAttributes = EnumSet.copyOf(poiIconAttributes);

    static {
        namedPoiAttributes.add(LocationInfoQueryAttributes.NAMED_ATTRIBUTES);
    }

    /**
     * addressAttributes plus NAME and LOCATION_UUID, so a row can be matched back to a stored
     * location by its UUID as well as by its handle.
     */
    public static final EnumSet<LocationInfoQueryAttributes> addressUuidAttributes = EnumSet.copyOf(addressAttributes);

    static {
        addressUuidAttributes.add(LocationInfoQueryAttributes.NAME);
        addressUuidAttributes.add(LocationInfoQueryAttributes.LOCATION_UUID);
    }

    /**
     * addressNameAttributes plus CATEGORY_VALUE. Read for single POI lookups by handle and for the
     * marked-POI folder listing.
     */
    public static final EnumSet<LocationInfoQueryAttributes> categoryNameAttributes = EnumSet.copyOf(addressNameAttributes);

    static {
        categoryNameAttributes.add(LocationInfoQueryAttributes.CATEGORY_VALUE);
    }

    /**
     * Private base for the address searches. addressSearch and uniqueAddressSearch copy it before
     * adding STREET_NAME, and postalCityAttributes copies it, so the shared set itself is never
     * changed per request.
     */
    private static final EnumSet<LocationInfoQueryAttributes> cityCountryAttributes =
            EnumSet.of(LocationInfoQueryAttributes.CITY_NAME, LocationInfoQueryAttributes.COUNTRY_ISO,
                    LocationInfoQueryAttributes.COUNTRY_NAME, LocationInfoQueryAttributes.LOCATION_HANDLE,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW, LocationInfoQueryAttributes.PROVINCE_NAME,
                    LocationInfoQueryAttributes.STATE_NAME, LocationInfoQueryAttributes.STATE_ABBREVIATION,
                    LocationInfoQueryAttributes.DISTRICT_NAME, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED);

    /**
     * cityCountryAttributes plus POSTAL_CODE. postCodeSearch copies it before it may add
     * STREET_NAME.
     */
    public static final EnumSet<LocationInfoQueryAttributes> postalCityAttributes = EnumSet.copyOf(cityCountryAttributes);

    static {
        postalCityAttributes.add(LocationInfoQueryAttributes.POSTAL_CODE);
    }

    /**
     * Row shape for POIs along a route, including DRIVING_OFFSET_ON_ROUTE and DRIVING_DISTANCE.
     * routePoiQuery orders its rows by that offset, and poiPopulateQuery reuses the set for a
     * single POI looked up by handle.
     */
    public static final EnumSet<LocationInfoQueryAttributes> routeOffsetAttributes =
            EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.DRIVING_OFFSET_ON_ROUTE,
                    LocationInfoQueryAttributes.CATEGORY_VALUE, LocationInfoQueryAttributes.COUNTRY_NAME,
                    LocationInfoQueryAttributes.COUNTRY_ISO, LocationInfoQueryAttributes.DRIVING_DISTANCE,
                    LocationInfoQueryAttributes.CITY_NAME, LocationInfoQueryAttributes.STREET_NAME, LocationInfoQueryAttributes.NAME,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED,
                    LocationInfoQueryAttributes.ICON_SET_ID, LocationInfoQueryAttributes.DETAILED_DATA);

    /**
     * Rows read from table 16 by getLocationsByFolder. The set is folded into
     * cacheLocationAttributes so cached table 16 rows carry the same columns.
     */
    public static final EnumSet<LocationInfoQueryAttributes> folderLocationAttributes =
            EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.NAME, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW,
                    LocationInfoQueryAttributes.LOCATION_TYPE, LocationInfoQueryAttributes.LOCATION_UUID);

    /**
     * Handle, source table and name, read from table 12 by populateLocationsByHandle. That query's
     * policy also receives the creator and the handle list.
     */
    static final EnumSet<LocationInfoQueryAttributes> sourceTableAttributes = EnumSet
            .of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.SOURCE_TABLE, LocationInfoQueryAttributes.NAME);

    /**
     * Handle, house number, street, city, ISO code and both coordinates. findHouseNumbersOnStreet
     * reads it, and so does getLocationByHandleFromTable for whatever table id its caller passes.
     */
    public static final EnumSet<LocationInfoQueryAttributes> houseNumberAttributes =
            EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.HOUSE_NUMBER, LocationInfoQueryAttributes.STREET_NAME,
                    LocationInfoQueryAttributes.CITY_NAME, LocationInfoQueryAttributes.COUNTRY_ISO, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED);

    /**
     * Read by findCrossingsOnStreet. CROSSING is both requested here and the column that method's
     * LIKE term filters on.
     */
    public static final EnumSet<LocationInfoQueryAttributes> crossingAttributes =
            EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.STREET_NAME, LocationInfoQueryAttributes.CITY_NAME,
                    LocationInfoQueryAttributes.COUNTRY_ISO, LocationInfoQueryAttributes.COUNTRY_NAME, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW, LocationInfoQueryAttributes.CROSSING);

    /**
     * Handle, ISO code, country name and state abbreviation, read by getCountryByCoordinate.
     */
    public static final EnumSet<LocationInfoQueryAttributes> countryAttributes = EnumSet
            .of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.COUNTRY_ISO, LocationInfoQueryAttributes.COUNTRY_NAME,
                    LocationInfoQueryAttributes.STATE_ABBREVIATION);

    /**
     * Handle and both coordinates only, for getCoordinatesByHandle and
     * getCurrentDepartureLocation.
     */
    public static final EnumSet<LocationInfoQueryAttributes> coordinateAttributes =
            EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED);

    /**
     * Raw coordinate plus COUNTRY_ISO, without the map-matched pair, for the batch lookup
     * getCoordinatesByHandles.
     */
    public static final EnumSet<LocationInfoQueryAttributes> coordinateIsoAttributes = EnumSet
            .of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW, LocationInfoQueryAttributes.COUNTRY_ISO);

    /**
     * Single-column sets without LOCATION_HANDLE: poiIconSetIdQuery and getPoiDetailedInformation
     * read only the icon set id or only the detailed data.
     */
    public static final EnumSet<LocationInfoQueryAttributes> iconSetIdAttributes = EnumSet.of(LocationInfoQueryAttributes.ICON_SET_ID);

    public static final EnumSet<LocationInfoQueryAttributes> detailedDataAttributes = EnumSet.of(LocationInfoQueryAttributes.DETAILED_DATA);

    /**
     * Handle plus driving offset, read from table 12 across a whole route by routeOffsetQuery.
     */
    static final EnumSet<LocationInfoQueryAttributes> drivingOffsetAttributes =
            EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.DRIVING_OFFSET_ON_ROUTE);

    /**
     * Columns read from table 8 by the local-search POI query. It requests phone number, address,
     * business id, the sponsored flag and provider logo, which no other set here asks for.
     */
    static final EnumSet<LocationInfoQueryAttributes> poiDetailAttributes =
            EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED, LocationInfoQueryAttributes.STRAIGHT_LINE_DISTANCE,
                    LocationInfoQueryAttributes.NAME, LocationInfoQueryAttributes.PHONE_NUMBER, LocationInfoQueryAttributes.ADDRESS,
                    LocationInfoQueryAttributes.BUSINESS_ID, LocationInfoQueryAttributes.SPONSORED, LocationInfoQueryAttributes.PROVIDER_LOGO,
                    LocationInfoQueryAttributes.DETAILED_DATA);

    /**
     * Used by the getLocationByCoordinate overload that takes maxResults, so each of the several
     * rows comes back with a full address and both coordinates.
     */
    public static final EnumSet<LocationInfoQueryAttributes> fullAddressAttributes =
            EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.COUNTRY_NAME, LocationInfoQueryAttributes.COUNTRY_ISO,
                    LocationInfoQueryAttributes.PROVINCE_NAME, LocationInfoQueryAttributes.DISTRICT_NAME, LocationInfoQueryAttributes.STATE_NAME,
                    LocationInfoQueryAttributes.STATE_ABBREVIATION, LocationInfoQueryAttributes.COUNTY_NAME, LocationInfoQueryAttributes.CITY_NAME,
                    LocationInfoQueryAttributes.STREET_NAME, LocationInfoQueryAttributes.POSTAL_CODE, LocationInfoQueryAttributes.HOUSE_NUMBER,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED);

    /**
     * Twenty attributes read by getLocationByUUID from table 3 or 16. They combine name, detailed
     * data, every locality part, location type and UUID in one row.
     */
    public static final EnumSet<LocationInfoQueryAttributes> uuidLookupAttributes =
            EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE, LocationInfoQueryAttributes.NAME,
                    LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_MAP_MATCHED, LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW,
                    LocationInfoQueryAttributes.DETAILED_DATA, LocationInfoQueryAttributes.BUILDING_NAME, LocationInfoQueryAttributes.APARTMENT_NAME,
                    LocationInfoQueryAttributes.LOCALITY_NAME, LocationInfoQueryAttributes.CITY_NAME, LocationInfoQueryAttributes.POSTAL_CODE,
                    LocationInfoQueryAttributes.COUNTRY_NAME, LocationInfoQueryAttributes.COUNTRY_ISO, LocationInfoQueryAttributes.PROVINCE_NAME,
                    LocationInfoQueryAttributes.STATE_NAME, LocationInfoQueryAttributes.STATE_ABBREVIATION, LocationInfoQueryAttributes.DISTRICT_NAME,
                    LocationInfoQueryAttributes.STREET_NAME, LocationInfoQueryAttributes.HOUSE_NUMBER, LocationInfoQueryAttributes.LOCATION_TYPE,
                    LocationInfoQueryAttributes.LOCATION_UUID);

    /**
     * Columns loaded into the table 16 cache. Because it holds both folderLocationAttributes and
     * nearbyAttributes, a cached row has every column that getLocationsByFolder and
     * findFavoritesNearLocation would otherwise query for table 16.
     */
    private static final EnumSet<LocationInfoQueryAttributes> cacheLocationAttributes;

    static {
        // Built with noneOf and addAll once the three source sets above are complete. The union
        // has fourteen members: the five folder columns, LABELS and the map-matched coordinate
        // from the labelled set, and seven more from the nearby set.
        cacheLocationAttributes = EnumSet.noneOf(LocationInfoQueryAttributes.class);
        cacheLocationAttributes.addAll(folderLocationAttributes);
        cacheLocationAttributes.addAll(labelledAttributes);
        cacheLocationAttributes.addAll(nearbyAttributes);
    }

    /**
     * Columns loaded into the table 3 cache. nearbyAttributes already contains every member of
     * poiAttributes, so as declared the union equals nearbyAttributes, which is what
     * findRecentDestinationsNearLocation queries when the cache misses.
     */
    private static final EnumSet<LocationInfoQueryAttributes> cacheTypedAttributes;

    static {
        cacheTypedAttributes = EnumSet.noneOf(LocationInfoQueryAttributes.class);
        cacheTypedAttributes.addAll(poiAttributes);
        cacheTypedAttributes.addAll(nearbyAttributes);
    }

    /**
     * Filters cached locations by straight line distance, name prefix and, optionally, favourite/home/work type,
     * stopping once maxResults entries are collected.
     */
    private static List<SigLocation2$SigLocation2Info> findLocationsNearCoordinate(final Wgs84Coordinate coordinate, final int radius, final String searchString,
            final boolean excludeFavorites, final int maxResults, final List<SigLocation2> locations) {
        final List<SigLocation2$SigLocation2Info> results = new ArrayList<SigLocation2$SigLocation2Info>(locations.size());
        // Results keep the order of the input list. Nothing here sorts by distance, unlike the
        // query path, which orders rows by STRAIGHT_LINE_DISTANCE.
        for (final SigLocation2 location : locations) {
            // The distance is rounded to a whole number before the comparison. With radius 500, a
            // location 499.4 away rounds to 499 and passes, while one 499.6 away rounds to 500 and
            // fails the strict less-than test.
            final int distance = Math.round(DistanceUtils.computeDistance(coordinate, location.getCoordinate()));
            // A radius of zero or below turns off the distance filter. Once maxResults entries are
            // collected every later location fails this test, so the loop keeps running but adds
            // nothing; a maxResults of zero or below yields an empty list.
            if (results.size() < maxResults && (distance < radius || radius <= 0)) {
                final String name = location.getName();
                // The prefix match ignores case, and a null or empty search string matches every
                // entry. A name is read only when the search string is non-empty.
                if (searchString == null || searchString.length() == 0 || (name.length() >= searchString.length()
                        && name.substring(0, searchString.length()).equalsIgnoreCase(searchString))) {
                    // findFavoritesNearLocation passes false here and
                    // findRecentDestinationsNearLocation passes its excludeTypes flag. When set,
                    // FAVORITE, HOME and WORK types are skipped, and a location with a null type
                    // is kept.
                    if (excludeFavorites) {
                        boolean isFavoriteType;
                        if (location.getLocationType() != null) {
                            switch (location.getLocationType()) {
                                case FAVORITE:
                                case HOME:
                                case WORK:
                                    isFavoriteType = true;
                                    break;
                                default:
                                    isFavoriteType = false;
                                    break;
                            }
                        } else {
                            isFavoriteType = false;
                        }
                        if (isFavoriteType) {
                            continue;
                        }
                    }
                    // The rounded distance travels with the location in its SigLocation2Info
                    // wrapper, so callers get the same value the radius test used.
                    results.add(new SigLocation2$SigLocation2Info(location, distance));
                }
            }
        }
        return results;
    }

    /**
     * Builds the where string for CategoryType searches. A category with children is replaced by
     * one equality term per child category code, each added with the OR operator, so any child
     * code matches; a category with no children gives a single equality term on its own code. A
     * null category adds no category term.
     */
    private static String buildPoiTypeWhere(final String searchString, final CategoryType category, final LocationProvider locationProvider) {
        if (Log.verboseEnabled) {
            new StringBuilder("Poi category: searchString ").append(searchString).append(" category ").append(category);
        }
        WhereStringBuilder whereStringBuilder = new WhereStringBuilder();
        if (category != null) {
            final CategoryType[] childCategories = locationProvider.getChildCategories(category);
            if (childCategories.length > 0) {
                for (CategoryType cat : childCategories) {
                    whereStringBuilder.addIntTerm(LocationInfoQueryAttributes.STANDARD_CATEGORY_ID.getParamName(), WhereStringBuilder$Comparison.EQUAL,
                            locationProvider.getPoiCategoryCode(cat), WhereStringBuilder$Operator.OR);
                }
            } else {
                whereStringBuilder.addIntTerm(LocationInfoQueryAttributes.STANDARD_CATEGORY_ID.getParamName(), WhereStringBuilder$Comparison.EQUAL,
                        locationProvider.getPoiCategoryCode(category));
            }
        }
        // A non-empty search string adds a substring match on NAME. Searching cafe yields the
        // pattern %cafe%, which matches the text anywhere in the name rather than only at its
        // start.
        if (ComparisonUtil.isNotEmpty(searchString)) {
            whereStringBuilder.addQuotedTerm(LocationInfoQueryAttributes.NAME.getParamName(), WhereStringBuilder$Comparison.LIKE, "%" + searchString + "%");
        }
        return whereStringBuilder.toString();
    }

    /**
     * Same shape as buildPoiTypeWhere for SigPoiCategory searches, but the category is matched on
     * CATEGORY_VALUE as a quoted string and is not expanded into children. A category code of 42
     * becomes a quoted "42" equality term.
     */
    private static String buildPoiCategoryWhere(final String searchString, final SigPoiCategory category) {
        if (Log.verboseEnabled) {
            new StringBuilder("Poi category: searchString ").append(searchString).append(" category ").append(category);
        }
        WhereStringBuilder whereStringBuilder = new WhereStringBuilder();
        if (category != null) {
            whereStringBuilder.addQuotedTerm(LocationInfoQueryAttributes.CATEGORY_VALUE.getParamName(), WhereStringBuilder$Comparison.EQUAL,
                    String.valueOf(category.getCategoryCode()));
        }
        if (ComparisonUtil.isNotEmpty(searchString)) {
            whereStringBuilder.addQuotedTerm(LocationInfoQueryAttributes.NAME.getParamName(), WhereStringBuilder$Comparison.LIKE, "%" + searchString + "%");
        }
        return whereStringBuilder.toString();
    }

    /**
     * Equality filter on LOCATION_HANDLE for the single-handle lookups; the long goes in as a
     * numeric term, not a quoted string.
     */
    private static String buildHandleWhere(long handle) {
        WhereStringBuilder whereStringBuilder = new WhereStringBuilder();
        whereStringBuilder.addLongTerm(LocationInfoQueryAttributes.LOCATION_HANDLE.getParamName(), WhereStringBuilder$Comparison.EQUAL, handle);
        return whereStringBuilder.toString();
    }

    /**
     * Joins the handles with commas into an IN term: the list 12, 34, 56 gives the raw text
     * (12,34,56). The last handle is appended after the loop, so no trailing comma is left. The
     * list must hold at least one handle; with none, handles.get(-1) throws
     * IndexOutOfBoundsException before any query is built.
     */
    private static String buildHandleListWhere(List<Long> handles) {
        final int locations = handles.size();
        StringBuilder locs = new StringBuilder();
        for (int i = 0; i < locations - 1; i++) {
            locs.append(handles.get(i)).append(",");
        }
        locs.append(handles.get(locations - 1));
        WhereStringBuilder whereStringBuilder = new WhereStringBuilder();
        // addRawTerm is used because the parenthesised list is already formatted and must not be
        // quoted as one string.
        whereStringBuilder.addRawTerm(LocationInfoQueryAttributes.LOCATION_HANDLE.getParamName(), WhereStringBuilder$Comparison.IN,
                "(" + locs.toString() + ")");
        return whereStringBuilder.toString();
    }

    /**
     * Builds an insert rather than a row query. Only the table id is set on the query info, and
     * the execute policy carries the attribute values to write. The action-complete policy
     * receives this creator, the callback and the token. addLocation, reportSafetyCamera and
     * addMarkedLocation all go through here.
     */
    private LocationInfoQuery addLocationQuery(short tableId, iLocationInfo$TiLocationInfoAttribute[] attrs, LocationInfoManager$LocationAddedCallback callback, int token) {

        QueryInfoBuilder queryBuilder = new QueryInfoBuilder();
        queryBuilder.setTableId(tableId);
        PolicyLocationInfoQueryBuilder queryBuilder2 = new PolicyLocationInfoQueryBuilder();
        queryBuilder2.setQueryInfo(queryBuilder.build());
        queryBuilder2.setExecutePolicy(new LocationInfoQueryCreator$LocationAddExecutePolicy(attrs));
        queryBuilder2.setLocationActionCompletePolicy(new LocationInfoQueryCreator$LocationAddActionCompletePolicy(this, callback, token));
        return queryBuilder2.build();
    }

    /**
     * A single QueryRowPoiPolicy instance is registered as the row, complete and closed policy, so
     * one object sees the rows, the end and the closing of the query for this callback, token and
     * search session. The builder is returned unbuilt, and the caller calls build().
     */
    private PolicyLocationInfoQueryBuilder poiQueryBuilder(final LocationInfoQueries$QueryInfo queryInfo, final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token,
            long searchSessionIdentifier) {
        LocationInfoQueries.QueryRowPoiPolicy rowPoiPolicy = new LocationInfoQueries.QueryRowPoiPolicy(callback, locationProvider, token,
                searchSessionIdentifier);
        PolicyLocationInfoQueryBuilder poiQueryBuilder = new PolicyLocationInfoQueryBuilder();
        poiQueryBuilder.setQueryInfo(queryInfo);
        poiQueryBuilder.setQueryPolicy(rowPoiPolicy);
        poiQueryBuilder.setQueryCompletePolicy(rowPoiPolicy);
        poiQueryBuilder.setQueryClosedPolicy(rowPoiPolicy);
        return poiQueryBuilder;
    }

    /**
     * Location query with no folder path: it passes null as folderPath to
     * locationPathQueryBuilder.
     */
    private PolicyLocationInfoQueryBuilder locationQueryBuilder(LocationInfoQueries$QueryInfo queryInfo, LocationInfoManager$LocationInfoCallback callback, int token) {
        return locationPathQueryBuilder(queryInfo, callback, null, token);
    }

    /**
     * Same wiring as poiQueryBuilder, but with a QueryRowLocationPolicy that is also given the
     * folder path. getLocationByUUID supplies /Recent/ or / here.
     */
    final PolicyLocationInfoQueryBuilder locationPathQueryBuilder(LocationInfoQueries$QueryInfo queryInfo, LocationInfoManager$LocationInfoCallback callback, String folderPath, int token) {
        LocationInfoQueries.QueryRowLocationPolicy rowLocationPolicy = new LocationInfoQueries.QueryRowLocationPolicy(callback, locationProvider,
                folderPath, token);
        PolicyLocationInfoQueryBuilder locationQueryBuilder = new PolicyLocationInfoQueryBuilder();
        locationQueryBuilder.setQueryInfo(queryInfo);
        locationQueryBuilder.setQueryPolicy(rowLocationPolicy);
        locationQueryBuilder.setQueryCompletePolicy(rowLocationPolicy);
        locationQueryBuilder.setQueryClosedPolicy(rowLocationPolicy);
        return locationQueryBuilder;
    }

    /**
     * POI search along a route on table 5. Rows are ordered by DRIVING_OFFSET_ON_ROUTE ascending,
     * so they come back in driving order. The search area is built by createAroundRouteSearchArea
     * from the route handle, the two offsets and the radius, and the route is also stored on the
     * query info.
     */
    private LocationInfoQuery routePoiQuery(SigRoute route, String whereString, long startOffset, long endOffset, int radius,
            LocationInfoManager$LocationInfoPoiInfoCallback callback, int token, short pageSize, int maxResults, long searchSessionIdentifier) {
        QueryInfoBuilder queryInfoBuilder = new QueryInfoBuilder();
        queryInfoBuilder.setMaxResults(maxResults).setPageSize(pageSize).setTableId(5)
                .setOrderString(LocationInfoQueryAttributes.DRIVING_OFFSET_ON_ROUTE.getParamName() + " ASC").setWhereString(whereString).setRoute(route)
                .setSearchArea(LocationInfoUtils.createAroundRouteSearchArea(route.getRouteHandle(), startOffset, endOffset, radius))
                .setQueryAttributes(routeOffsetAttributes);
        PolicyLocationInfoQueryBuilder queryBuilder = poiQueryBuilder(queryInfoBuilder.build(), callback, token, searchSessionIdentifier);
        return queryBuilder.build();
    }

    /**
     * Counting query that asks table tableId for only the NAME column of at most 1000 rows.
     * LocationCountPolicy acts as both row and complete policy, so at most 1000 rows reach it.
     */
    static LocationInfoQuery tableCountQuery(final int tableId, final LocationInfoManager$LocationTableCountCallback callback) {
        QueryInfoBuilder countBuilder = new QueryInfoBuilder();
        countBuilder.setTableId(tableId).setMaxResults(1000).setQueryAttributes(EnumSet.of(LocationInfoQueryAttributes.NAME));
        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        LocationInfoQueryCreator$LocationCountPolicy countPolicy = new LocationInfoQueryCreator$LocationCountPolicy(tableId, callback);
        queryBuilder.setQueryInfo(countBuilder.build());
        queryBuilder.setQueryPolicy(countPolicy);
        queryBuilder.setQueryCompletePolicy(countPolicy);
        return queryBuilder.build();
    }

    /**
     * Looks up the table id of a folder path among the LocationFolders constants and stops at the
     * first match. Zero means no constant matched: addLocation, getLocationsByFolder and
     * folderQuery treat it as a cue to fall back, while getLocationByUUID and tableAddressSearch
     * reject it.
     */
    public static short getLocationFolderTableId(String folder) {
        short tableId = 0;

        for (LocationInfoQueryCreator$LocationFolders candidate : LocationInfoQueryCreator$LocationFolders.values()) {
            if (candidate.getFolder().equals(folder)) {
                tableId = candidate.getTableId();
                break;
            }
        }

        return tableId;
    }

    /**
     * Searches table 3 or 16 near a coordinate. A non-empty search string is a prefix match on
     * NAME, searchString followed by %, unlike the substring match used for POIs. Rows are ordered
     * by straight-line distance from the reference point.
     */
    public final LocationInfoQuery tableAddressSearch(final byte tableId, final Wgs84Coordinate coordinate, final String searchString, final int radius,
            final LocationInfoManager$LocationInfoInfoCallback callback, final int token, final short pageSize, final int maxResults,
            final EnumSet<LocationInfoQueryAttributes> attributes, final boolean excludeTypes) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setMaxResults(maxResults).setPageSize(pageSize).setTableId(tableId);

        WhereStringBuilder wsb = new WhereStringBuilder();
        if (ComparisonUtil.isNotEmpty(searchString)) {
            wsb.addQuotedTerm(LocationInfoQueryAttributes.NAME.getParamName(), WhereStringBuilder$Comparison.LIKE, searchString + "%");
        }
        // excludeTypes drops location types 2, 3 and 9, the values folderAttributeValue assigns to
        // /, /Home/ and /Work/ respectively.
        if (excludeTypes) {
            wsb.addIntTerm(LocationInfoQueryAttributes.LOCATION_TYPE.getParamName(), WhereStringBuilder$Comparison.NOT_EQUAL, 2);
            wsb.addIntTerm(LocationInfoQueryAttributes.LOCATION_TYPE.getParamName(), WhereStringBuilder$Comparison.NOT_EQUAL, 3);
            wsb.addIntTerm(LocationInfoQueryAttributes.LOCATION_TYPE.getParamName(), WhereStringBuilder$Comparison.NOT_EQUAL, 9);
        }
        builder.setWhereString(wsb.toString()).setOrderString(LocationInfoQueryAttributes.STRAIGHT_LINE_DISTANCE.getParamName())
                .setReferencePoint(LocationInfoUtils.createReferencePoint(coordinate)).setQueryAttributes(attributes);
        // Without a positive radius no search area is set, so only maxResults and the where string
        // bound the search.
        if (radius > 0) {
            builder.setSearchArea(LocationInfoUtils.createAroundCoordinateSearchAreaWithRadius(coordinate, radius));
        }

        String folderPath;
        // The folder path handed to the row policy depends only on the table id. Any id other than
        // 3 or 16 throws IllegalArgumentException here, after the query info was configured but
        // before anything is started.
        switch (tableId) {
            case 3:
                folderPath = "/Recent/";
                break;
            case 16:
                folderPath = "/";
                break;
            default:
                throw new IllegalArgumentException("Unexpected table id " + tableId);
        }
        LocationInfoQueries$QueryInfo queryInfo = builder.build();
        QueryRowLocationInfoPolicy queryPolicy = new QueryRowLocationInfoPolicy(callback, locationProvider, folderPath, token);
        PolicyLocationInfoQueryBuilder queryBuilder2 = new PolicyLocationInfoQueryBuilder();
        queryBuilder2.setQueryInfo(queryInfo);
        queryBuilder2.setQueryPolicy(queryPolicy);
        queryBuilder2.setQueryCompletePolicy(queryPolicy);
        queryBuilder2.setQueryClosedPolicy(queryPolicy);
        return queryBuilder2.build();
    }

    /**
     * Favourites search on table 16 with nearbyAttributes; location types are never excluded here
     * because false is passed.
     */
    public final LocationInfoQuery createFavoritesNearLocationQuery(final Wgs84Coordinate coordinate, String searchString, int radius,
            final LocationInfoManager$LocationInfoInfoCallback callback, final int token, final short pageSize, final int maxResults) {
        return tableAddressSearch((byte) 16, coordinate, searchString, radius, callback, token, pageSize, maxResults, LocationInfoQueryCreator.nearbyAttributes, false);
    }

    /**
     * Recent-destinations search on table 3 with nearbyAttributes, passing the caller's
     * excludeTypes through to the where string.
     */
    public final LocationInfoQuery createRecentDestinationsNearLocationQuery(final Wgs84Coordinate coordinate, String searchString, int radius,
            final LocationInfoManager$LocationInfoInfoCallback callback, final int token, final short pageSize, final boolean excludeTypes, final int maxResults) {
        return tableAddressSearch((byte) 3, coordinate, searchString, radius, callback, token, pageSize, maxResults, LocationInfoQueryCreator.nearbyAttributes, excludeTypes);
    }

    /**
     * Icon set id lookup for a batch of POI handles on table 5, allowing one row per handle. The
     * handle list also goes to PoiIconSetIdQueryPolicy, which serves as row and complete policy.
     */
    private static LocationInfoQuery poiIconSetIdQuery(List<Long> handles, final LocationInfoManager$LocationInfoPoiIconSetIdCallback callback) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(5).setWhereString(buildHandleListWhere(handles)).setMaxResults(handles.size())
                .setQueryAttributes(LocationInfoQueryCreator.iconSetIdAttributes);

        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        LocationInfoQueryCreator$PoiIconSetIdQueryPolicy policy = new LocationInfoQueryCreator$PoiIconSetIdQueryPolicy(handles, callback);
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setQueryPolicy(policy);
        queryBuilder.setQueryCompletePolicy(policy);
        return queryBuilder.build();
    }

    public final void getPoiIconSetIds(final List<Poi2> pois, final LocationInfoManager$LocationInfoPoiIconSetIdCallback callback) {
        if (Log.entryEnabled) {
            new StringBuilder("getPoiIconSetIds(), callback: ").append(callback);
        }
        requireNotNull(pois, "pois");
        requireNotNull(callback, "callback");

        List<Long> handleList = new ArrayList<Long>(pois.size());
        Poi2 poi;
        // The for-loop update clause adds each handle after the body has read the next element, so
        // the list ends with one handle per POI in input order. Every element must be a SigPoi2 or
        // the cast throws ClassCastException, and an empty list reaches buildHandleListWhere with
        // no handles.
        for (Iterator<Poi2> iterator = pois.iterator(); iterator.hasNext(); handleList.add(Long.valueOf(((SigPoi2) poi).getHandle()))) {
            poi = iterator.next();
        }
        LocationInfoQuery query = poiIconSetIdQuery(handleList, callback);
        internals.startQuery(query);
    }

    private static String proximityOrderString() {
        return LocationInfoQueryAttributes.PROXIMITY_MATCH.getParamName() + " ASC";
    }

    /**
     * Reverse lookup on table 11 in the area createAroundCoordinateSearchArea builds around the
     * coordinate, with no radius argument. maxResults and the attribute set vary by caller.
     */
    private LocationInfoQuery coordinateQuery(final Wgs84Coordinate coordinate, final EnumSet<LocationInfoQueryAttributes> attributes,
            final int maxResults, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(11).setMaxResults(maxResults).setQueryAttributes(attributes).setSearchArea(LocationInfoUtils
                .createAroundCoordinateSearchArea(coordinate));
        PolicyLocationInfoQueryBuilder queryBuilder = locationQueryBuilder(builder.build(), callback, token);
        return queryBuilder.build();
    }

    /**
     * Single-row lookup of a handle in the given table through a location row policy with no
     * folder path.
     */
    final LocationInfoQuery handleQuery(final long handle, final byte tableId,
            final EnumSet<LocationInfoQueryAttributes> attributes, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(tableId).setMaxResults(1).setQueryAttributes(attributes).setWhereString(buildHandleWhere(handle));
        PolicyLocationInfoQueryBuilder queryBuilder = locationQueryBuilder(builder.build(), callback, token);
        return queryBuilder.build();
    }

    /**
     * Single-row lookup of a handle in a LocationFolders table; a null attribute set falls back to
     * the folder's default set. LocationHandleFromFolderPolicy gets the folder path and acts as
     * row and complete policy; no closed policy is set.
     */
    final LocationInfoQuery folderHandleQuery(final long handle, final LocationInfoQueryCreator$LocationFolders folder, final LocationInfoManager$LocationInfoCallback callback,
            final int token, EnumSet<LocationInfoQueryAttributes> attributes) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(folder.getTableId()).setQueryAttributes(attributes != null ? attributes : folder.getDefaultAttributeSet()).setMaxResults(1)
                .setWhereString(buildHandleWhere(handle));
        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        LocationInfoQueryCreator$LocationHandleFromFolderPolicy policy = new LocationInfoQueryCreator$LocationHandleFromFolderPolicy(folder.getFolder(), callback, locationProvider, token);
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setQueryCompletePolicy(policy);
        queryBuilder.setQueryPolicy(policy);
        return queryBuilder.build();
    }

    /**
     * Lists the locations of a folder, up to 1000 rows. The table id comes from the folder map; if
     * no entry matches, /li_POIs goes to table 5 and any other folder goes to table 16.
     */
    private LocationInfoQuery folderQuery(final String folder, final LocationInfoManager$LocationInfoCallback callback, final int token,
            EnumSet<LocationInfoQueryAttributes> attrs) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        short tableId = getLocationFolderTableId(folder);
        builder.setTableId(tableId != 0 ? tableId : "/li_POIs".equals(folder) ? 5 : 16).setQueryAttributes(attrs).setMaxResults(1000);
        // Only folders mapped to table 16 are filtered by LOCATION_TYPE. The folder therefore has
        // to be "/", "/Home/" or "/Work/", otherwise folderAttributeValue throws
        // IllegalArgumentException. Other folders, including the marked POI table 5 and the
        // table 16 fallback, return up to 1000 rows with no where string.
        if (tableId == 16) {
            // Home and work lookups are cut to a single row before the type filter is added.
            if ("/Home/".equals(folder) || "/Work/".equals(folder)) {
                builder.setMaxResults(1);
            }
            try {
                // For /Work/ the type is 9, so the where string becomes LOCATION_TYPE equal to 9.
                // The unsigned value is read back as a long for addLongTerm.
                iLocationInfo$TiLocationInfoAttributeValue at = folderAttributeValue(folder);
                long type = at.getEiLocationInfoAttributeTypeUnsignedInt32();
                WhereStringBuilder wsb = new WhereStringBuilder();
                wsb.addLongTerm(LocationInfoQueryAttributes.LOCATION_TYPE.getParamName(), WhereStringBuilder$Comparison.EQUAL, type);
                builder.setWhereString(wsb.toString());
            } catch (ReflectionBadParameterException e) {
                // The reflection layer's checked exception is rethrown as TaskException, so the
                // caller sees a task-level error instead of a parameter exception.
                throw new TaskException(e);
            }

        }
        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        LocationInfoQueryCreator$LocationHandleFromFolderPolicy policy = new LocationInfoQueryCreator$LocationHandleFromFolderPolicy(folder, callback, locationProvider, token);
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setQueryCompletePolicy(policy);
        queryBuilder.setQueryPolicy(policy);
        return queryBuilder.build();
    }

    /**
     * Clone query skeleton: no table id, where string or attributes, just a one-row limit and an
     * execute policy holding the handle to clone. Callers add the action-complete policy that
     * decides what happens with the clone.
     */
    private static PolicyLocationInfoQueryBuilder cloneQueryBuilder(long handle) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setMaxResults(1);

        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        queryBuilder.setQueryInfo(builder.build());
        LocationInfoQueryCreator$LocationCloneExecutePolicy policy = new LocationInfoQueryCreator$LocationCloneExecutePolicy(handle);
        queryBuilder.setExecutePolicy(policy);
        return queryBuilder;
    }

    public LocationInfoQueryCreator(final SigTaskContext taskContext) {
        // taskContext is assigned first because the next line reads the internals provider from
        // it.
        this.taskContext = taskContext;
        // The location provider is not known yet. setLocationProvider must follow, both to set it
        // and to create the table caches.
        this.internals = taskContext.getInternalsProvider().getInternalHandler(LocationInfoInternals.class);
    }

    /**
     * POI search near a coordinate on table 5 for a SigPoiCategory. The where string matches
     * CATEGORY_VALUE and, if given, a name substring; rows are ordered by distance from the
     * coordinate and use poiIconAttributes. With a radius of zero or below no search area is set.
     */
    public final LocationInfoQuery createPoisNearLocationQuery(final Wgs84Coordinate coordinate, String searchString, SigPoiCategory category, int radius,
            final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, final short pageSize, final int maxResults,
            long searchSessionIdentifier) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setMaxResults(maxResults).setPageSize(pageSize).setTableId(5).setWhereString(buildPoiCategoryWhere(searchString, category))
                .setOrderString(LocationInfoQueryAttributes.STRAIGHT_LINE_DISTANCE.getParamName()).setReferencePoint(LocationInfoUtils.createReferencePoint(coordinate))
                .setQueryAttributes(LocationInfoQueryCreator.poiIconAttributes);
        if (radius > 0) {
            builder.setSearchArea(LocationInfoUtils.createAroundCoordinateSearchAreaWithRadius(coordinate, radius));
        }
        return poiQueryBuilder(builder.build(), callback, token, searchSessionIdentifier).build();
    }

    /**
     * CategoryType overload: buildPoiTypeWhere turns the category into standard category codes
     * through the provider, expanding parents into their children, and the wider
     * namedPoiAttributes set is read.
     */
    public final LocationInfoQuery createPoisNearLocationQuery(final Wgs84Coordinate coordinate, String searchString, CategoryType category, int radius,
            final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, final short pageSize, final int maxResults,
            long searchSessionIdentifier) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setMaxResults(maxResults).setPageSize(pageSize).setTableId(5).setWhereString(buildPoiTypeWhere(searchString, category, locationProvider))
                .setOrderString(LocationInfoQueryAttributes.STRAIGHT_LINE_DISTANCE.getParamName()).setReferencePoint(LocationInfoUtils.createReferencePoint(coordinate))
                .setQueryAttributes(LocationInfoQueryCreator.namedPoiAttributes);
        if (radius > 0) {
            builder.setSearchArea(LocationInfoUtils.createAroundCoordinateSearchAreaWithRadius(coordinate, radius));
        }
        return poiQueryBuilder(builder.build(), callback, token, searchSessionIdentifier).build();
    }

    /**
     * Local search on table 8. The search text is an exact SEARCH_INPUT term rather than a LIKE
     * pattern, the search area is always set from the radius, and no order string is given.
     * LocalSearchPoiQueryPolicy also serves as the error policy, so failures reach it.
     */
    public final LocationInfoQuery createPoisNearLocationLocalSearchQuery(final Wgs84Coordinate coordinate, String searchString, CategoryType category, int radius,
            final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, final short pageSize, final int maxResults,
            long searchSessionIdentifier) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setMaxResults(maxResults).setPageSize(pageSize).setTableId(8);
        WhereStringBuilder whereBuilder = new WhereStringBuilder();
        if (ComparisonUtil.isNotEmpty(searchString)) {
            whereBuilder.addQuotedTerm(LocationInfoQueryAttributes.SEARCH_INPUT.getParamName(), WhereStringBuilder$Comparison.EQUAL, searchString);
        }
        builder.setWhereString(whereBuilder.toString()).setSearchArea(LocationInfoUtils.createAroundCoordinateSearchAreaWithRadius(coordinate, radius))
                .setQueryAttributes(poiDetailAttributes);
        final LocationInfoQueryCreator$LocalSearchPoiQueryPolicy localSearchPoiQueryPolicy = new LocationInfoQueryCreator$LocalSearchPoiQueryPolicy(callback, locationProvider, token, searchSessionIdentifier);
        final PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setQueryPolicy(localSearchPoiQueryPolicy);
        queryBuilder.setQueryCompletePolicy(localSearchPoiQueryPolicy);
        queryBuilder.setErrorPolicy(localSearchPoiQueryPolicy);
        return queryBuilder.build();
    }

    /**
     * Driving offsets for a list of handles on table 12. The search area spans the whole route,
     * from offset 0 to the route summary's travel distance, with a zero radius. One row per handle
     * is allowed, and the policy receives both the route and the handle list.
     */
    private static LocationInfoQuery routeOffsetQuery(SigRoute route, List<Long> handles,
            final LocationInfoInternals$LocationRouteOffsetCallback callback, final int token) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(12).setWhereString(buildHandleListWhere(handles))
                .setQueryAttributes(LocationInfoQueryCreator.drivingOffsetAttributes).setMaxResults(handles.size())
                .setSearchArea(LocationInfoUtils.createAroundRouteSearchArea(route.getRouteHandle(), 0L, route.getRouteSummary().getTravelDistance(), 0L));
        LocationInfoQueryCreator$RouteOffsetForLocationsPolicy policy = new LocationInfoQueryCreator$RouteOffsetForLocationsPolicy(route, handles, callback, token);
        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setQueryCompletePolicy(policy);
        queryBuilder.setQueryPolicy(policy);
        return queryBuilder.build();
    }

    /**
     * Address lookup for a list of handles on table 11 with extendedLocalityAttributes, allowing
     * one row per handle. AddressForLocationsPolicy serves as row and complete policy.
     */
    private static LocationInfoQuery addressQuery(List<Long> handles, final LocationInfoInternals$LocationAddressCallback callback, final int token) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(11).setQueryAttributes(LocationInfoQueryCreator.extendedLocalityAttributes).setMaxResults(handles.size())
                .setWhereString(buildHandleListWhere(handles));
        LocationInfoQueryCreator$AddressForLocationsPolicy policy = new LocationInfoQueryCreator$AddressForLocationsPolicy(callback, token);
        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setQueryPolicy(policy);
        queryBuilder.setQueryCompletePolicy(policy);
        return queryBuilder.build();
    }

    /**
     * The provider is stored before the caches are built because initTableCache passes it to each
     * LocationInfoTableCache. Both initTableCache calls must come before initTableCacheQuery,
     * which looks the cache up by id and would dereference null otherwise. Only tables 16 and 3
     * get a cache, and both get an empty where string and so no filter.
     */
    public final void setLocationProvider(final LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
        initTableCache((byte) 16, cacheLocationAttributes, "");
        initTableCache((byte) 3, cacheTypedAttributes, "");
        initTableCacheQuery((byte) 3, "/Recent/");
        initTableCacheQuery((byte) 16, "/");
    }

    /**
     * Calls release on each table cache held in tableCaches; the map itself is not cleared.
     */
    public final void release() {
        for (LocationInfoTableCache<SigLocation2> tableCache : tableCaches.values()) {
            tableCache.release();
        }
    }

    /**
     * Throws IllegalArgumentException whose message is only the parameter name.
     */
    private static void requireNotNull(Object in, String param) {
        if (in == null) {
            throw new IllegalArgumentException(param);
        }
    }

    /**
     * Zero is rejected as a location handle; no other value is checked.
     */
    private static void checkHandle(final long locationHandle) {
        if (0 == locationHandle) {
            throw new IllegalArgumentException("locationHandle");
        }
    }

    /**
     * Single best location at a coordinate, read with every attribute in allAttributes.
     */
    public final void getLocationByCoordinate(final Wgs84Coordinate coordinate, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("getLocationByCoordinate(), callback: ").append(callback);
        }
        requireNotNull(coordinate, "coordinate");
        requireNotNull(callback, "callback");
        LocationInfoQuery query = coordinateQuery(coordinate, LocationInfoQueryCreator.allAttributes, 1, callback, token);
        internals.startQuery(query);
    }

    /**
     * Up to maxResults locations around a coordinate, each with the fourteen address and
     * coordinate attributes.
     */
    public final void getLocationByCoordinate(final Wgs84Coordinate coordinate, int maxResults, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("getLocationByCoordinate(), maxResults[").append(maxResults).append("], callback: ").append(callback);
        }
        requireNotNull(coordinate, "coordinate");
        requireNotNull(callback, "callback");
        LocationInfoQuery query = coordinateQuery(coordinate, fullAddressAttributes, maxResults, callback, token);
        internals.startQuery(query);
    }

    /**
     * Single location at a coordinate, reading only addressAttributes instead of the full range,
     * so fewer columns are fetched.
     */
    public final void getQuickLocationByCoordinate(final Wgs84Coordinate coordinate, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("getQuickLocationByCoordinate(), callback: ").append(callback);
        }
        requireNotNull(coordinate, "coordinate");
        requireNotNull(callback, "callback");
        LocationInfoQuery query = coordinateQuery(coordinate, LocationInfoQueryCreator.addressAttributes, 1, callback, token);
        internals.startQuery(query);
    }

    /**
     * Single row around the coordinate carrying only the country fields and the handle.
     */
    public final void getCountryByCoordinate(final Wgs84Coordinate coordinate, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("getCountryByCoordinate(), callback: ").append(callback);
        }
        requireNotNull(coordinate, "coordinate");
        requireNotNull(callback, "callback");
        LocationInfoQuery query = coordinateQuery(coordinate, LocationInfoQueryCreator.countryAttributes, 1, callback, token);
        internals.startQuery(query);
    }

    /**
     * Reads the handle's row from table 11 with every attribute of allAttributes.
     */
    public final void getLocationByHandle(final long locationHandle, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        checkHandle(locationHandle);
        requireNotNull(callback, "callback");
        LocationInfoQuery query = handleQuery(locationHandle, (byte) 11, LocationInfoQueryCreator.allAttributes, callback, token);
        internals.startQuery(query);
    }

    /**
     * Looks a location up by UUID in the table of the given folder, returning at most one row.
     */
    public final void getLocationByUUID(final String locationUUID, final String folder, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        requireNotNull(locationUUID, "locationUUID");
        requireNotNull(callback, "callback");
        requireNotNull(folder, "folder");
        final byte tableId = (byte) getLocationFolderTableId(folder);
        final EnumSet<LocationInfoQueryAttributes> attributes = LocationInfoQueryCreator.uuidLookupAttributes;
        final QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(tableId).setMaxResults(1).setQueryAttributes(attributes);
        WhereStringBuilder wsb = new WhereStringBuilder();
        wsb.addQuotedTerm(LocationInfoQueryAttributes.LOCATION_UUID.getParamName(), WhereStringBuilder$Comparison.EQUAL, locationUUID);
        builder.setWhereString(wsb.toString());
        String folderPath;
        // Only folders whose table id is 3 or 16 are accepted; a folder with no entry gives 0 and
        // fails here with IllegalArgumentException. For table 16 the row policy gets the path /,
        // whichever folder mapped to it.
        switch (tableId) {
            case 3:
                folderPath = "/Recent/";
                break;
            case 16:
                folderPath = "/";
                break;
            default:
                throw new IllegalArgumentException("Unexpected table id " + tableId);
        }
        LocationInfoQuery query = locationPathQueryBuilder(builder.build(), callback, folderPath, token).build();
        internals.startQuery(query);
    }

    /**
     * Reads only coordinates and handle for one handle from table 11.
     */
    public final void getCoordinatesByHandle(final long locationHandle, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        checkHandle(locationHandle);
        requireNotNull(callback, "callback");
        LocationInfoQuery query = handleQuery(locationHandle, (byte) 11, LocationInfoQueryCreator.coordinateAttributes, callback, token);
        internals.startQuery(query);
    }

    /**
     * Batch coordinate lookup on table 11 with one row per handle. The list is not null-checked
     * and must be non-empty for buildHandleListWhere.
     */
    public final void getCoordinatesByHandles(final List<Long> locationHandles, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        requireNotNull(callback, "callback");
        final EnumSet<LocationInfoQueryAttributes> attributes = LocationInfoQueryCreator.coordinateIsoAttributes;
        final QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(11).setQueryAttributes(attributes).setWhereString(buildHandleListWhere(locationHandles))
                .setMaxResults(locationHandles.size());
        LocationInfoQuery query = locationQueryBuilder(builder.build(), callback, token).build();
        internals.startQuery(query);
    }

    /**
     * Searches getFolders() for the folder path and falls back to HOME when none matches, so an
     * unmatched path still produces a query. The handle is not passed through checkHandle here.
     */
    public final void getLocationByFolder(final long handle, String folder, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        LocationInfoQueryCreator$LocationFolders locationFolder = LocationInfoQueryCreator$LocationFolders.HOME;
        for (LocationInfoQueryCreator$LocationFolders candidate : LocationInfoQueryCreator$LocationFolders.getFolders()) {
            if (candidate.getFolder().equals(folder)) {
                locationFolder = candidate;
                break;
            }
        }
        LocationInfoQuery query = folderHandleQuery(handle, locationFolder, callback, token, null);
        internals.startQuery(query);
    }

    /**
     * Clones the handle and lets LocationClonePolicy, which receives this creator, deliver the
     * result to the callback with the token.
     */
    public final void getLocationByClonedHandle(final long handle, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("getLocationByClonedHandle(), callback: ").append(callback).append("handle: ").append(handle);
        }
        checkHandle(handle);
        requireNotNull(callback, "callback");
        new QueryInfoBuilder().setMaxResults(1);
        PolicyLocationInfoQueryBuilder queryBuilder = cloneQueryBuilder(handle);
        queryBuilder.setLocationActionCompletePolicy(new LocationInfoQueryCreator$LocationClonePolicy(this, callback, token));
        LocationInfoQuery query = queryBuilder.build();
        internals.startQuery(query);
    }

    public final void getFavouriteByClonedHandle(final long handle, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        cloneFromFolder(handle, callback, token, LocationInfoQueryCreator$LocationFolders.FAVORITES);
    }

    public final void getHomeByClonedHandle(final long handle, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        cloneFromFolder(handle, callback, token, LocationInfoQueryCreator$LocationFolders.HOME);
    }

    public final void getWorkByClonedHandle(final long handle, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        cloneFromFolder(handle, callback, token, LocationInfoQueryCreator$LocationFolders.WORK);
    }

    public final void getMarkedLocationByClonedHandle(final long handle, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        cloneFromFolder(handle, callback, token, LocationInfoQueryCreator$LocationFolders.MARKED_LOCATIONS);
    }

    /**
     * Shared by the four folder clone methods. The clone query is the same as in
     * getLocationByClonedHandle, but LocationCloneFromFolderPolicy also receives the folder
     * constant.
     */
    private void cloneFromFolder(final long handle, final LocationInfoManager$LocationInfoCallback callback, final int token, final LocationInfoQueryCreator$LocationFolders folder) {
        if (Log.entryEnabled) {
            new StringBuilder("getLocationCloneFromFolderQuery(), callback: ").append(callback).append("handle: ").append(handle);
        }
        checkHandle(handle);
        requireNotNull(callback, "callback");
        new QueryInfoBuilder().setMaxResults(1);
        PolicyLocationInfoQueryBuilder queryBuilder = cloneQueryBuilder(handle);
        queryBuilder.setLocationActionCompletePolicy(new LocationInfoQueryCreator$LocationCloneFromFolderPolicy(this, folder, callback, token));
        LocationInfoQuery query = queryBuilder.build();
        internals.startQuery(query);
    }

    /**
     * Current position from table 2: one row with every attribute in allAttributes.
     */
    public final void getCurrentLocation(final LocationInfoManager$LocationInfoCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("getCurrentLocation(), callback: ").append(callback);
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(2).setMaxResults(1).setQueryAttributes(allAttributes);
        LocationInfoQuery query = locationQueryBuilder(builder.build(), callback, token).build();
        internals.startQuery(query);
    }

    /**
     * Same table 2 row as getCurrentLocation, reading only the handle and coordinates.
     */
    public final void getCurrentDepartureLocation(final LocationInfoManager$LocationInfoCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("getCurrentDepartureLocation(), callback: ").append(callback);
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(2).setMaxResults(1).setQueryAttributes(LocationInfoQueryCreator.coordinateAttributes);
        LocationInfoQuery query = locationQueryBuilder(builder.build(), callback, token).build();
        internals.startQuery(query);
    }

    /**
     * Lists state abbreviation and name for a country from table 1, up to 1000 rows matching
     * COUNTRY_ISO. The same attribute set is passed to StateQueryPolicy, and the returned
     * QueryHandle is the one startQuery gives.
     */
    public final QueryHandle getStatesInCountry(final String countryCode, final LocationInfoManager$StateInfoCallback callback) {
        if (Log.entryEnabled) {
            new StringBuilder("getStatesInCountry(), callback: ").append(callback);
        }
        ComparisonUtil.checkNotNull(countryCode, "countryCode");
        ComparisonUtil.checkNotNull(callback, "callback");
        ComparisonUtil.checkNotNull(countryCode, "countryCode");
        ComparisonUtil.checkNotNull(callback, "callback");
        QueryInfoBuilder builder = new QueryInfoBuilder();
        final EnumSet<LocationInfoQueryAttributes> attributes = EnumSet.of(LocationInfoQueryAttributes.STATE_ABBREVIATION,
                LocationInfoQueryAttributes.STATE_NAME);
        WhereStringBuilder wsb = new WhereStringBuilder();
        wsb.addQuotedTerm(LocationInfoQueryAttributes.COUNTRY_ISO.getParamName(), WhereStringBuilder$Comparison.EQUAL, countryCode);
        builder.setTableId(1).setWhereString(wsb.toString()).setMaxResults(1000).setQueryAttributes(attributes);
        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        LocationInfoQueryCreator$StateQueryPolicy policy = new LocationInfoQueryCreator$StateQueryPolicy(countryCode, attributes, callback);
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setErrorPolicy(policy);
        // The default execute policy is set explicitly here, next to the error, complete and row
        // policies that StateQueryPolicy provides.
        queryBuilder.setExecutePolicy(LocationInfoQueries.defaultExecutePolicy);
        queryBuilder.setQueryCompletePolicy(policy);
        queryBuilder.setQueryPolicy(policy);
        LocationInfoQuery query = queryBuilder.build();
        return internals.startQuery(query);
    }

    /**
     * Delegates to the internals with the immediate flag passed through unchanged.
     */
    public final void releaseLocation(final long locationHandle, final boolean immediate) {
        internals.releaseLocation(locationHandle, immediate);
    }

    /**
     * Adds a location to a folder's table through an insert query. A folder with no table id is
     * stored under / on table 16.
     */
    public final void addLocation(final long locationHandle, final String locationFolder, final String locationName, final List<String> labels,
            final boolean starred, final LocationInfoManager$LocationAddedCallback callback, final int token, final Map<String, String> detailedData) {
        short tableId = getLocationFolderTableId(locationFolder);
        String location = locationFolder;
        if (tableId == 0) {
            location = "/";
            tableId = 16;
        }
        Map<String, String> detailedDataInternal;
        // A null map becomes an empty one, which gives a zero-length key/value array instead of a
        // null DETAILED_DATA value.
        if (detailedData == null) {
            detailedDataInternal = Collections.emptyMap();
        } else {
            detailedDataInternal = detailedData;
        }
        iLocationInfo$TiLocationInfoKeyValuePair[] keyValuePairsAttribute = new iLocationInfo$TiLocationInfoKeyValuePair[detailedDataInternal.size()];
        Iterator<Map.Entry<String, String>> keyValueIterator = detailedDataInternal.entrySet().iterator();
        // The array was sized from the same map and the iterator advances once per slot, so every
        // entry is copied once, in the map's iteration order.
        for (int i = 0; i < keyValuePairsAttribute.length; i++) {
            Map.Entry<String, String> entry = keyValueIterator.next();
            keyValuePairsAttribute[i] = new iLocationInfo$TiLocationInfoKeyValuePair(entry.getKey(), entry.getValue());
        }
        final boolean isFavorite = tableId == 16;
        // Table 16 entries carry six attributes and other tables three; handle, name and detailed
        // data always fill slots 0 to 2.
        iLocationInfo$TiLocationInfoAttribute[] attributes = new iLocationInfo$TiLocationInfoAttribute[isFavorite ? 6 : 3];
        attributes[0] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.LOCATION_HANDLE.getParamName(),
                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(locationHandle));
        attributes[1] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.NAME.getParamName(),
                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(locationName));
        attributes[2] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.DETAILED_DATA.getParamName(),
                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeKeyValuePairs(keyValuePairsAttribute));
        if (isFavorite) {
            // For table 16 the location type comes from folderAttributeValue, and a folder that
            // had no entry was replaced by / above, so it gets type 2. A folder that maps to table
            // 16 but is not /, /Home/ or /Work/ throws IllegalArgumentException here, before any
            // query starts.
            attributes[3] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.LOCATION_TYPE.getParamName(), folderAttributeValue(location));
            attributes[4] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.STARRED.getParamName(),
                    iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeBoolean(starred));
            // A null or empty labels list becomes an empty array, so LABELS is always written for
            // table 16 entries.
            final String[] labelsInternal = ComparisonUtil.collectionIsEmpty(labels) ? new String[0] : labels
                    .toArray(new String[labels.size()]);

            attributes[5] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.LABELS.getParamName(),
                    iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayString(labelsInternal));
        }
        LocationInfoQuery query = addLocationQuery(tableId, attributes, callback, token);
        internals.startQuery(query);
    }

    /**
     * Renames by UUID. The query info carries only the UUID and no table id, and the update
     * execute policy writes a single NAME attribute. The action-complete policy reports to the
     * callback with the token.
     */
    public final void renameLocation(String uuid, String newName, LocationInfoManager$LocationUpdatedCallback callback, int token) {
        if (Log.entryEnabled) {
            new StringBuilder("renameLocation, uuid : ").append(uuid).append(", name : ").append(newName);
        }
        iLocationInfo$TiLocationInfoAttribute renameNameAttribute = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.NAME.getParamName(),
                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(newName));
        iLocationInfo$TiLocationInfoAttribute[] attributes = { renameNameAttribute };
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setUUID(uuid);
        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setExecutePolicy(new LocationInfoQueryCreator$LocationUpdateExecutePolicy(attributes));
        queryBuilder.setLocationActionCompletePolicy(new LocationInfoQueryCreator$LocationUpdateActionCompletePolicy(callback, token));
        LocationInfoQuery query = queryBuilder.build();
        internals.startQuery(query);
    }

    /**
     * Lists a folder's locations, answering from a table cache when one has data and querying
     * otherwise.
     */
    public final void getLocationsByFolder(final String folder, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("getLocationsByFolder(), callback: ").append(callback);
        }
        requireNotNull(folder, "folder");
        requireNotNull(callback, "callback");
        short tableId = getLocationFolderTableId(folder);
        boolean isMarkedPois = false;
        if (tableId == 0) {
            isMarkedPois = "/li_POIs".equals(folder);
            // Default to favourites here
            if (isMarkedPois) {
                tableId = 5;
            } else {
                tableId = 16;
            }
        }
        boolean isHandled = false;
        // Home and work paths always go to a query. Other folders try the cache of their table:
        // table 5 and other tables without a cache give null and fall through. Any other unmatched
        // folder uses the table 16 cache and, on a hit, receives the whole cached table 16 list.
        if (!"/Home/".equals(folder) && !"/Work/".equals(folder)) {
            final List<SigLocation2> locationList = cachedLocations(tableId);
            if (locationList != null) {
                // The cached list is passed to post instead of being delivered inline; its copies
                // are released once the callback returns, as a query's locations are.
                taskContext.getInternalsProvider().post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onLocation(token, locationList);
                        locationProvider.releaseLocations(locationList);
                    }
                });
                isHandled = true;
            }
        }
        if (!isHandled) {
            EnumSet<LocationInfoQueryAttributes> attrs;
            // Attribute choice by table: 15 reads timestamps, 16 reads folderLocationAttributes,
            // the marked-POI fallback reads categoryNameAttributes, 3 reads poiAttributes, and any
            // other table reads labelledAttributes.
            switch (tableId) {
                case 15:
                    attrs = LocationInfoQueryCreator.timestampAttributes;
                    break;
                case 16:
                    attrs = folderLocationAttributes;
                    break;
                default:
                    attrs = isMarkedPois ? categoryNameAttributes : (tableId == 3 ? poiAttributes : labelledAttributes);
                    break;
            }
            // folderQuery computes the table id from the folder again instead of reusing the one
            // chosen here.
            LocationInfoQuery query = folderQuery(folder, callback, token, attrs);
            internals.startQuery(query);
        }
    }

    /**
     * Single POI by handle from table 5 with categoryNameAttributes through the shared POI row
     * policy; the handle is not checked.
     */
    public final void getPoiByHandle(final long handle, final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, long searchSessionIdentifier) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(5).setMaxResults(1).setQueryAttributes(LocationInfoQueryCreator.categoryNameAttributes).setWhereString(buildHandleWhere(handle));
        PolicyLocationInfoQueryBuilder policyBuilder = poiQueryBuilder(builder.build(), callback, token, searchSessionIdentifier);
        LocationInfoQuery query = policyBuilder.build();
        internals.startQuery(query);
    }

    /**
     * Reads houseNumberAttributes for the handle from whichever table the caller names, one row at
     * most.
     */
    public final void getLocationByHandleFromTable(final long locationHandle, final byte tableId, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        checkHandle(locationHandle);
        requireNotNull(callback, "callback");
        LocationInfoQuery query = handleQuery(locationHandle, tableId, houseNumberAttributes, callback, token);
        internals.startQuery(query);
    }

    /**
     * Looks for one row in table 13 within a radius of 10 around the coordinate and reads only its
     * handle. Table 13 is also where reportSafetyCamera inserts.
     */
    public final void findNearestSafetyCamera(Wgs84Coordinate location, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        requireNotNull(callback, "callback");
        requireNotNull(location, "location");
        final QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setSearchArea(LocationInfoUtils.createAroundCoordinateSearchAreaWithRadius(location, 10)).setMaxResults(1).setTableId(13)
                .setQueryAttributes(EnumSet.of(LocationInfoQueryAttributes.LOCATION_HANDLE));
        PolicyLocationInfoQueryBuilder queryBuilder = locationQueryBuilder(builder.build(), callback, token);
        LocationInfoQuery query = queryBuilder.build();
        internals.startQuery(query);
    }

    /**
     * Maps the three table 16 folders to their location type: /Home/ gives 3, /Work/ gives 9 and /
     * gives 2. Any other path, null included, throws IllegalArgumentException, because equals on a
     * literal is false for null.
     */
    private static iLocationInfo$TiLocationInfoAttributeValue folderAttributeValue(final String folder) {
        int type = 0;
        if ("/Home/".equals(folder)) {
            type = 3;
        } else if ("/Work/".equals(folder)) {
            type = 9;
        } else if ("/".equals(folder)) {
            type = 2;
        } else {
            throw new IllegalArgumentException("Unknown folder name specified" + folder);
        }
        return iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(type);
    }

    /**
     * Inserts a reported safety location into table 13 with its raw coordinate, a type code and,
     * when valid, a heading.
     */
    public final void reportSafetyCamera(Wgs84CoordinateWithHeading location, SafetyLocation$LocationType locationType, final LocationInfoManager$LocationAddedCallback callback,
            final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("reportSafetyCamera location: ").append(location);
        }
        final iLocationInfo$TiLocationInfoWGS84CoordinatePair coord = new iLocationInfo$TiLocationInfoWGS84CoordinatePair(location.getLatitude(),
                location.getLongitude());
        int heading = location.getHeading();
        // Headings above 180 are shifted down by 360, so 270 becomes -90 and 540 becomes 180.
        if (heading > 180) {
            heading = heading - 360;
        }
        // Only -179 to 180 inclusive counts as valid. A heading of -180 or lower, or 720 (still
        // 360 after the shift), is left out, and the array shrinks to two slots.
        final boolean validHeading = heading >= -179 && heading <= 180;
        iLocationInfo$TiLocationInfoAttribute[] attributes = new iLocationInfo$TiLocationInfoAttribute[validHeading ? 3 : 2];
        attributes[0] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW.getParamName(),
                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(coord));
        int locationTypeCost;
        // Several types share a code; for example MOBILE_SPEED_CAM and LIKELY_MOBILE_ZONE both
        // give 1. A constant not listed throws IllegalArgumentException, and a null type throws
        // NullPointerException at the switch.
        switch (locationType) {
            case MISCELLANEOUS:
                locationTypeCost = 0;
                break;
            case MOBILE_SPEED_CAM:
            case LIKELY_MOBILE_ZONE:
                locationTypeCost = 1;
                break;
            case SPEED_ENFORCEMENT_ZONE:
            case FIXED_SPEED_CAM:
                locationTypeCost = 2;
                break;
            case RED_LIGHT_AND_SPEED_CAM:
            case RED_LIGHT_CAM:
                locationTypeCost = 3;
                break;
            case AVERAGE_SPEED_ZONE:
                locationTypeCost = 4;
                break;
            case TRAFFIC_RESTRICTION_CAM:
                locationTypeCost = 5;
                break;
            case BLACKSPOT:
                locationTypeCost = 6;
                break;
            default:
                throw new IllegalArgumentException("Unknown LocationType " + locationType.name());
        }
        attributes[1] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.SAFETY_LOCATION_TYPE.getParamName(),
                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeInt32(locationTypeCost));
        if (validHeading) {
            attributes[2] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.HEADING.getParamName(),
                    iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeInt32(heading));
        }
        LocationInfoQuery query = addLocationQuery((short) 13, attributes, callback, token);
        internals.startQuery(query);
    }

    /**
     * Checks the callback, builds the SigPoiCategory query and returns the handle from startQuery;
     * a null coordinate is not rejected here.
     */
    public final QueryHandle findPoisNearLocation(final Wgs84Coordinate coord, String searchString, SigPoiCategory category, int radius,
            final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, final short pageSize, final int maxResults, long searchSessionIdentifier) {
        requireNotNull(callback, "callback");
        LocationInfoQuery query = createPoisNearLocationQuery(coord, searchString, category, radius, callback, token, pageSize, maxResults,
                searchSessionIdentifier);
        return internals.startQuery(query);
    }

    /**
     * CategoryType variant; the location provider must be set because buildPoiTypeWhere resolves
     * the category through it.
     */
    public final QueryHandle findPoisNearLocation(final Wgs84Coordinate coord, String searchString, CategoryType category, int radius,
            final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, final short pageSize, final int maxResults, long searchSessionIdentifier) {
        requireNotNull(callback, "callback");
        LocationInfoQuery query = createPoisNearLocationQuery(coord, searchString, category, radius, callback, token, pageSize, maxResults, searchSessionIdentifier);
        return internals.startQuery(query);
    }

    /**
     * Starts the table 8 local search built by createPoisNearLocationLocalSearchQuery and returns
     * its handle.
     */
    public final QueryHandle findPoisNearLocationLocalSearch(final Wgs84Coordinate coord, String searchString, CategoryType category, int radius,
            final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, final short pageSize, final int maxResults, long searchSessionIdentifier) {
        requireNotNull(callback, "callback");
        LocationInfoQuery query = createPoisNearLocationLocalSearchQuery(coord, searchString, category, radius, callback, token, pageSize, maxResults, searchSessionIdentifier);
        return internals.startQuery(query);
    }

    public final QueryHandle findRecentDestinationsNearLocation(final Wgs84Coordinate coord, final String searchString, final int radius,
            final LocationInfoManager$LocationInfoInfoCallback callback, final int token, final short pageSize, final boolean excludeTypes, final int maxResults) {
        requireNotNull(callback, "callback");
        // The cache lookup happens on the calling thread, while the filtering runs later in the
        // posted task with the captured arguments.
        final List<SigLocation2> locationList = cachedLocations(3);
        QueryHandle handle;
        // On a cache hit the filtering happens in memory through findLocationsNearCoordinate and
        // pageSize is not used. The returned handle is a CachedQueryHandle rather than one from
        // internals. The cached path accepts a null searchString, as the query path does.
        if (locationList != null) {
            taskContext.getInternalsProvider().post(new Runnable() {

                @Override
                public void run() {
                    callback.onLocationInfo(token, findLocationsNearCoordinate(coord, radius, searchString, excludeTypes, maxResults, locationList));
                }
            });
            handle = new LocationInfoQueryCreator$CachedQueryHandle(callback, token);
        } else {
            LocationInfoQuery query = createRecentDestinationsNearLocationQuery(coord, searchString, radius, callback, token, pageSize, excludeTypes,
                    maxResults);
            handle = internals.startQuery(query);
        }
        return handle;
    }

    public final QueryHandle findFavoritesNearLocation(final Wgs84Coordinate coord, final String searchString, final int radius,
            final LocationInfoManager$LocationInfoInfoCallback callback, final int token, final short pageSize, final int maxResults) {
        requireNotNull(callback, "callback");
        // Same cache-or-query split as findRecentDestinationsNearLocation, but on table 16, and no
        // location type is excluded in either path.
        final List<SigLocation2> locationList = cachedLocations(16);
        QueryHandle handle;
        if (locationList != null) {
            taskContext.getInternalsProvider().post(new Runnable() {

                @Override
                public void run() {
                    callback.onLocationInfo(token, findLocationsNearCoordinate(coord, radius, searchString, false, maxResults, locationList));
                }
            });
            handle = new LocationInfoQueryCreator$CachedQueryHandle(callback, token);
        } else {
            LocationInfoQuery query = createFavoritesNearLocationQuery(coord, searchString, radius, callback, token, pageSize, maxResults);
            handle = internals.startQuery(query);
        }
        return handle;
    }

    /**
     * Route POI search for a CategoryType; the where string expands parent categories into their
     * children through the location provider.
     */
    public final QueryHandle findPoisAlongRoute(String searchString, final SigRoute route, final CategoryType category, long startOffset, long endOffset,
            int radius, final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, final short pageSize, int maxResults,
            long searchSessionIdentifier) {
        requireNotNull(callback, "callback");
        requireNotNull(route, "route");
        LocationInfoQuery query = routePoiQuery(route, buildPoiTypeWhere(searchString, category, locationProvider), startOffset, endOffset, radius, callback,
                token, pageSize, maxResults, searchSessionIdentifier);
        return internals.startQuery(query);
    }

    /**
     * SigPoiCategory variant; the where string matches CATEGORY_VALUE directly, without expanding
     * child categories.
     */
    public final QueryHandle findPoisAlongRoute(String searchString, final SigRoute route, final SigPoiCategory category, long startOffset, long endOffset,
            int radius, final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, final short pageSize, int maxResults,
            long searchSessionIdentifier) {
        requireNotNull(callback, "callback");
        requireNotNull(route, "route");
        LocationInfoQuery query = routePoiQuery(route, buildPoiCategoryWhere(searchString, category), startOffset, endOffset, radius, callback, token,
                pageSize, maxResults, searchSessionIdentifier);
        return internals.startQuery(query);
    }

    /**
     * Address search on table 1, ordered by PROXIMITY_MATCH ascending. Without a city, the street
     * text is fuzzily matched against CITY_NAME, so the street argument acts as the city search.
     * With a city, the city must match exactly, the street is fuzzily matched against STREET_NAME,
     * and that column is also requested.
     */
    public final QueryHandle addressSearch(final String countryIso, final String regionCode, final String cityName, final String street,
            final LocationInfoManager$LocationInfoCallback callback, final short pageSize, final int maxResults) {
        requireNotNull(callback, "callback");
        ComparisonUtil.checkNotNull(countryIso, "countryCode");
        ComparisonUtil.checkNotNull(callback, "callback");
        QueryInfoBuilder builder = new QueryInfoBuilder();
        final EnumSet<LocationInfoQueryAttributes> attributes = EnumSet.copyOf(cityCountryAttributes);
        if (cityName != null) {
            attributes.add(LocationInfoQueryAttributes.STREET_NAME);
        }
        WhereStringBuilder wsb = new WhereStringBuilder();
        wsb.addQuotedTerm(LocationInfoQueryAttributes.COUNTRY_ISO.getParamName(), WhereStringBuilder$Comparison.EQUAL, countryIso);
        if (ComparisonUtil.isNotEmpty(regionCode)) {
            wsb.addQuotedTerm(LocationInfoQueryAttributes.STATE_ABBREVIATION.getParamName(), WhereStringBuilder$Comparison.EQUAL, regionCode);
        }
        if (cityName == null) {
            wsb.addQuotedTerm(LocationInfoQueryAttributes.CITY_NAME.getParamName(), WhereStringBuilder$Comparison.FUZZY_MATCH, street);
        } else {
            wsb.addQuotedTerm(LocationInfoQueryAttributes.CITY_NAME.getParamName(), WhereStringBuilder$Comparison.EQUAL, cityName);
            wsb.addQuotedTerm(LocationInfoQueryAttributes.STREET_NAME.getParamName(), WhereStringBuilder$Comparison.FUZZY_MATCH, street);
        }
        builder.setTableId(1).setWhereString(wsb.toString()).setOrderString(proximityOrderString()).setPageSize(pageSize).setMaxResults(maxResults)
                .setQueryAttributes(attributes);
        // Token 0 is passed, since this method takes no token from its caller.
        LocationInfoQuery query = locationQueryBuilder(builder.build(), callback, 0).build();
        return internals.startQuery(query);
    }

    /**
     * Single best address match: the city and, if non-empty, the street are exact terms, results
     * are ordered by proximity, and a non-null coordinate becomes the reference point.
     */
    public final QueryHandle uniqueAddressSearch(Wgs84Coordinate coordinate, String countryIso, String regionCode, String cityName, String streetName,
            final LocationInfoManager$LocationInfoCallback callback) {
        requireNotNull(callback, "callback");
        ComparisonUtil.checkNotNull(countryIso, "countryCode");
        ComparisonUtil.checkNotNull(callback, "callback");
        QueryInfoBuilder builder = new QueryInfoBuilder();
        final EnumSet<LocationInfoQueryAttributes> attributes = EnumSet.copyOf(cityCountryAttributes);
        if (ComparisonUtil.isNotEmpty(cityName) && ComparisonUtil.isNotEmpty(streetName)) {
            attributes.add(LocationInfoQueryAttributes.STREET_NAME);
        }
        WhereStringBuilder wsb = new WhereStringBuilder();
        wsb.addQuotedTerm(LocationInfoQueryAttributes.COUNTRY_ISO.getParamName(), WhereStringBuilder$Comparison.EQUAL, countryIso);
        if (ComparisonUtil.isNotEmpty(regionCode)) {
            wsb.addQuotedTerm(LocationInfoQueryAttributes.STATE_ABBREVIATION.getParamName(), WhereStringBuilder$Comparison.EQUAL, regionCode);
        }
        // The city term is added even when cityName is empty. STREET_NAME is requested only when
        // both city and street are non-empty, while the street filter needs only a non-empty
        // street.
        wsb.addQuotedTerm(LocationInfoQueryAttributes.CITY_NAME.getParamName(), WhereStringBuilder$Comparison.EQUAL, cityName);
        if (ComparisonUtil.isNotEmpty(streetName)) {
            wsb.addQuotedTerm(LocationInfoQueryAttributes.STREET_NAME.getParamName(), WhereStringBuilder$Comparison.EQUAL, streetName);
        }
        builder.setTableId(1).setWhereString(wsb.toString()).setOrderString(proximityOrderString()).setMaxResults(1)
                .setQueryAttributes(attributes);
        if (coordinate != null) {
            builder.setReferencePoint(LocationInfoUtils.createReferencePoint(coordinate));
        }
        LocationInfoQuery query = locationQueryBuilder(builder.build(), callback, 0).build();
        return internals.startQuery(query);
    }

    /**
     * Postal code search on table 1 with no order string, using token 0.
     */
    public final QueryHandle postCodeSearch(final String countryIso, final String regionCode, final String postalCode, boolean postalAndStreet,
            final String street, final LocationInfoManager$LocationInfoCallback callback, final short pageSize, final int maxResults) {
        requireNotNull(callback, "callback");
        ComparisonUtil.checkNotNull(countryIso, "countryCode");
        ComparisonUtil.checkNotNull(callback, "callback");
        QueryInfoBuilder builder = new QueryInfoBuilder();
        final EnumSet<LocationInfoQueryAttributes> attributes = EnumSet.copyOf(postalCityAttributes);
        // STREET_NAME is requested for any non-null postalCode, empty included, or when
        // postalAndStreet is set.
        if (postalCode != null || postalAndStreet) {
            attributes.add(LocationInfoQueryAttributes.STREET_NAME);
        }
        WhereStringBuilder wsb = new WhereStringBuilder();
        wsb.addQuotedTerm(LocationInfoQueryAttributes.COUNTRY_ISO.getParamName(), WhereStringBuilder$Comparison.EQUAL, countryIso);
        // With a postal code, the code must match exactly and the street is fuzzily matched.
        // Without one, the street text becomes a postal-code prefix, so 10 gives the pattern 10%.
        if (ComparisonUtil.isNotEmpty(postalCode)) {
            wsb.addQuotedTerm(LocationInfoQueryAttributes.POSTAL_CODE.getParamName(), WhereStringBuilder$Comparison.EQUAL, postalCode);
            wsb.addQuotedTerm(LocationInfoQueryAttributes.STREET_NAME.getParamName(), WhereStringBuilder$Comparison.FUZZY_MATCH, street);
        } else {
            wsb.addQuotedTerm(LocationInfoQueryAttributes.POSTAL_CODE.getParamName(), WhereStringBuilder$Comparison.LIKE, street + '%');
        }
        // This tests only for null, unlike the other address searches, so an empty regionCode
        // still adds an equality term.
        if (regionCode != null) {
            wsb.addQuotedTerm(LocationInfoQueryAttributes.STATE_ABBREVIATION.getParamName(), WhereStringBuilder$Comparison.EQUAL, regionCode);
        }
        builder.setTableId(1).setWhereString(wsb.toString()).setPageSize(pageSize).setMaxResults(maxResults).setQueryAttributes(attributes);
        LocationInfoQuery query = locationQueryBuilder(builder.build(), callback, 0).build();
        return internals.startQuery(query);
    }

    /**
     * House numbers on one street: a fuzzy HOUSE_NUMBER match restricted to rows whose
     * REFERENCE_LOCATION_HANDLE equals the street handle, up to 1000 rows.
     */
    public final void findHouseNumbersOnStreet(String houseNumber, long streetHandle, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        requireNotNull(callback, "callback");
        QueryInfoBuilder builder = new QueryInfoBuilder();
        WhereStringBuilder wsb = new WhereStringBuilder();
        wsb.addQuotedTerm(LocationInfoQueryAttributes.HOUSE_NUMBER.getParamName(), WhereStringBuilder$Comparison.FUZZY_MATCH, houseNumber);
        wsb.addLongTerm(LocationInfoQueryAttributes.REFERENCE_LOCATION_HANDLE.getParamName(), WhereStringBuilder$Comparison.EQUAL, streetHandle);
        builder.setTableId(1).setWhereString(wsb.toString()).setMaxResults(1000).setQueryAttributes(LocationInfoQueryCreator.houseNumberAttributes);
        LocationInfoQuery query = locationQueryBuilder(builder.build(), callback, token).build();
        internals.startQuery(query);
    }

    /**
     * Crossings on one street: the crossing name is matched as a substring, and rows are
     * restricted to the street's reference handle.
     */
    public final void findCrossingsOnStreet(String crossingName, long streetHandle, final LocationInfoManager$LocationInfoCallback callback, final int token) {
        requireNotNull(callback, "callback");
        QueryInfoBuilder builder = new QueryInfoBuilder();
        WhereStringBuilder wsb = new WhereStringBuilder();
        wsb.addQuotedTerm(LocationInfoQueryAttributes.CROSSING.getParamName(), WhereStringBuilder$Comparison.LIKE, "%" + crossingName + "%");
        wsb.addLongTerm(LocationInfoQueryAttributes.REFERENCE_LOCATION_HANDLE.getParamName(), WhereStringBuilder$Comparison.EQUAL, streetHandle);
        builder.setTableId(1).setWhereString(wsb.toString()).setQueryAttributes(LocationInfoQueryCreator.crossingAttributes).setMaxResults(1000);
        LocationInfoQuery query = locationQueryBuilder(builder.build(), callback, token).build();
        internals.startQuery(query);
    }

    /**
     * Counts POIs of a category around a stored location on table 5, fetching only NAME for up to
     * 1000 rows. buildPoiTypeWhere gets a null search string, so only category terms are added.
     */
    public final void getPoiCountNearLocation(final CategoryType category, final SigLocation2 location, int radius, final LocationInfoManager$LocationInfoPoiCountCallback callback) {
        requireNotNull(callback, "callback");
        requireNotNull(location, "location");
        requireNotNull(category, "type");
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(5).setSearchArea(LocationInfoUtils.createAroundLocationSearchArea(location.getHandle(), radius)).setMaxResults(1000)
                .setQueryAttributes(EnumSet.of(LocationInfoQueryAttributes.NAME)).setWhereString(buildPoiTypeWhere(null, category, locationProvider));
        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        LocationInfoQueryCreator$PoiCountPolicy policy = new LocationInfoQueryCreator$PoiCountPolicy(category, callback);
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setQueryPolicy(policy);
        queryBuilder.setQueryCompletePolicy(policy);
        LocationInfoQuery query = queryBuilder.build();
        internals.startQuery(query);
    }

    /**
     * Fills in the address details of a stored location; only the /, /Recent/ and /Marked/ folders
     * are accepted.
     */
    public final void populateLocation(final SigLocation2 location, final LocationInfoManager$LocationPopulatedCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("populateLocation handle ").append(location.getHandle()).append(" folder ").append(location.getFolder());
        }
        requireNotNull(location, "location");
        requireNotNull(callback, "callback");
        final String locationFolder = location.getFolder();
        if (!"/".equals(locationFolder) && !"/Recent/".equals(locationFolder) && !"/Marked/".equals(locationFolder)) {
            throw new IllegalArgumentException("location must be from favorites or recent destination or marked locations folder");
        }
        // Marked locations are resolved by position: one table 11 row around the raw coordinate,
        // read with localityAttributes and handed to UpdateLocationAddressPolicy.
        if ("/Marked/".equals(location.getFolder())) {
            if (Log.debugEnabled) {
                new StringBuilder("getting address details for marked location, callback: ").append(callback);
            }
            requireNotNull(location.getRawCoordinate(), "coordinate");
            requireNotNull(callback, "callback");
            QueryInfoBuilder builder = new QueryInfoBuilder();
            builder.setTableId(11).setSearchArea(LocationInfoUtils.createAroundCoordinateSearchArea(location.getRawCoordinate()))
                    .setQueryAttributes(LocationInfoQueryCreator.localityAttributes).setMaxResults(1);
            LocationInfoQueryCreator$UpdateLocationAddressPolicy policy = new LocationInfoQueryCreator$UpdateLocationAddressPolicy(location, callback, token);
            PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
            queryBuilder.setQueryInfo(builder.build());
            queryBuilder.setQueryCompletePolicy(policy);
            queryBuilder.setQueryPolicy(policy);
            LocationInfoQuery query = queryBuilder.build();
            internals.startQuery(query);
        } else {
            // Favourites and recents are read back by handle from their own folder table with
            // addressNameAttributes.
            QueryInfoBuilder builder = new QueryInfoBuilder();
            builder.setTableId(getLocationFolderTableId(location.getFolder())).setMaxResults(1).setQueryAttributes(LocationInfoQueryCreator.addressNameAttributes)
                    .setWhereString(buildHandleWhere(location.getHandle()));
            LocationInfoQueryCreator$LocationPopulationPolicy policy = new LocationInfoQueryCreator$LocationPopulationPolicy(location, locationProvider, callback, token);
            PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
            queryBuilder.setQueryInfo(builder.build());
            queryBuilder.setQueryPolicy(policy);
            queryBuilder.setQueryCompletePolicy(policy);
            LocationInfoQuery query = queryBuilder.build();
            internals.startQuery(query);
        }
    }

    /**
     * Single POI by handle on table 5 with routeOffsetAttributes, through the shared POI row
     * policy.
     */
    public final void poiPopulateQuery(final long locationHandle, final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int token, long searchSessionIdentifier) {
        requireNotNull(callback, "callback");
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(5).setQueryAttributes(LocationInfoQueryCreator.routeOffsetAttributes).setMaxResults(1)
                .setWhereString(buildHandleWhere(locationHandle));
        PolicyLocationInfoQueryBuilder queryBuilder = poiQueryBuilder(builder.build(), callback, token, searchSessionIdentifier);
        LocationInfoQuery query = queryBuilder.build();
        internals.startQuery(query);
    }

    /**
     * Looks the handles up in table 12 for their source table and name. The policy receives this
     * creator, the handles and the search session, and also acts as the error policy.
     */
    public final void populateLocationsByHandle(List<Long> locationHandles, final LocationInfoManager$LocationInfoCallback callback, final int token, long searchSessionIdentifier) {
        requireNotNull(callback, "callback");
        requireNotNull(locationHandles, "locationHandles");
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(12).setWhereString(buildHandleListWhere(locationHandles)).setQueryAttributes(LocationInfoQueryCreator.sourceTableAttributes)
                .setMaxResults(locationHandles.size());
        PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        LocationInfoQueryCreator$PopulateLocationsByHandlePolicy policy = new LocationInfoQueryCreator$PopulateLocationsByHandlePolicy(this, locationHandles, callback, token,
                searchSessionIdentifier);
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setQueryPolicy(policy);
        queryBuilder.setQueryCompletePolicy(policy);
        queryBuilder.setErrorPolicy(policy);
        LocationInfoQuery query = queryBuilder.build();
        internals.startQuery(query);
    }

    /**
     * Collects each location's handle in list order and starts the table 12 offset query. The
     * route must be non-null because routeOffsetQuery reads its handle and summary.
     */
    public final void getRouteOffsetForLocations(final SigRoute route, final List<SigLocation2> locations,
            final LocationInfoInternals$LocationRouteOffsetCallback callback, final int token) {
        requireNotNull(callback, "callback");
        List<Long> handles = new ArrayList<Long>();
        for (Location2 location : locations) {
            handles.add(((SigLocation2) location).getHandle());
        }
        LocationInfoQuery query = routeOffsetQuery(route, handles, callback, token);
        internals.startQuery(query);
    }

    /**
     * Collects each location's handle in list order and starts the table 11 address query.
     */
    public final void getAddressForLocations(final List<SigLocation2> locations, final LocationInfoInternals$LocationAddressCallback callback, final int token) {
        requireNotNull(callback, "callback");
        List<Long> handles = new ArrayList<Long>();
        for (Location2 location : locations) {
            handles.add(((SigLocation2) location).getHandle());
        }
        LocationInfoQuery query = addressQuery(handles, callback, token);
        internals.startQuery(query);
    }

    /**
     * Inserts a marked location into table 15 with its raw coordinate and a mark reason code.
     */
    public final void addMarkedLocation(final long locationHandle, Wgs84Coordinate coordinate, LocationStorageFolders$MarkReason markReason, final LocationInfoManager$LocationAddedCallback callback,
            final int token) {
        final iLocationInfo$TiLocationInfoWGS84CoordinatePair coord = new iLocationInfo$TiLocationInfoWGS84CoordinatePair(coordinate.getLatitude(),
                coordinate.getLongitude());
        iLocationInfo$TiLocationInfoAttribute[] attributes = new iLocationInfo$TiLocationInfoAttribute[2];

        attributes[0] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.WGS84COORDINATE_PAIR_RAW.getParamName(),
                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(coord));

        int markReasonCost;
        // GENERIC, USER_MARKED and DEVIATED_FROM_ROUTE map to 0, 1 and 2. Any other constant
        // throws IllegalArgumentException, and a null reason throws NullPointerException at the
        // switch.
        switch (markReason) {
            case GENERIC:
                markReasonCost = 0;
                break;
            case USER_MARKED:
                markReasonCost = 1;
                break;
            case DEVIATED_FROM_ROUTE:
                markReasonCost = 2;
                break;
            default:
                throw new IllegalArgumentException("Unknown mark reason " + markReason.name());
        }

        attributes[1] = new iLocationInfo$TiLocationInfoAttribute(LocationInfoQueryAttributes.MARK_REASON.getParamName(),
                iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(markReasonCost));
        LocationInfoQuery query = addLocationQuery((short) 15, attributes, callback, token);
        internals.startQuery(query);
    }

    /**
     * Reads DETAILED_DATA for one POI from table 5. The Poi2 must be a SigPoi2 for the cast, and
     * only a row policy is registered, with no complete policy.
     */
    public final void getPoiDetailedInformation(final Poi2 poi, final LocationInfoManager$LocationInfoPoiDetailedInfoCallback callback) {
        final long poiHandle = ((SigPoi2) poi).getHandle();
        final QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(5).setWhereString(buildHandleWhere(poiHandle)).setQueryAttributes(detailedDataAttributes).setMaxResults(1);

        final PolicyLocationInfoQueryBuilder queryBuilder = new PolicyLocationInfoQueryBuilder();
        queryBuilder.setQueryInfo(builder.build());
        queryBuilder.setQueryPolicy(new LocationInfoQueryCreator$PoiDetailedInformationQueryPolicy(callback));

        final LocationInfoQuery query = queryBuilder.build();
        internals.startQuery(query);
    }

    /**
     * Lists the / folder through folderQuery with detailed data added to the basic attributes.
     */
    public final void getFavouritesWithDetailedData(final LocationInfoManager$LocationInfoCallback callback, final int token) {
        if (Log.entryEnabled) {
            new StringBuilder("getFavouritesWithDetailedData(), callback: ").append(callback);
        }
        requireNotNull(callback, "callback");
        LocationInfoQuery query = folderQuery("/", callback, token, detailedBasicAttributes);
        internals.startQuery(query);
    }

    /**
     * Table caches keyed by table id. setLocationProvider fills it with tables 16 and 3; before
     * that the map is empty and every cache lookup misses.
     */
    private final Map<Integer, LocationInfoTableCache<SigLocation2>> tableCaches = new HashMap<Integer, LocationInfoTableCache<SigLocation2>>();
    private final SigTaskContext taskContext;

    /**
     * Starts true. It is volatile, so a value written by onCurrentMotionStateChanged or
     * setTableCacheEnabled is visible to the next cachedLocations call on any thread.
     */
    private volatile boolean cacheEnabled = true;

    /**
     * Creates the cache for one table: up to 256 rows of the given attributes, filtered by the
     * where string only when it is non-empty. Putting it into the map replaces any cache already
     * stored for that id.
     */
    private void initTableCache(byte tableId, EnumSet<LocationInfoQueryAttributes> attributes, final String whereString) {
        QueryInfoBuilder builder = new QueryInfoBuilder();
        builder.setTableId(tableId);
        builder.setQueryAttributes(attributes);
        builder.setMaxResults(256);
        if (ComparisonUtil.isNotEmpty(whereString)) {
            builder.setWhereString(whereString);
        }
        LocationInfoTableCache<SigLocation2> cache = new LocationInfoTableCache<SigLocation2>(taskContext.getSystemAdaptation(), internals, locationProvider,
                builder.build());
        tableCaches.put((int) tableId, cache);
    }

    private LocationInfoTableCache<SigLocation2> tableCache(final int tableId) {
        // Returns null for a table id with no cache entry, which locationDeleted and
        // cachedLocations rely on.
        return tableCaches.get(tableId);
    }

    /**
     * Access of the creator's helper classes to the table cache of the given creator.
     */
    static LocationInfoTableCache<SigLocation2> tableCacheFor(final LocationInfoQueryCreator creator, final int tableId) {
        return creator.tableCache(tableId);
    }

    /**
     * Access of the creator's helper classes to the search of cached locations near a coordinate.
     */
    @SuppressWarnings("unchecked")
    static List<SigLocation2$SigLocation2Info> queryLocationInfo(final Wgs84Coordinate coordinate, final int radius,
            final String searchString, final boolean excludeFavorites, final int maxResults, final List locations) {
        // The raw List is treated as a list of SigLocation2, so an element of another type fails
        // with ClassCastException when the loop reads it.
        return findLocationsNearCoordinate(coordinate, radius, searchString, excludeFavorites, maxResults, locations);
    }

    private void initTableCacheQuery(byte tableId, final String path) {
        // initCache receives a LocationCacheQueryCreator holding this creator and the folder path;
        // initTableCache for the same id must have run first.
        tableCache(tableId).initCache(new LocationInfoQueryCreator$LocationCacheQueryCreator(this, path));
    }

    private List<SigLocation2> cachedLocations(int tableId) {
        // A null return means a miss, because caching is disabled, the table has no cache, or
        // copyCachedItemsIfValid returns null. Callers then start a query instead.
        if (cacheEnabled) {
            final LocationInfoTableCache<SigLocation2> tableCache = tableCache(tableId);
            if (tableCache != null) {
                return tableCache.copyCachedItemsIfValid();
            }
        }
        return null;
    }

    /**
     * The table caches answer lookups only while the vehicle stands still, when the cached
     * locations around the position stay valid.
     */
    @Override
    public final void onCurrentMotionStateChanged(final CurrentMotion currentMotion, final boolean hasStateChanged) {
        // A null motion, or a speed that SpeedUtils.isDriving counts as driving, disables the
        // caches; hasStateChanged is not consulted.
        setTableCacheEnabled(currentMotion != null && !SpeedUtils.isDriving(currentMotion.getCurrentSpeed()));
    }

    /**
     * Only gates lookups; setting this flag neither updates nor invalidates any cache.
     */
    public final void setTableCacheEnabled(final boolean flag) {
        cacheEnabled = flag;
    }

    /**
     * Calls update on every table cache, as used for map changes and for deletions without a
     * folder.
     */
    private void updateCaches() {
        for (LocationInfoTableCache<SigLocation2> tableCache : tableCaches.values()) {
            tableCache.update();
        }
    }

    /**
     * Invalidates every table cache while keeping it in the map, so the caches stay registered for
     * later updates.
     */
    public final void onNoMap() {
        for (LocationInfoTableCache<SigLocation2> tableCache : tableCaches.values()) {
            tableCache.invalidateCache();
        }
    }

    /**
     * A map change updates the caches through updateCaches instead of invalidating them.
     */
    public final void onMapChanged() {
        updateCaches();
    }

    public final void locationDeleted(SigLocation2 location2) {
        if (ComparisonUtil.isNotEmpty(location2.getFolder())) {
            final String folder = location2.getFolder();
            // Only "/", "/Home/" and "/Work/" (table 16) and "/Recent/" (table 3) map to a cache.
            // Any other non-empty folder gives -1, which has no cache, so nothing is invalidated.
            // A null or empty folder updates all caches instead.
            final int tableId = "/".equals(folder) || "/Home/".equals(folder) || "/Work/".equals(folder) ? 16
                    : "/Recent/".equals(folder) ? 3 : -1;
            LocationInfoTableCache<SigLocation2> cache = tableCache(tableId);
            if (cache != null) {
                cache.invalidateCache();
            }
        } else {
            updateCaches();
        }
    }
}
