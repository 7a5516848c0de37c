package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;

import java.util.EnumSet;
import java.util.List;

/**
 * Application settings manager that facilitates access to persistent settings.
 */
public interface SettingsManager extends TaskKitManager {

    /**
     * Resets all preferences to factory defaults.
     */
    void resetToFactoryDefaults();

    /**
     * Adds a listener to be notified if the route criteria preference settings change.
     * 
     * @param listener
     *            the listener to be added
     */
    void addRouteCriteriaSettingsChangedListener(SettingsManager$RouteCriteriaSettingsChangedListener listener);

    /**
     * Removes the listener from the route criteria preference settings changed listening list.
     * 
     * @param listener
     *            the listener to be removed
     */
    void removeRouteCriteriaSettingsChangedListener(SettingsManager$RouteCriteriaSettingsChangedListener listener);

    /**
     * Builds a {@link com.obsatro.navui.sigtaskkit.route.SigRouteCriteria} object from the stored
     * values.
     * 
     * @return route criteria object
     */
    SigRouteCriteria buildCriteria();

    /**
     * Gets the configured locale.
     * 
     * @return the locale
     */
    NavSettingKey$NavLocale getLocale();

    /**
     * Registers a listener that will be notified when the locale changes.
     * 
     * @param l the listener to be added
     */
    void addLocaleChangeListener(SettingsManager$LocaleChangeListener l);

    /**
     * Removes the given listener.
     * 
     * @param l listener previously added
     */
    void removeLocaleChangeListener(SettingsManager$LocaleChangeListener l);

    /**
     * Updates the map settings that are from the map stamp of the currently active map.
     *
     * @param mapDetails Map details for currently active map
     */
    void updateActiveMapSettings(MapDetails mapDetails);

    /**
     * Registers a listener that will be notified when the factory reset is requested.
     * 
     * @param l the listener to be added
     */
    void addFactoryResetListener(SettingsManager$FactoryResetListener l);

    /**
     * Removes a listener to notify that factory reset is requested in the settings.
     * 
     * @param l the listener to be removed
     */
    void removeFactoryResetListener(SettingsManager$FactoryResetListener l);

    /**
     * @return true if Destination Prediction should be enabled
     */
    boolean getDestinationPredictionEnabled();

    /**
     * @return true if destination prediction logging should be enabled
     */
    boolean getDestinationPredictionLoggingEnabled();

    /**
     * Tells whether the hierarchical search feature is enabled or disabled.
     * 
     * @return <code>true</code> if hierarchical search is enabled, otherwise <code>false</code>
     */
    boolean getHierarchicalSearchFeatureEnabled();

    /**
     * Adds a listener to be notified when the hierarchical search setting changes.
     * 
     * @param listener
     *            the listener to be added.
     */
    void addHierarchicalSearchSettingChangedListener(SettingsManager$HierarchicalSearchSettingChangeListener listener);

    /**
     * Removes the listener from the hierarchical search preference settings changed listener.
     * @param listener
     *            the listener to be removed.
     */
    void removeHierarchicalSearchSettingChangedListener(SettingsManager$HierarchicalSearchSettingChangeListener listener);

    /**
     * Gets the level of fuzzy matches that are requested when performing searches in the backend.
     * 
     * @return the fuzziness setting
     */
    SearchManager.SearchFuzzinessLevel getSearchFuzzinessLevel();

    /**
     * gets if we should use system time.
     * 
     * @return True if it should use system time, false otherwise
     */
    boolean useSystemTime();

    /**
     * Gets whether or not auto activation of avoiding route segment where build road is present
     * is enabled.
     *
     * @return {@code true} if it is enabled, {@code false} otherwise
     */
    boolean autoActivateAvoidRouteSegment();

    /**
     * Gets whether or not only acceptable alternative routes shall be used.
     *
     * @return {@code true} if acceptable alternative routes are enforced, {@code false} otherwise
     */
    boolean forceAcceptableAlternatives();

    /**
     * gets the default algorithm to use when calculating alternative routes at route computation
     * time (i.e. before start).
     *
     * @return The default algorithm to use when calculating alternative routes at route computation
     *         time (i.e. before start).
     */
    SystemSettingsConstants.AlternativeRouteAlgorithm getDefaultAlternativesAlgorithm();

    /**
     * Gets whether the use of combined routes is forced.
     *
     * @return true if combined routes must be used, false otherwise
     */
    boolean forceUseOfCombinedRoutes();

    /**
     * gets the algorithm to use when calculating alternative routes at route computation time (i.e.
     * before start).
     *
     * @return The algorithm to use when calculating a fresh set of alternative routes at route
     *         computation time using the Find Alternatives View in the Plan Route menu.
     */
    SystemSettingsConstants.AlternativeRouteAlgorithm getFindAlternativesAlgorithm();

    /**
     * gets the Faster Route Available setting to pass to the backend when first calculating a
     * route.
     *
     * @return The setting for using combined routes on route calculation.
     */
    SystemSettingsConstants.FasterRouteAvailable getFasterRouteSettings();

    /**
     * Registers a listener that is told when the set of available vehicle types changes. The
     * callback passes no data, so a listener has to call getAvailableVehicleTypes() to read the
     * new set.
     */
    void addAvailableVehicleTypesChangedListener(SettingsManager$AvailableVehicleTypesChangedListener listener);
    /**
     * Stops a listener added with addAvailableVehicleTypesChangedListener from being told about
     * changes to the available vehicle types.
     */
    void removeAvailableVehicleTypesChangedListener(SettingsManager$AvailableVehicleTypesChangedListener listener);

    /**
     * Get available vehicle types settings.
     * @return Set of vehicle types.
     */
    EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> getAvailableVehicleTypes();

    /**
     * Get metadata about a specific itinerary.
     * @param itineraryName name of the track or working copy saved as an itinerary
     * @return {@link SettingsManager$ItineraryMetaData} corresponding to the specific name
     */
    SettingsManager$ItineraryMetaData getItineraryMetaData(String itineraryName);

    /**
     * Update the meta data of a specific itinerary.
     * @param itineraryName name of the track or working copy saved as an itinerary
     * @param bb bounding box which contains all the route waypoints for the itinerary
     * @param countries the list of unique countries that traversed by any part of the
     *                  route
     */
    void updateItineraryMetaData(String itineraryName, BoundingBox bb,
            List<ISO3166Map.CountryId> countries);

    /**
     * Update the meta data of a specific itinerary.
     * @param itineraryName name of the track or working copy saved as an itinerary
     * @param criteria {@link SigRouteCriteria} of the itinerary
     */
    void updateItineraryMetaData(String itineraryName, SigRouteCriteria criteria);

    /**
     * Renames an itinerary
     * @param itineraryName name of the current itinerary (before renaming takes place)
     * @param newName the new name of the itinerary
     */
    void renameItinerary(String itineraryName, String newName);


    /**
     * Stores the state of automatically removing routes on logic restore response.
     * When true then the cleanRoutesOnRestore is turned on, this means
     * the attached car avoid route functionality is enabled. When false then
     * the cleanRoutesOnRestore is turned off hence attached car functionality is disabled.
     * @param cleanRoutes Indicates whether to clean the route
     */
    void setCleanRoutesOnRestore(boolean cleanRoutes);

    /**
     * @return Returns true when the cleanRoutesOnRestore is turned on
     * , attached car avoid route functionality is enabled.
     */
    boolean cleanRoutesOnRestore();

    /**
     * @return true if live POI services are enabled.
     */
    boolean livePoiServicesEnabled();

    /**
     * Removes an itinerary
     * @param itineraryName the name of the itinerary to remove
     */
    void removeItinerary(String itineraryName);

    /**
     * Update the stale route UTC attribute. if the UTC time is negative such as -1 this means
     * that the timer has been stopped
     * @param staleRouteUTC The UTC to set
     */
    void updateStaleRouteUTC(long staleRouteUTC);

    /**
     * Update the stale route within radius
     * @param staleRouteWithinRadius true if we are within radius of the current position,
     *                               otherwise, we are outside the original bounding box.
     */
    void updateStaleRouteWithinRadius(boolean staleRouteWithinRadius);

    /**
     * Returns whether to adjust the ETA shown by disabling TimeZone corrections.
     * @return true to adjust the ETA, otherwise false
     */
    boolean disableTimeZonesForETA();

    /**
     * Checks if the setting to run alternative routes in the background is enabled or not.
     * @return true if the setting to run alternative in the background is enabled, otherwise false
     */
    boolean trackAlternatives();

    /**
     * Get the number of alternative routes requested at route start
     * @return Number of alternative routes requested at route start
     */
    int getNumberofRequestedAlternativesAtStart();

    /**
     * Check if we should request multiple alternatives at route start.
     * @return true if we should request multiple alternatives at route start.
     */
    boolean requestMultipleAlternativesAtStart();

    /**
     * Check if Find Alternatives should be used as a fallback.
     * @return true if Find Alternatives should be used as a fallback.
     */
    boolean fallbackToFindAlternatives();

    /**
     * Check in-drive alternative route calculation in the background are enabled.
     * @return true if in-drive alternative route calculation are enabled, false if not.
     */
    boolean useInDriveAlternatives();

    /**
     * gets the stale route within radius
     * @return true if we are within the radius on the original bounding box, otherwise,
     *         we are outside the original box.
     */
    boolean getStaleRouteWithinRadius();

    /**
     * Gets the stale route UTC attribute. If the UTC time is negative such as -1 this means
     * that the timer has been stopped
     * @return the stale route UTC attribute. If the UTC time is negative such as -1 this means
     *      that the timer has been stopped
     */
    long getStaleRouteUTC();

    /**
     * Clear stale route parameters. This includes the stale route UTC and the stale route within radius
     * settings.
     */
    void clearStaleRouteParameters();

    /**
     * Gets the connectivity type mask required for NDS map management
     * @return the connectivity type mask
     */
    int getNdsMapManagementRequiredConnectivityTypeMask();

    /**
     * Whether the active route should be hidden when avoiding a road block
     * @return true if the active route should be hidden, false otherwise
     */
    boolean isActiveRouteToBeHiddenInAvoidRoadBlock();

    /**
     * Set the id of the currently active track. This method may also be used to specify that no track is
     * currently active.
     *
     * @param trackId id that is currently active, or -1 to specify that no track is active
     */
    void setActiveTrackId(int trackId);

    /**
     * Get the id of the currently active track (if any such track exists)
     *
     * @return id of the currently active track, or -1 if no such track exists
     */
    int getActiveTrackId();

    /**
     * Get the id of the most recently active track (if any such track exists)
     *
     * @return id of the most recent active track, or -1 if no such track exists
     */
    int getLastTrackId();

    /**
     * Set the id of the most recently active track
     *
     * @param trackId id of the most recently active track
     */
    void setLastTrackId(int trackId);

    /**
     * Returns whether or not the demo dialog should be removed from the route demo menu
     *
     *@return True if the demo dialog should be removed, false otherwise
     */
    boolean getRemoveRouteDemoDialog();

    /**
     * Set the flag to remove the route demo dialog from the route demo menu
     *
     * @param removeRouteDemoDialog True if the demo dialog should be removed, false otherwise
     */
    void setRemoveRouteDemoDialog(boolean removeRouteDemoDialog);

    /**
     * Get the setting to show toll roads in route bar
     *
     * @return True if toll roads should be shown, false otherwise.
     */
    boolean getShowTollRoadsInRouteBar();

    /**
     * Get the setting to show ferries route avoidance in route bar
     *
     * @return True if ferries should be shown, false otherwise.
     */
    boolean getShowFerriesOrCarShuttleTrainsInRouteBar();

    /**
     * Get the decide by steering setting
     *
     * @return True if decide by steering is enabled, false otherwise.
     */
    boolean getDecideBySteering();

    /**
     * Get the setting to show the destination pin once the arrival of route has been cancelled.
     *
     * @return True if the destination pin should be shown, false otherwise.
     */
    boolean getShowDestinationPinOnArrival();

    /**
     * Get the track learning setting
     *
     * @return True if track learning is enabled, false otherwise.
     */
    boolean getTrackLearningEnabled();

    /**
     * Add an listener for track learning setting change
     * @param listener TrackLearningChangedListener
     */
    void addTrackLearningChangedListener(SettingsManager$TrackLearningChangedListener listener);

    /**
     * Remove an listener for track learning setting change
     * @param listener TrackLearningChangedListener
     */
    void removeTrackLearningChangedListener(SettingsManager$TrackLearningChangedListener listener);

    /**
     * Get the stale route timeout
     *
     * @return The stale route timeout. If it has a negative value then
     *      the timer has been stopped
     */
    int getStaleRouteTimeout();

    /**
     * Returns whether use of Learned Routes is enabled or disabled
     *
     * @return <code>true</code> if use of Learned Routes has been enabled,
     *      otherwise <code>false</code>
     */
    boolean getAllowedUseOfLearnedRoutes();
}
