/*
 * Declares the location and point-of-interest service. It covers saving, marking and renaming
 * locations; resolving them by handle, cloned handle, coordinate, folder or UUID; address,
 * postcode and street searches; POI searches near a point or along a route; icon lookups; and POI
 * search logging. Lookups return their results through the sibling callback interfaces rather than
 * as return values. Methods that use LocationInfoCallback also take an int callbackId, except
 * uniqueAddressSearch, while those that use LocationInfoManagerCallback take none. Searches return
 * a LocationInfoInternals.QueryHandle, and most of them also take a priority.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationAddressCallback;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationRouteOffsetCallback;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SearchLoggingOperation;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.location.LocationStorageFolders$MarkReason;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;

import java.util.List;
import java.util.Map;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

/**
 * Extends TaskKitManager and LocationProvider, so any implementation must satisfy those contracts
 * as well.
 */
public interface LocationInfoManager extends TaskKitManager, LocationProvider {
    /**
     * Stores a location given by its cloned handle under a name, description and folder list, with
     * an overwrite flag and a string attribute map; the resulting handle comes back through
     * LocationAddedCallback.
     */
    void addLocation(long clonedLocationHandle, String name, String description, List<String> folders, boolean overwrite, LocationInfoManager$LocationAddedCallback locationAddedCallback, int callbackId, Map<String, String> attributes);

    /**
     * Same as the handle-based overload, but it takes the location object and has no attribute
     * map.
     */
    void addLocation(SigLocation2 sigLocation2, String name, String description, List<String> folders, boolean overwrite, LocationInfoManager$LocationAddedCallback locationAddedCallback, int callbackId);

    /**
     * Adds a location as marked at a coordinate, for a given mark reason, and reports the new
     * handle through the same callback type.
     */
    void addMarkedLocation(SigLocation2 sigLocation2, Wgs84Coordinate wgs84Coordinate, LocationStorageFolders$MarkReason markReason, LocationInfoManager$LocationAddedCallback locationAddedCallback, int callbackId);

    /**
     * Must be paired with removePoiCategoryChangedNotificationListener so that a registered
     * listener does not outlive its owner.
     */
    void addPoiCategoryChangedNotificationListener(LocationInfoManager$PoiCategoryChangedListener poiCategoryChangedListener);

    void clearHomeFolderReferences(Location2 location2);

    /**
     * Ends the session that the InCurrentLoggingSession logging methods write to.
     */
    void closeCurrentLoggingSession();

    /**
     * Works synchronously, converting an icon set id to its map form; getIconDataForIconSetId
     * expresses the same choice with its mapForm flag.
     */
    String convertIconSetIdToMapForm(String iconSetId);

    /**
     * Searches favorites within a radius of a coordinate, filtered by a search string, with
     * maxResults and priority; the entries arrive through LocationInfoInfoCallback.
     */
    LocationInfoInternals.QueryHandle findFavoritesNearLocation(Wgs84Coordinate wgs84Coordinate, String searchString, int radius, LocationInfoManager$LocationInfoInfoCallback locationInfoInfoCallback, int maxResults, short priority, int callbackId);

    /**
     * Searches within the single street named by streetHandle, unlike the coordinate-based
     * searches.
     */
    void findHouseNumbersOnStreet(String searchString, long streetHandle, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    /**
     * Route search between start and end offsets with a maxDetour; this overload filters by a
     * standard CategoryType.
     */
    LocationInfoInternals.QueryHandle findPoisAlongRoute(String searchString, SigRoute sigRoute, PoiCategory.CategoryType categoryType, long startOffset, long endOffset, int maxDetour, LocationInfoManager$LocationInfoPoiInfoCallback locationInfoPoiInfoCallback, int maxResults, short priority, int callbackId);

    /**
     * Identical to the previous overload except that it filters by a full PoiCategory.
     */
    LocationInfoInternals.QueryHandle findPoisAlongRoute(String searchString, SigRoute sigRoute, PoiCategory poiCategory, long startOffset, long endOffset, int maxDetour, LocationInfoManager$LocationInfoPoiInfoCallback locationInfoPoiInfoCallback, int maxResults, short priority, int callbackId);

    /**
     * Coordinate-and-radius POI search filtered by a SigPoiCategory object.
     */
    LocationInfoInternals.QueryHandle findPoisNearLocation(Wgs84Coordinate wgs84Coordinate, String searchString, SigPoiCategory sigPoiCategory, int radius, LocationInfoManager$LocationInfoPoiInfoCallback locationInfoPoiInfoCallback, int maxResults, short priority, int callbackId);

    /**
     * Same search as the previous overload, but it filters by a standard CategoryType.
     */
    LocationInfoInternals.QueryHandle findPoisNearLocation(Wgs84Coordinate wgs84Coordinate, String searchString, PoiCategory.CategoryType categoryType, int radius, LocationInfoManager$LocationInfoPoiInfoCallback locationInfoPoiInfoCallback, int maxResults, short priority, int callbackId);

    /**
     * Works like findHouseNumbersOnStreet, using a street handle and LocationInfoCallback.
     */
    void findCrossingsOnStreet(String searchString, long streetHandle, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    /**
     * Has the same shape as findFavoritesNearLocation, plus a uniqueOnly flag that the favorites
     * search lacks.
     */
    LocationInfoInternals.QueryHandle findRecentDestinationsNearLocation(Wgs84Coordinate wgs84Coordinate, String searchString, int radius, LocationInfoManager$LocationInfoInfoCallback locationInfoInfoCallback, int maxResults, short priority, boolean uniqueOnly, int callbackId);

    /**
     * Resolves addresses for a batch of locations through a callback type declared in
     * LocationInfoInternals.
     */
    void getAddressForLocations(List<SigLocation2> locations, LocationInfoInternals$LocationAddressCallback locationAddressCallback, int callbackId);

    /**
     * Shares PoiCategoriesListener with getPoiCategoriesByStandardType and
     * getPoiInformationBySearch.
     */
    void getChildPoiCategories(long parentCategoryId, PoiCategoryInternals$PoiCategoriesListener poiCategoriesListener);

    /**
     * Nearest favourite within the radius, returned as a plain location list.
     */
    void getClosestFavourite(Wgs84Coordinate wgs84Coordinate, int radius, LocationInfoManager$LocationInfoManagerCallback locationInfoManagerCallback);

    void getCoordinatesByHandle(long locationHandle, LocationInfoManager$LocationInfoManagerCallback locationInfoManagerCallback);

    /**
     * Batch form of getCoordinatesByHandle with the same callback.
     */
    void getCoordinatesByHandles(List<Long> locationHandles, LocationInfoManager$LocationInfoManagerCallback locationInfoManagerCallback);

    /**
     * Takes a route Position rather than a Wgs84Coordinate.
     */
    void getCountryByCoordinate(Position position, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    /**
     * One of two overloads; this one includes a result code and a callbackId, while the next
     * delivers only the list.
     */
    void getCurrentLocation(LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    void getCurrentLocation(LocationInfoManager$LocationInfoManagerCallback locationInfoManagerCallback);

    /**
     * One of the cloned-handle lookups, alongside the home, work, marked and generic variants, all
     * using LocationInfoCallback.
     */
    void getFavouriteByClonedHandle(long clonedHandle, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    void getFavouritesWithDetailedData(LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    void getHomeByClonedHandle(long clonedHandle, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    /**
     * Delivers icon image data asynchronously, whereas the two getIconSetId methods below return
     * their ids directly.
     */
    void getIconDataForIconSetId(String iconSetId, boolean mapForm, LocationInfoManager$IconImageDataCallback iconImageDataCallback);

    String getIconSetIdForPoi(Poi2 poi2, PoiCategory poiCategory);

    String getIconSetIdForPoiCategory(PoiCategory poiCategory);

    void getLocationByClonedHandle(long clonedHandle, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    void getLocationByClonedHandle(long clonedHandle, LocationInfoManager$LocationInfoManagerCallback locationInfoManagerCallback);

    /**
     * One of three coordinate lookups; the others add a radius or drop the result code.
     */
    void getLocationByCoordinate(Wgs84Coordinate wgs84Coordinate, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    void getLocationByCoordinate(Wgs84Coordinate wgs84Coordinate, int radius, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    void getLocationByCoordinate(Wgs84Coordinate wgs84Coordinate, LocationInfoManager$LocationInfoManagerCallback locationInfoManagerCallback);

    /**
     * Matches by both a location handle and a folder name.
     */
    void getLocationByFolder(long locationHandle, String folderName, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    void getLocationByHandle(long locationHandle, LocationInfoManager$LocationInfoManagerCallback locationInfoManagerCallback);

    /**
     * Narrows the UUID lookup by folder; getPersonalLocationByUuid takes no folder.
     */
    void getLocationByUUID(String uuid, String folderName, LocationInfoManager$LocationInfoManagerCallback locationInfoManagerCallback);

    void getLocationsByFolder(String folderName, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    void getMarkedLocationByClonedHandle(long clonedHandle, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    /**
     * Returns synchronously a count of location handles; releaseLocation is the call that gives a
     * handle back.
     */
    int getNumberOfAllocatedLocationHandles();

    void getPersonalLocationByUuid(String uuid, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    /**
     * Fetches a POI through LocationInfoPoiInfoCallback, so failures may arrive through
     * onPoiInfoError instead of onPoiInfo.
     */
    void getPoiByHandle(long poiHandle, LocationInfoManager$LocationInfoPoiInfoCallback locationInfoPoiInfoCallback);

    void getPoiCategoriesByStandardType(PoiCategory.CategoryType categoryType, PoiCategoryInternals$PoiCategoriesListener poiCategoriesListener);

    void getPoiDetailedInformation(Poi2 poi2, LocationInfoManager$LocationInfoPoiDetailedInfoCallback locationInfoPoiDetailedInfoCallback);

    /**
     * The handles and icon set ids come back as two lists in LocationInfoPoiIconSetIdCallback.
     */
    void getPoiIconSetIds(List<Poi2> pois, LocationInfoManager$LocationInfoPoiIconSetIdCallback locationInfoPoiIconSetIdCallback);

    void getPoiInformationBySearch(String searchString, PoiCategoryInternals$PoiCategoriesListener poiCategoriesListener);

    void getQuickLocationByCoordinate(Wgs84Coordinate wgs84Coordinate, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    /**
     * Computes offsets along the given route for a batch of locations.
     */
    void getRouteOffsetForLocations(SigRoute sigRoute, List<SigLocation2> locations, LocationInfoInternals$LocationRouteOffsetCallback locationRouteOffsetCallback, int callbackId);

    /**
     * Returns a QueryHandle but takes no priority and no callbackId.
     */
    LocationInfoInternals.QueryHandle getStatesInCountry(String countryCode, LocationInfoManager$StateInfoCallback stateInfoCallback);

    void getWorkByClonedHandle(long clonedHandle, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    /**
     * The logging methods from here down take no callback and return nothing.
     */
    void logFailedSearch(String searchString, SearchLoggingTask$SearchType searchType, String details, Poi2$SearchTarget searchTarget);

    void logPoiArrive(SigPoi2 sigPoi2, long timestamp);

    void logPoiDetailedInfo(SigPoi2 sigPoi2, long timestamp);

    void logPoiNavigate(SigPoi2 sigPoi2, long timestamp);

    /**
     * Same arguments as logPoiNavigate, but it targets the current logging session.
     */
    void logPoiNavigateInCurrentLoggingSession(SigPoi2 sigPoi2, long timestamp);

    void logPoiSearch(List<Poi2> pois);

    /**
     * Marks a stored location with an int mark and records it against a search-logging operation.
     */
    void markLocation(long locationHandle, int mark, SigPoi2$SearchLoggingOperation searchLoggingOperation);

    /**
     * Takes the query handle as a raw long and fills in POI info for it.
     */
    void poiPopulateQuery(long queryHandle, LocationInfoManager$LocationInfoPoiInfoCallback locationInfoPoiInfoCallback);

    void populateLocation(SigLocation2 sigLocation2, LocationInfoManager$LocationPopulatedCallback locationPopulatedCallback, int callbackId);

    /**
     * Populates several locations by handle, returning them with a result code.
     */
    void populateLocationsByHandle(List<Long> locationHandles, LocationInfoManager$LocationInfoCallback locationInfoCallback, int callbackId);

    /**
     * Postcode search, optionally narrowed by state and street, with an exactMatch flag.
     */
    LocationInfoInternals.QueryHandle postCodeSearch(String postCode, String countryCode, String stateCode, boolean exactMatch, String streetName, LocationInfoManager$LocationInfoCallback locationInfoCallback, short priority, int callbackId);

    /**
     * The isCloned flag tells the implementation which kind of handle is being released.
     */
    void releaseLocation(long locationHandle, boolean isCloned);

    void removePoiCategoryChangedNotificationListener(LocationInfoManager$PoiCategoryChangedListener poiCategoryChangedListener);

    /**
     * Removal takes only a coordinate, while reporting also needs a heading and a location type.
     */
    void removeSafetyLocation(Wgs84Coordinate wgs84Coordinate);

    void renameLocation(SigLocation2 sigLocation2, String newName, LocationInfoManager$LocationUpdatedCallback locationUpdatedCallback, int callbackId);

    /**
     * Renames by UUID instead of by location object; the outcome comes through
     * LocationUpdatedCallback.
     */
    void renameLocation(String uuid, String newName, LocationInfoManager$LocationUpdatedCallback locationUpdatedCallback, int callbackId);

    void reportSafetyLocation(Wgs84CoordinateWithHeading wgs84CoordinateWithHeading, SafetyLocation$LocationType locationType);

    void setDepartureFlagInCurrentLoggingSession(SigPoi2 sigPoi2, boolean departure);

    /**
     * Sets the same flag as the previous method, but without limiting it to the current session.
     */
    void setDepartureFlagInLoggingSession(SigPoi2 sigPoi2, boolean departure);

    /**
     * Takes no priority and no callbackId, unlike addressSearch.
     */
    LocationInfoInternals.QueryHandle uniqueAddressSearch(Wgs84Coordinate wgs84Coordinate, String countryCode, String city, String street, String houseNumber, LocationInfoManager$LocationInfoCallback locationInfoCallback);

    void updateLogPoiSearch(List<Poi2> pois);

    void writePoiLog(SigPoi2 sigPoi2);

    /**
     * Structured address search by country, city, street and house number, with a priority and a
     * callbackId.
     */
    LocationInfoInternals.QueryHandle addressSearch(String countryCode, String city, String street, String houseNumber, LocationInfoManager$LocationInfoCallback locationInfoCallback, short priority, int callbackId);

    /**
     * Takes the same parameters as the CategoryType overload of findPoisNearLocation and runs the
     * local-search variant.
     */
    LocationInfoInternals.QueryHandle findPoisNearLocationLocalSearch(Wgs84Coordinate wgs84Coordinate, String searchString, PoiCategory.CategoryType categoryType, int radius, LocationInfoManager$LocationInfoPoiInfoCallback locationInfoPoiInfoCallback, int maxResults, short priority, int callbackId);

    /**
     * Limit on search string length, returned synchronously, for the many methods that take a
     * searchString.
     */
    int getMaxSearchStringLength();
}
