/*
 * Collects the items shown along the active route into one list and reports its changes to
 * registered listeners. Those items are safety locations, traffic incidents, POIs found along the
 * route or near the destination, via elements and the destination. The route, guidance, search and
 * settings managers call back into this task. Each callback refreshes one sub-list under `lock`,
 * rebuilds the combined list in a fixed order, then posts a callback per listener through
 * postCallback. initialize() must run before any manager events arrive, and release() undoes those
 * registrations. POI searching starts only after both search radii are positive and at least one
 * upcoming-elements or along-route listener is registered.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager.RouteElementListener;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager.ActiveRoutePoiListener;
import com.obsatro.navui.sigtaskkit.managers.TrafficInfoManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.route.SigDestinationRouteElement;
import com.obsatro.navui.sigtaskkit.route.SigPoiRouteElement;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigRouteTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteElementsTask.DecisionPoint;
import com.obsatro.navui.taskkit.route.RouteElementsTask.DecisionPointListener;
import com.obsatro.navui.taskkit.route.RouteElementsTask.LocationAlongRouteListener;
import com.obsatro.navui.taskkit.route.RouteElementsTask.LocationElementWarning;
import com.obsatro.navui.taskkit.route.RouteElementsTask.LocationWarningListener;
import com.obsatro.navui.taskkit.route.RouteElementsTask.RouteElement;
import com.obsatro.navui.taskkit.route.RouteElementsTask.TrafficProviderListener;
import com.obsatro.navui.taskkit.route.RouteElementsTask.UpcomingRouteElementsChangeListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.UpdateType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.traffic.TrafficStatus.ProviderType;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SafetyLocationSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager$ActiveRouteSafetyLocationListener;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager$ActiveRouteTrafficListener;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

/**
 * One instance serves as the public RouteElementsTask and as the listener for every manager it
 * registers with in initialize(); the same instance is passed to each matching remove call in
 * release().
 */
public final class SigRouteElementsTask extends SigTask implements GuidanceManager$ActiveRouteSafetyLocationListener,
    GuidanceManager$ActiveRouteTrafficListener, RouteElementListener, RouteElementsTask, DecisionPointListener, LocationWarningListener,
    OnSettingChangeListener, ActiveRouteListener, RoutePlanningProposalListener {

    /**
     * Timeline POI categories with their search settings, filled once by the static block; EnumMap
     * iterates keys in enum declaration order, so searchers are created in that order.
     */
    private static final Map<PoiCategory.CategoryType, SigRouteElementsTask.PoiItemInfo> poiItemInfoByCategory =
        new EnumMap<PoiCategory.CategoryType, SigRouteElementsTask.PoiItemInfo>(PoiCategory.CategoryType.class);
    /**
     * Supplies traffic incidents, safety locations, location warnings and the current route offset
     * of the active route.
     */
    private final GuidanceManager guidanceManager;
    /**
     * Listener sets for the public API; only the upcoming-elements and along-route sets count
     * toward the condition in startPoiSearchers().
     */
    private final ListenerSet<UpcomingRouteElementsChangeListener> upcomingRouteElementsListeners = new
                                                               ListenerSet<UpcomingRouteElementsChangeListener>();
    private final ListenerSet<LocationWarningListener> locationWarningListeners = new
                                                               ListenerSet<LocationWarningListener>();
    private final ListenerSet<TrafficProviderListener> trafficProviderListeners = new
                                                               ListenerSet<TrafficProviderListener>();
    private final ListenerSet<LocationAlongRouteListener> locationAlongRouteListeners = new
                                                               ListenerSet<LocationAlongRouteListener>();
    private final ListenerSet<DecisionPointListener> decisionPointListeners = new ListenerSet<DecisionPointListener>();
    /**
     * One searcher per poiItemInfoByCategory entry once started; an empty list means searching has
     * not started, and startPoiSearchers() fills it only while empty, so at most one searcher
     * exists per category.
     */
    private final List<RoutePoiSearcher> routePoiSearchers = new ArrayList<RoutePoiSearcher>();

    /**
     * Rebuilds from scratch in this order: safety locations, traffic incidents, POIs, via
     * elements, then the destination last when present; holding `lock` keeps getRouteElement() and
     * the snapshot copies from seeing a half-built list.
     */
    final void rebuildRouteElements() {
        synchronized (lock) {
            routeElements.clear();
            routeElements.addAll(safetyLocations);
            routeElements.addAll(trafficIncidents);
            routeElements.addAll(poiRouteElements);
            routeElements.addAll(pendingRouteElements);
            if (null != destinationElement) {
                routeElements.add(destinationElement);
            }
        }
    }

    /**
     * Example: with radii 1000 and 2000 but no listener yet, nothing happens; the first
     * addUpcomingRouteElementsChangeListener() call then creates all three searchers.
     */
    private void startPoiSearchers() {
        if (poiAlongRouteRadius > 0 && poiNearDestinationRadius > 0 && routePoiSearchers.isEmpty() && (!upcomingRouteElementsListeners
                .isEmpty() || !locationAlongRouteListeners.isEmpty())) {
            for (PoiCategory.CategoryType categoryType : poiItemInfoByCategory.keySet()) {
                PoiItemInfo info = poiItemInfoByCategory.get(categoryType);
                // A missing setting reads as false, so that category stays off until its setting
                // is turned on.
                final boolean settingEnabled = systemSettings.getBoolean(info.settingKey, false);
                // Searchers are created even for disabled categories, so
                // updateSearcherForSetting() can register them later without a restart.
                RoutePoiSearcher searcher = new RoutePoiSearcher(categoryType, info);
                routePoiSearchers.add(searcher);
                if (settingEnabled) {
                    searcher.registerPoiListener();
                } else {
                    searcher.clearCategoryElements();
                }
            }
        }
    }

    /**
     * Ties one POI category to its PoiItemInfo, receives that category's results from the search
     * manager and owns the matching entries in poiRouteElements.
     */
    private final class RoutePoiSearcher implements ActiveRoutePoiListener {
        private final CategoryType category;
        private final PoiItemInfo itemInfo;

        RoutePoiSearcher(final CategoryType category, final PoiItemInfo itemInfo) {
            this.category = category;
            this.itemInfo = itemInfo;
        }

        String getSettingKey() {
            return itemInfo.settingKey;
        }

        /**
         * Reads the radius field at call time, so a radius changed after start is used by the next
         * register or unregister; the static table uses only the two handled options, and any
         * other one throws.
         */
        private int getSearchRadius() {
            switch (itemInfo.searchOption) {
                case SEARCH_ALONG_ROUTE:
                    return poiAlongRouteRadius;
                case SEARCH_NEAR_ROUTE_DESTINATION:
                    return poiNearDestinationRadius;
                default:
                    throw new IllegalArgumentException("Unexpected SearchOption " + itemInfo.searchOption);
            }
        }

        void registerPoiListener() {
            searchManager.addActiveRoutePoiListener(category, getSearchRadius(), itemInfo.searchOption,
                itemInfo.maxResults, this);
        }

        /**
         * After removing the search listener, replays an empty result so the combined list is
         * rebuilt and listeners are told the category is gone.
         */
        void unregisterPoiListener() {
            searchManager.removeActiveRoutePoiListener(category, getSearchRadius(), itemInfo.searchOption,
                itemInfo.maxResults, this);
            clearCategoryElements();
            onPoisFound(Collections.<PoiSearchResult> emptyList(), this.category);
        }

        @Override
        public final void onPoisFound(Collection<PoiSearchResult> poisFound, CategoryType type) {
            synchronized (lock) {
                removeElementsOfCategory(type);
                int counter = 0;
                for (PoiSearchResult poiSearchResult : poisFound) {
                    // Each element is built from the result of copy(); removed elements are
                    // released in removeElementsOfCategory().
                    Poi2 poi = (Poi2) poiSearchResult.getPoiLocation().copy();
                    if (Log.debugEnabled) {
                        new StringBuilder("Adding poi ").append(poi.getName()).append(" to timeline at route offset ")
                            .append(poiSearchResult.getRelatedRouteOffset());
                    }
                    // Index is 1-based per batch: two petrol stations found get 1 and 2, and a
                    // later batch starts from 1 again.
                    counter++;
                    SigPoiRouteElement sigImpoiRouteElement = new SigPoiRouteElement(poi, poiSearchResult
                        .getRelatedRouteOffset(), locationInfoManager.getIconSetIdForPoi(poi, null), counter);
                    poiRouteElements.add(sigImpoiRouteElement);
                }
                // Only near-destination searches (parking in the static table) affect the
                // destination's parking count, and only while a route is active; an empty replay
                // from unregisterPoiListener() drops that count to zero.
                if (itemInfo.searchOption == LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION) {
                    final SigRoute activeRoute = (SigRoute) routeManager.getActiveRoute();
                    if (activeRoute != null) {
                        updateParkingPlaceCount();
                    }
                }
            }

            // Runs after the lock is released; rebuildRouteElements() and the notifiers take
            // `lock` again themselves, and both upcoming-elements and along-route listeners are
            // notified.
            rebuildRouteElements();
            notifyUpcomingRouteElementsChanged(routeOffset, routeElements);
            notifyLocationsAlongRoute();
        }

        void clearCategoryElements() {
            synchronized (lock) {
                removeElementsOfCategory(this.category);
            }
        }

        /**
         * Caller must hold `lock`. When the location info manager reports no child categories
         * (null or empty), the type itself is matched; for example REST_AREA with no children
         * removes exactly the REST_AREA elements, and each removed element is released.
         */
        private void removeElementsOfCategory(CategoryType type) {
            CategoryType[] childCategories = locationInfoManager.getChildCategories(type);
            if (childCategories == null || childCategories.length == 0) {
                childCategories = new CategoryType[] { type };
            }

            for (Iterator<SigPoiRouteElement> i = poiRouteElements.iterator(); i.hasNext();) {
                SigPoiRouteElement poi = i.next();
                for (CategoryType childCat : childCategories) {
                    if (poi.getCategory().getType() == childCat) {
                        poi.release();
                        i.remove();
                    }
                }
            }
        }

    }

    /**
     * Per-category search settings: the settings key that switches the category on, the search
     * option that picks both search mode and radius, and the maxResults passed to the search
     * manager.
     */
    private static final class PoiItemInfo {
        final String settingKey;
        final LocationSearchTask$SearchOptions searchOption;
        final int maxResults;

        PoiItemInfo(final String settingKey, final LocationSearchTask$SearchOptions searchOption, final int maxResults) {
            this.settingKey = settingKey;
            this.searchOption = searchOption;
            this.maxResults = maxResults;
        }
    }

    static {
        // Rest areas and petrol stations are searched along the route with maxResults 2; general
        // parking is searched near the destination with maxResults 1.
        poiItemInfoByCategory.put(CategoryType.REST_AREA, new PoiItemInfo(
            "com.obsatro.navui.setting.timeline.show.rest_areas", LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE, 2));
        poiItemInfoByCategory.put(CategoryType.PETROL_STATION, new PoiItemInfo(
            "com.obsatro.navui.setting.timeline.show.petrol", LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE, 2));
        poiItemInfoByCategory.put(CategoryType.GENERAL_PARKING, new PoiItemInfo(
            "com.obsatro.navui.setting.timeline.show.parking", LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION, 1));
    }
    private final TrafficInfoManager trafficInfoManager;
    private final SystemSettings systemSettings;
    final RouteManager routeManager;
    final LocationInfoManager locationInfoManager;
    final SearchManager searchManager;

    /**
     * Only resolves managers and the settings store; listener registration waits for initialize().
     */
    public SigRouteElementsTask(final SigTaskContext taskContext) {
        super(taskContext);
        guidanceManager = taskContext.getManager(GuidanceManager.class);
        routeManager = taskContext.getManager(RouteManager.class);
        locationInfoManager = taskContext.getManager(LocationInfoManager.class);
        trafficInfoManager = taskContext.getManager(TrafficInfoManager.class);
        systemSettings = taskContext.getSystemAdaptation().getSettings("com.obsatro.navui.settings");
        searchManager = taskContext.getManager(SearchManager.class);
    }

    @Override
    final void initialize() {
        routeManager.addActiveRouteListener(this);
        routeManager.addRoutePlanningProposalListener(this);
        routeManager.addRouteElementListener(this);
        routeManager.addDecisionPointListener(this);
        systemSettings.registerOnSettingsChangeListener(this, SystemSettingsConstants.SAFETY_ALERT_SETTINGS_SET);
        systemSettings.registerOnSettingsChangeListener(this, SystemSettingsConstants.TIMELINE_SETTING_KEYS_SET);
        guidanceManager.addActiveRouteTrafficListener(this);
        guidanceManager.addActiveRouteSafetyLocationListener(this);
        guidanceManager.addLocationWarningListener(this);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.RouteElementsTask";
    }

    /**
     * Guards routeElements, every sub-list and destinationElement; the methods that reach the
     * sub-lists take it (most of them in their own body), and nested synchronized blocks on it do
     * not block because Java monitors are reentrant.
     */
    final Object lock = new Object();
    /**
     * Volatile because it is read outside `lock`, for example by onSettingChanged() and when
     * replaying state to a new listener.
     */
    volatile int routeOffset;
    /**
     * Combined list handed out to listeners only as copies; it changes only through
     * rebuildRouteElements() and the clears in clearRouteState() and release().
     */
    final List<RouteElementsTask.RouteElement> routeElements = new ArrayList<RouteElementsTask.RouteElement>();
    private SigDestinationRouteElement destinationElement;
    /**
     * Shared with RoutePoiSearcher; every entry leaving this list is released first.
     */
    final ArrayList<SigPoiRouteElement> poiRouteElements = new ArrayList<SigPoiRouteElement>();
    /**
     * Via elements received in onRouteElements().
     */
    private final ArrayList<RouteElement> pendingRouteElements = new ArrayList<RouteElement>();
    private final ArrayList<SigRouteTrafficIncident> trafficIncidents = new ArrayList<SigRouteTrafficIncident>();
    private final ArrayList<SigSafetyLocation> safetyLocations = new ArrayList<SigSafetyLocation>();

    @Override
    public final void release() {
        super.release();
        for (final RoutePoiSearcher poiSearcher : routePoiSearchers) {
            poiSearcher.unregisterPoiListener();
        }
        routePoiSearchers.clear();
        /* Stop all active tomtom listeners */
        routeManager.removeActiveRouteListener(this);
        routeManager.removeRoutePlanningProposalListener(this);
        routeManager.removeRouteElementListener(this);
        routeManager.removeDecisionPointListener(this);
        systemSettings.unregisterOnSettingsChangeListener(this, SystemSettingsConstants.SAFETY_ALERT_SETTINGS_SET);
        systemSettings.unregisterOnSettingsChangeListener(this,
            SystemSettingsConstants.TIMELINE_SETTING_KEYS_SET);
        guidanceManager.removeActiveRouteTrafficListener(this);
        guidanceManager.removeActiveRouteSafetyLocationListener(this);
        guidanceManager.removeLocationWarningListener(this);

        cancelCallbacks(upcomingRouteElementsListeners);
        upcomingRouteElementsListeners.clear();
        cancelCallbacks(locationWarningListeners);
        locationWarningListeners.clear();
        cancelCallbacks(trafficProviderListeners);
        trafficProviderListeners.clear();
        cancelCallbacks(locationAlongRouteListeners);
        locationAlongRouteListeners.clear();

        // Empties the combined list, via elements and destination, and releases POI elements so
        // they are not kept after release.
        synchronized (lock) {
            routeElements.clear();
            destinationElement = null;
            pendingRouteElements.clear();
            releasePoiRouteElements();
        }
    }

    /**
     * Caller must hold `lock`; each element is released before the list is emptied.
     */
    private void releasePoiRouteElements() {
        for (final SigPoiRouteElement poi : poiRouteElements) {
            poi.release();
        }
        poiRouteElements.clear();
    }

    @Override
    public final void addUpcomingRouteElementsChangeListener(final UpcomingRouteElementsChangeListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addUpcomingRouteElementsChangeListener(), listener: ").append(listener);
        }
        upcomingRouteElementsListeners.addListener(listener);

        startPoiSearchers();

        synchronized (lock) {
            Collection<RouteElement> routeElements = new ArrayList<RouteElement>(this.routeElements);
            routeElements = Collections.unmodifiableCollection(routeElements);

            ListenerSet$Callback<UpcomingRouteElementsChangeListener> callback = new UpcomingRouteElementsChangeNotification(
                listener, routeOffset, routeElements, upcomingRouteElementsListeners);
            postCallback(callback);
        }
    }

    @Override
    public final void removeUpcomingRouteElementsChangeListener(final UpcomingRouteElementsChangeListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeUpcomingRouteElementsChangeListener(), listener: ").append(listener);
        }
        upcomingRouteElementsListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    /**
     * The offset comes from the caller, not routeOffset; the collection is copied once under
     * `lock` and that single read-only snapshot is shared by every listener's callback.
     */
    private void notifyUpcomingRouteElementsChanged(int offset, Collection<RouteElement> routeElements) {
        final Collection<RouteElement> unmodifiableRouteElements;
        synchronized (lock) {
            final ArrayList<RouteElement> listOfRouteElements = new ArrayList<RouteElement>(routeElements);
            unmodifiableRouteElements = Collections.unmodifiableCollection(listOfRouteElements);
        }
        for (UpcomingRouteElementsChangeListener listener : upcomingRouteElementsListeners) {
            postCallback(new UpcomingRouteElementsChangeNotification(listener, offset, unmodifiableRouteElements,
                upcomingRouteElementsListeners));
        }
    }

    @Override
    public final void addDecisionPointListener(final DecisionPointListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addDecisionPointListener(), listener: ").append(listener);
        }

        decisionPointListeners.addListener(listener);

        final List<DecisionPoint> decisionPoints = routeManager.getDecisionPoints();
        if (!decisionPoints.isEmpty()) {
            onDecisionPointApproachUpdated(routeOffset, decisionPoints);
        }
    }

    @Override
    public final void removeDecisionPointListener(final DecisionPointListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeDecisionPointListener(), listener: ").append(listener);
        }
        decisionPointListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    /**
     * Resets all route-dependent state without notifying anyone; callers decide which listeners to
     * tell.
     */
    private void clearRouteState() {
        synchronized (lock) {
            routeElements.clear();
            safetyLocations.clear();
            trafficIncidents.clear();
            releasePoiRouteElements();
            pendingRouteElements.clear();
            destinationElement = null;
        }
    }

    @Override
    public final void onActiveRouteTrafficUpdated(final int offset) {
        int incidentsSize;
        int trafficIncidentsSize;
        synchronized (lock) {
            incidentsSize = trafficIncidents.size();
            updateTrafficIncidents();
            trafficIncidentsSize = trafficIncidents.size();
        }
        if (trafficIncidentsSize != 0 || incidentsSize != 0) {
            rebuildRouteElements();
            notifyUpcomingRouteElementsChanged(offset, routeElements);
        }
    }

    /**
     * Caller must hold `lock`. A null list from the guidance manager means no incidents; each
     * entry is cast to SigRouteTrafficIncident, so another subtype throws ClassCastException.
     */
    private void updateTrafficIncidents() {
        trafficIncidents.clear();
        final List<SigTrafficIncident> incidents = guidanceManager.getActiveRouteTrafficIncidents();
        if (incidents != null) {
            for (final SigTrafficIncident trafficIncident : incidents) {
                trafficIncidents.add((SigRouteTrafficIncident) trafficIncident);
            }
        }
    }

    /**
     * Does nothing until a destination element exists; otherwise stores the current number of
     * parking POI elements on it.
     */
    final void updateParkingPlaceCount() {
        synchronized (lock) {
            synchronized (lock) {
                if (null != destinationElement) {
                    int parkingPlaces = countParkingPlaces();
                    destinationElement.updateParkingPlaceCount(parkingPlaces);
                }
            }
        }
    }

    @Override
    public final void onSettingChanged(SystemSettings systemSettings, String key) {
        if (Log.entryEnabled) {
            new StringBuilder("onSettingChanged updating safety locations after a settings change. Current route offset: ")
                .append(routeOffset);
        }
        if (SystemSettingsConstants.SAFETY_ALERT_SETTINGS_SET.contains(key)) {
            onActiveRouteSafetyLocationsUpdated(routeOffset);
        } else if (SystemSettingsConstants.TIMELINE_SETTING_KEYS_SET.contains(key)) {
            updateSearcherForSetting(key);
        }
    }

    /**
     * Only the first searcher whose key matches is toggled; before searchers are started the list
     * is empty and nothing happens, and startPoiSearchers() reads the setting itself later.
     */
    private void updateSearcherForSetting(String key) {
        final boolean newValue = systemSettings.getBoolean(key, false);
        for (final RoutePoiSearcher poiSearcher : routePoiSearchers) {
            if (poiSearcher.getSettingKey().equals(key)) {
                if (newValue) {
                    poiSearcher.registerPoiListener();
                } else {
                    poiSearcher.unregisterPoiListener();
                }
                break;
            }
        }
    }

    @Override
    public final void onActiveRouteSafetyLocationsUpdated(final int offset) {
        updateSafetyLocations(offset);

        rebuildRouteElements();
        notifyUpcomingRouteElementsChanged(offset, routeElements);
    }

    @Override
    public final void forceUpdateActiveRouteSafetyLocations() {
        int currentOffset = guidanceManager.getActiveRouteRouteOffset();
        onActiveRouteSafetyLocationsUpdated(currentOffset);
    }

    /**
     * Keeps a single enabled safety location: the first one ahead of the given offset, or else the last one seen.
     */
    private void updateSafetyLocations(int offset) {
        // Counts enabled locations whose distanceTo() is greater than the offset; the loop stops
        // once that count reaches one.
        int futureUpcomingLocations = 0;
        synchronized (lock) {
            safetyLocations.clear();
            List<SigSafetyLocation> currentSafetyLocations = guidanceManager.getActiveRouteSafetyLocations();
            if (currentSafetyLocations != null) {
                for (SigSafetyLocation safetyLocation : currentSafetyLocations) {
                    SafetyLocationSettings safetyLocationSettings = SafetyLocationSettings.getInstance();
                    // Location types whose alert setting is NEVER are skipped entirely and never
                    // counted.
                    if (safetyLocationSettings.getSettingForLocationType(safetyLocation
                        .getLocationType()) != SystemSettingsConstants.AlertNotificationType.NEVER) {
                        safetyLocations.add(safetyLocation);
                        if (safetyLocation.distanceTo() > offset) {
                            futureUpcomingLocations++;
                        }
                        // Keeps a window of one: adding a second entry drops the older one.
                        // Example: enabled distances 100, 300, 700 with offset 250 give 100 (not
                        // ahead), then 300 (ahead, 100 dropped, loop stops), leaving 300; with
                        // offset 800 none are ahead and 700 remains.
                        if (safetyLocations.size() > 1) {
                            safetyLocations.remove(0);
                        }
                        if (futureUpcomingLocations == 1) {
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onLocationWarningEnd(final LocationElementWarning warning) {
        for (final LocationWarningListener listener : locationWarningListeners) {
            postCallback(new LocationElementWarningEndNotification(warning, listener, locationWarningListeners));
        }
    }

    @Override
    public final void onLocationWarningStart(final LocationElementWarning warning) {
        for (final LocationWarningListener listener : locationWarningListeners) {
            postCallback(new LocationElementWarningStartNotification(warning, listener, locationWarningListeners));
        }
    }

    @Override
    public final void onLocationWarningUpdated(final LocationElementWarning warning) {
        for (final LocationWarningListener listener : locationWarningListeners) {
            postCallback(new LocationElementWarningUpdatedNotification(warning, listener, locationWarningListeners));
        }
    }

    @Override
    public final void addLocationWarningListener(final LocationWarningListener listener) {
        locationWarningListeners.addListener(listener);
    }

    @Override
    public final void removeLocationWarningListener(final LocationWarningListener listener) {
        locationWarningListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final void onActiveRoute(final Route route) {
        if (Log.entryEnabled) {
            new StringBuilder("onActiveRoute(")
                .append(route != null ? ((SigRoute) route).getRouteHandle() : "null").append(")");
        }
        synchronized (lock) {
            clearRouteState();
            // A null route still notifies, with offset 0 and an empty list.
            if (route == null) {
                routeOffset = 0;
            } else {
                routeOffset = ((SigRoute) route).getRouteOffset();
                updateTrafficIncidents();
                updateSafetyLocations(routeOffset);
                rebuildRouteElements();
            }
            notifyUpcomingRouteElementsChanged(routeOffset, routeElements);
        }
    }

    @Override
    public final void onRouteProposed(final Route route, final EnumSet<RoadType> avoidances) {
    }

    @Override
    public final void onAlternativeRouteProposed(Route route, ProposalType proposalType, int length) {
    }

    @Override
    public final void onAlternativeRouteUpdate(Route route, UpdateType updateType) {
    }

    @Override
    public final void onRoutePlanningFailed(final int errorCode, final EnumSet<RoadType> avoidances) {
        clearRouteState();
        notifyLocationsAlongRoute();
    }

    @Override
    public final void reportSafetyLocation(final Wgs84CoordinateWithHeading coordinate, final SafetyLocation$LocationType locationType) {
        locationInfoManager.reportSafetyLocation(coordinate, locationType);
    }

    @Override
    public final void removeSafetyLocation(final Wgs84Coordinate coordinate) {
        // A null coordinate is rejected with the name "location" before reaching the location info
        // manager.
        ComparisonUtil.checkNotNull(coordinate, "location");
        locationInfoManager.removeSafetyLocation(coordinate);
    }

    @Override
    public final void removeSafetyLocation(final SafetyLocation safetyLocation) {
        ComparisonUtil.checkNotNull(safetyLocation, "location");
        // The safety location is identified to the location info manager by its start location.
        locationInfoManager.removeSafetyLocation(safetyLocation.getStartLocation());
    }

    private int countParkingPlaces() {
        // Counts elements whose category type is one of the child categories reported for
        // GENERAL_PARKING; for example, child types A and B with elements of types A, A and petrol
        // give 2.
        synchronized (lock) {
            final CategoryType[] childCategories = locationInfoManager
                .getChildCategories(CategoryType.GENERAL_PARKING);
            int parkingPlaces = 0;
            for (final SigPoiRouteElement poi : poiRouteElements) {
                for (final CategoryType category : childCategories) {
                    if (poi.getCategory().getType() == category) {
                        parkingPlaces++;
                    }
                }
            }
            return parkingPlaces;
        }
    }

    @Override
    public final RouteElement getRouteElement(final String routeElementId) {
        synchronized (lock) {
            for (RouteElement routeElement : routeElements) {
                if (routeElement.routeElementId().equals(routeElementId)) {
                    return routeElement;
                }
            }
            return null;
        }
    }

    /**
     * Stays 0 until set; searching needs both radii above 0.
     */
    int poiNearDestinationRadius;

    @Override
    public final void setPoiNearDestinationSearchRadius(int poiNearDestinationRadius) {
        final int oldPoiNearDestinationRadius = this.poiNearDestinationRadius;
        this.poiNearDestinationRadius = poiNearDestinationRadius;
        if (oldPoiNearDestinationRadius == 0) {
            startPoiSearchers();
        }
    }

    int poiAlongRouteRadius;

    @Override
    public final void setPoiAlongRouteSearchRadius(int poiAlongRouteRadius) {
        final int oldPoiAlongRouteRadius = this.poiAlongRouteRadius;
        this.poiAlongRouteRadius = poiAlongRouteRadius;
        if (oldPoiAlongRouteRadius == 0) {
            startPoiSearchers();
        }
    }

    @Override
    public final EnumSet<ProviderType> getCurrentTrafficProviders() {
        return trafficInfoManager.getTrafficStatus().getProviderTypes();
    }

    @Override
    public final void onRouteElements(final List<RouteElement> viaRouteElements, final RouteElement destination) {
        synchronized (lock) {
            pendingRouteElements.clear();
            synchronized (lock) {
                destinationElement = (SigDestinationRouteElement) destination;
                updateParkingPlaceCount();
            }
            pendingRouteElements.addAll(viaRouteElements);
        }
        // The notification uses the guidance manager's current offset.
        final int currentOffset = guidanceManager.getActiveRouteRouteOffset();
        rebuildRouteElements();
        notifyUpcomingRouteElementsChanged(currentOffset, routeElements);
    }

    final void notifyLocationsAlongRoute() {
        // Each listener gets its own RouteLocationNotification, whose constructor copies the POI
        // elements while `lock` is held, so no two callbacks share element copies.
        synchronized (lock) {
            for (final LocationAlongRouteListener listener : locationAlongRouteListeners) {
                final RouteLocationNotification thisNotification = new RouteLocationNotification(
                    poiRouteElements, routeManager.getActiveRoute(), locationAlongRouteListeners, listener);
                postCallback(thisNotification);
            }
        }
    }

    @Override
    public final void addMapAlongRouteLocationListener(LocationAlongRouteListener locationAlongRouteListener) {
        locationAlongRouteListeners.addListener(locationAlongRouteListener);
        startPoiSearchers();

        synchronized (lock) {
            final RouteLocationNotification thisNotification = new RouteLocationNotification(poiRouteElements,
                routeManager.getActiveRoute(), locationAlongRouteListeners, locationAlongRouteListener);
            postCallback(thisNotification);
        }
    }

    @Override
    public final void removeMapAlongRouteLocationListener(LocationAlongRouteListener locationAlongRouteListener) {
        locationAlongRouteListeners.removeListener(locationAlongRouteListener);
    }

    @Override
    public final void onDecisionPointApproachUpdated(int routeOffset, List<DecisionPoint> decisionPoints) {
        for (final DecisionPointListener listener : decisionPointListeners) {
            postCallback(new DecisionPointNotification(listener, routeOffset, decisionPoints,
                decisionPointListeners));
        }
    }

    /**
     * Owns one copy per POI element, made in the constructor; doRun releases the copies after
     * delivery and doCancel releases them without delivering.
     */
    private static final class RouteLocationNotification extends ListenerSet$ResourceCallback<LocationAlongRouteListener> {
        private final List<Location2> locations;
        private final Route route;

        public RouteLocationNotification(final List<SigPoiRouteElement> locations, final Route route, final
        ListenerSet<LocationAlongRouteListener> listenerSet, final LocationAlongRouteListener listener) {
            super(listenerSet, listener);

            this.locations = new ArrayList<Location2>(locations.size());
            for (SigPoiRouteElement locationAlongRoute : locations) {
                this.locations.add(locationAlongRoute.copy());
            }
            this.route = route;
        }

        @Override
        public final void doRun() {
            listener.onLocationsAlongRouteChanged(route, locations);

            for (final Location2 locationAlongRoute : locations) {
                locationAlongRoute.release();
            }
        }

        @Override
        public final void doCancel() {
            for (final Location2 locationAlongRoute : locations) {
                locationAlongRoute.release();
            }
        }
    }

    /**
     * Carries the offset and element snapshot captured when it was posted, so the listener sees
     * the state at post time, not at run time.
     */
    private static final class UpcomingRouteElementsChangeNotification extends
                                                                 ListenerSet$Callback<UpcomingRouteElementsChangeListener> {

        private final Collection<RouteElement> routeElements;
        private final int routeOffset;

        UpcomingRouteElementsChangeNotification(final UpcomingRouteElementsChangeListener listener, final int offset,
            final Collection<RouteElement> routeElements,
            final ListenerSet<UpcomingRouteElementsChangeListener> listenerSet) {
            super(listenerSet, listener);
            this.routeOffset = offset;
            this.routeElements = routeElements;
        }

        @Override
        public final void doRun() {
            getListener().onUpcomingRouteElementsChange(routeOffset, routeElements);
        }
    }

    /**
     * Logs SAFETY_AREA_END when the callback runs, before the listener is called.
     */
    private static final class LocationElementWarningEndNotification extends ListenerSet$Callback<LocationWarningListener> {
        private final LocationElementWarning warning;

        LocationElementWarningEndNotification(final LocationElementWarning warning,
            final LocationWarningListener listener, final ListenerSet<LocationWarningListener> listenerSet) {
            super(listenerSet, listener);
            this.warning = warning;
        }

        @Override
        public final void doRun() {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.SAFETY_AREA_END);
            }
            getListener().onLocationWarningEnd(warning);
        }
    }

    /**
     * Logs SAFETY_AREA_START when the callback runs, before the listener is called.
     */
    private static final class LocationElementWarningStartNotification extends ListenerSet$Callback<LocationWarningListener> {
        private final LocationElementWarning warning;

        LocationElementWarningStartNotification(final LocationElementWarning warning,
            final LocationWarningListener listener, final ListenerSet<LocationWarningListener> listenerSet) {
            super(listenerSet, listener);
            this.warning = warning;
        }

        @Override
        public final void doRun() {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.SAFETY_AREA_START);
            }
            getListener().onLocationWarningStart(warning);
        }
    }

    /**
     * Unlike start and end, an update records no EventLog event.
     */
    private static final class LocationElementWarningUpdatedNotification extends ListenerSet$Callback<LocationWarningListener> {
        private final LocationElementWarning warning;

        LocationElementWarningUpdatedNotification(final LocationElementWarning warning,
            final LocationWarningListener listener, final ListenerSet<LocationWarningListener> listenerSet) {
            super(listenerSet, listener);
            this.warning = warning;
        }

        @Override
        public final void doRun() {
            getListener().onLocationWarningUpdated(warning);
        }
    }

    /**
     * Holds the decision point list reference exactly as onDecisionPointApproachUpdated() received
     * it.
     */
    private static final class DecisionPointNotification extends ListenerSet$Callback<DecisionPointListener> {
        private final List<DecisionPoint> decisionPoints;

        private final int routeOffset;

        DecisionPointNotification(final DecisionPointListener listener, final int offset,
            final List<DecisionPoint> decisionPoints, final ListenerSet<DecisionPointListener> listenerSet) {
            super(listenerSet, listener);
            routeOffset = offset;
            this.decisionPoints = decisionPoints;
        }

        @Override
        public final void doRun() {
            getListener().onDecisionPointApproachUpdated(routeOffset, decisionPoints);
        }

    }

}
