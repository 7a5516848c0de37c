package com.obsatro.navui.sigtaskkit.managers.location;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoryListener;
import com.obsatro.navui.sigtaskkit.location.SigAddress2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2$ReleaseListener;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiFuelDetails;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides access to locations, abstracting implementation details from calling classes.
 */
public interface LocationProvider {

    /**
     * Creates a new location with id set.
     *
     * @param id        The id of the location.
     * @param address   The {@link SigAddress2} of location.
     * @param rawGeo    The raw {@link Wgs84Coordinate} of the geo position.
     * @param matchedGeo The matched {@link Wgs84Coordinate} of the geo position.
     * @param name      The name of the location.
     * @param folder    The folder of the location.
     * @param language  List of language codes for the name of the location.
     * @param timeStamp The time at which this location was set.
     * @return The new SigLocation2.
     */
    SigLocation2 createLocation(long id, SigAddress2 address, Wgs84Coordinate rawGeo, Wgs84Coordinate matchedGeo, String name, String folder, List<String> language, long timeStamp);

    /**
     * Creates a new location with id set and a specific table (favorite, history etc.).
     *
     * @param id        The id of the location.
     * @param address   The {@link SigAddress2} of location.
     * @param rawGeo    The raw {@link Wgs84Coordinate} of the geo position.
     * @param matchedGeo The matched {@link Wgs84Coordinate} of the geo position.
     * @param name      The name of the location.
     * @param folder    The folder of the location.
     * @param language  List of language codes for the name of the location.
     * @param timeStamp The time at which this location was set.
     * @param table     The table this location will belong to.
     * @return The new SigLocation2.
     */
    SigLocation2 createLocation(long id, SigAddress2 address, Wgs84Coordinate rawGeo, Wgs84Coordinate matchedGeo, String name, String folder, List<String> language, long timeStamp,
                                Location2$LocationType table);

    /**
     * Creates a new location with id set, a specific table (favorite, history etc.) and detailed address data.
     *
     * @param id                  The id of the location.
     * @param address             The {@link SigAddress2} of location.
     * @param rawGeo              The raw {@link Wgs84Coordinate} of the geo position.
     * @param matchedGeo          The matched {@link Wgs84Coordinate} of the geo position.
     * @param name                The name of the location.
     * @param folder              The folder of the location.
     * @param language            List of language codes for the name of the location.
     * @param timeStamp           The time at which this location was set.
     * @param table               The table this location will belong to.
     * @param detailedAddressData The map of detailed address data to set.
     * @param detailedAddressType The detailed address type.
     * @return The new SigLocation2.
     */
    SigLocation2 createLocation(long id, SigAddress2 address, Wgs84Coordinate rawGeo, Wgs84Coordinate matchedGeo, String name, String folder, List<String> language, long timeStamp,
                                Location2$LocationType table, Map<String, String> detailedAddressData, String detailedAddressType);

    /**
     * Creates a POI.
     *
     * @param brandNames            The brands of this POI.
     * @param name                  Name of the POI.
     * @param brandIconPrimaryId    The brand icon id.
     * @param phoneNumber           Phone number of the POI.
     * @param drivingOffsetOnRoute  Offset on the route of the POI.
     * @param routeHandle           The handle to the route.
     * @param address               The address of the POI.
     * @param rawWgs84Coordinate    The raw Wgs84Coordinate of the POI.
     * @param mapMatchedWgs84Coordinate The map matched geo coordinate of the POI.
     * @param lastUsed              Time at which this POI was last used.
     * @param categoryId            The raw category ID.
     * @param category              The category of the POI.
     * @param fuelDetails           The fuel details of the POI.
     * @param businessId            The business ID for the POI.
     * @param id                    ID given to the POI.
     * @param contractedName        The contracted name of the POI.
     * @param searchType            The search type the POI is linked to.
     * @param entranceCoordinate    The entrance Wgs84Coordinate of the POI.
     * @param sponsored             Flag indicating whether the POI has been sponsored or not.
     * @param icon                  The icon of the POI.
     * @param iconSetId             The icon set Id of the POI icon.
     * @param detailedData          A map with detailed data about the POI.
     * @return A POI instance.
     */
    SigPoi2 createPOI(List<String> brandNames, String name, String brandIconPrimaryId, String phoneNumber,
                                       long drivingOffsetOnRoute, long routeHandle, SigAddress2 address, Wgs84Coordinate rawWgs84Coordinate, Wgs84Coordinate mapMatchedWgs84Coordinate, long lastUsed,
                                       int categoryId, PoiCategory category, List<PoiFuelDetails> fuelDetails, String businessId,
                                       long id, String contractedName, SearchLoggingTask$SearchType searchType, Wgs84Coordinate entranceCoordinate, boolean sponsored, String icon, String iconSetId,
                                       Map<String, String> detailedData);

    /**
     * @param id The location to create a copy of.
     * @return A copy of the provided location.
     */
    Location2 createCopy(SigLocation2 id);

    /**
     * Retrieves a location by its id.
     *
     * @param id The ID of the location.
     * @return The SigLocation2 associated with the provided id.
     */
    SigLocation2 retrieve(int id);

    /**
     * Retrieves a location by its uuid.
     *
     * @param uuid The uuid of the location.
     * @return The SigLocation2 associated with the provided uuid.
     */
    SigLocation2 retrieve(String uuid);

    /**
     * Persists a location.
     *
     * @param location The location to persist.
     * @return The id of the location.
     */
    int persist(SigLocation2 location);

    /**
     * Checks if the location is valid.
     *
     * @param location The location to check.
     * @return true if the location is valid, otherwise false.
     */
    boolean isLocationValid(SigLocation2 location);

    /**
     * Gets the name of the location.
     *
     * @param location The location to get.
     * @return The name of the location.
     */
    String getName(SigLocation2 location);

    /**
     * Sets the name of the location.
     *
     * @param location The location to set.
     * @param name     The new name of the location.
     */
    void setName(SigLocation2 location, String name);

    /**
     * Gets the folder where the location is stored.
     *
     * @param location The location to get.
     * @return The folder name.
     */
    String getFolder(SigLocation2 location);

    /**
     * Sets the folder for the location.
     *
     * @param location The location to set.
     * @param folder   The new folder name.
     */
    void setFolder(SigLocation2 location, String folder);

    /**
     * Method to be used to indicate that this location is no longer used. E.g. release the internal location
     * representation.
     *
     * @param location The location that is no longer in use.
     */
    void releaseLocation(SigLocation2 location);

    /**
     * Release the locations in the list provided.
     *
     * @param locations The locations to release.
     */
    void releaseLocations(List<SigLocation2> locations);

    /**
     * The table type is passed as an int here, whereas createLocation takes a
     * Location2$LocationType.
     */
    void notifyLocationAdded(String uuid, int tableType);

    /**
     * Takes the same uuid and int table type as notifyLocationAdded.
     */
    void notifyLocationRemoved(String uuid, int tableType);

    /**
     * Sets a release listener. The callback will be fired when the specific {@link SigLocation2}
     * is released.
     *
     * @param location The location to listen to.
     * @param listener The listener to be notified when the specific location is released.
     */
    void addLocationReleaseListener(SigLocation2 location, SigLocation2$ReleaseListener listener);

    /**
     * Removes the release listener.
     *
     * @param location The {@link SigLocation2} to remove the listener from.
     * @param listener A reference to the listener to be removed.
     */
    void removeLocationReleaseListener(SigLocation2 location, SigLocation2$ReleaseListener listener);

    /**
     * @param navigationCategoryCode The category code.
     * @return The POI category.
     */
    PoiCategory getPoiCategory(long navigationCategoryCode);

    /**
     * Asynchronous version of getPoiCategory.
     *
     * @param navkitCategoryId The internal category id.
     * @param listener         The listener that will be called when the category data is available.
     */
    void getPoiCategory(long navkitCategoryId, PoiCategoryInternals$PoiCategoryListener listener);

    /**
     * Takes no arguments and returns nothing, so it carries no detail about which categories
     * changed.
     */
    void notifyCategoriesChanged();

    /**
     * @param nkCategoryId The category id.
     * @param listener     The listener to call when the data is available.
     */
    void getAllSubCategoriesOfCategory(final long nkCategoryId, final PoiCategoryInternals$PoiCategoriesListener listener);

    /**
     * @param categoryType The category type to retrieve.
     * @param listener     The listener to call when the data is available.
     */
    void getCategoryByCategoryType(PoiCategory.CategoryType categoryType, PoiCategoryInternals$PoiCategoriesListener listener);

    /**
     * @param categoryCode          The category to retrieve.
     * @param poiCategoryListener   The listener to call when all data is retrieved.
     */
    void getCategoryList(Set<Long> categoryCode, LocationProvider$PoiCategoryListListener poiCategoryListener);

    /**
     * @param navkitCategoryId The category code to retrieve.
     * @return The category.
     * @see PoiCategory$CategoryType
     */
    PoiCategory.CategoryType getStandardCategoryType(int navkitCategoryId);

    /**
     * @param categoryType The category type.
     * @return The category code.
     * @see PoiCategory$CategoryType
     */
    int getPoiCategoryCode(PoiCategory.CategoryType categoryType);

    /**
     * @param categoryType The category type.
     * @return The child categories.
     * @see PoiCategory$CategoryType
     */
    PoiCategory.CategoryType[] getChildCategories(PoiCategory.CategoryType categoryType);

    /**
     * Adds category information to the POI category cache.
     *
     * @param poiCategoryInfo Category information to add.
     */
    void addPoiCategoryInfo(SigPoiCategory poiCategoryInfo);

    /**
     * Removes the location from storage.
     */
    void deleteLocation(SigLocation2 location);
}
