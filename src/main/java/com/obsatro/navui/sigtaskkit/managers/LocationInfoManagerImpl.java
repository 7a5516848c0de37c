/*
 * Serves location, POI and category requests for the navigation task kit. It checks arguments,
 * gives each request an id and hands the work to a LocationInfoQueryCreator or the POI category
 * internals, then routes replies back to the callers. Id-based getters store their callback in
 * callbacksByRequestId, and notifyLocationInfoToCaller finds it again when the reply carrying that
 * id arrives. Every SigLocation2 or SigPoi2 created or copied here is counted in one
 * LocationReference per location handle, and the handle is released to the location internals only
 * when its last object is released. It also keeps a per-map cache of POI categories, static tables
 * between standard category types and numeric codes, and the search logging sessions used by the
 * log* methods.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.SigTaskKitConstants;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals.QueryHandle;
import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals;
import com.obsatro.navui.sigtaskkit.internals.SearchLoggingInternals;
import com.obsatro.navui.sigtaskkit.location.SigAddress2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.sigtaskkit.managers.location.LocationReference;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueryCreator;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.PoiFuelDetails;
import com.obsatro.navui.taskkit.location.LocationStorageFolders;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.search.SearchLoggingTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationAddressCallback;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationRouteOffsetCallback;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoryListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2$ReleaseListener;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SearchLoggingOperation;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory$SigPoiCategoryBuilder;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider$PoiCategoryListListener;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.location.LocationStorageFolders$MarkReason;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;

/**
 * Implementation for the LocationInfoManager interface. See its documentation for an introduction to this class.
 * 
 */
public final class LocationInfoManagerImpl extends TaskKitManagerBase implements LocationInfoManager, SettingsManager$LocaleChangeListener
{
    /*
     * Notes on how requests/callbacks flow:
     * 
     * All requests are given an int request id (nextRequestId). When callbacks are received that have this
     * id, the callback is found and can be called.
     * 
     * Internal calls made from here use request id 0.
     */
    private static final Map<PoiCategory.CategoryType, PoiCategory.CategoryType[]> childCategoriesByType;
    /**
     * Numeric code for each standard category type, used by getPoiCategoryCode. Many types map to
     * -1, and several share one code, such as MOUNTAIN_PASS, MOUNTAIN_PEAK and
     * MOUNTAIN_PASS_SUMMIT, which all map to 82.
     */
    private static final Map<PoiCategory.CategoryType, Integer> poiCategoryCodes;
    /**
     * Reverse of poiCategoryCodes, filled by populateStandardTypes once poiCategoryCodes is
     * complete. A code shared by several types keeps only one of them.
     */
    private static final Map<Integer, PoiCategory.CategoryType> categoryTypesByCode;
    /**
     * Declares which internals and managers this manager needs, so that
     * collectDependenciesAndRegister can publish them and the constructor can look them up.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess;
    /**
     * Placeholder category with code -2, which is not among the codes in poiCategoryCodes. It is
     * put into the category cache at construction and each time the cache is reset, so
     * getPoiCategory(-2) finds it while the cache is active.
     */
    private static final SigPoiCategory unknownCategory;
    /**
     * Single shared empty array that getChildCategories returns for types with no children, so no
     * new array is allocated per call.
     */
    private static final PoiCategory.CategoryType[] noChildCategories;
    /**
     * The order here matters: poiCategoryCodes must be fully filled before categoryTypesByCode is
     * created and populated, and unknownCategory must exist before any instance is constructed,
     * because the constructor adds it to the cache.
     */
    static
    {
        // GENERAL_PARKING is the only type given child types. getPoiCategoriesByStandardType
        // therefore splits a GENERAL_PARKING request into one fetch for OPEN_PARKING and one for
        // PARKING_GARAGE, and fetches every other type directly.
        childCategoriesByType = new HashMap<PoiCategory.CategoryType, PoiCategory.CategoryType[]>();
        childCategoriesByType.put(PoiCategory.CategoryType.GENERAL_PARKING, new PoiCategory.CategoryType[] {
                PoiCategory.CategoryType.OPEN_PARKING, PoiCategory.CategoryType.PARKING_GARAGE });

        // A type missing from this table makes getPoiCategoryCode return 0, and a type mapped to
        // -1 returns -1, so callers can tell "not listed" apart from "listed without a code".
        poiCategoryCodes = new HashMap<PoiCategory.CategoryType, Integer>();
        poiCategoryCodes.put(PoiCategory.CategoryType.AIRPORT, 67);
        poiCategoryCodes.put(PoiCategory.CategoryType.AMUSEMENT_PARK, 51);
        poiCategoryCodes.put(PoiCategory.CategoryType.CAMPING_GROUND, 12);
        poiCategoryCodes.put(PoiCategory.CategoryType.CAR_DEALER, 5);
        poiCategoryCodes.put(PoiCategory.CategoryType.CAR_REPAIR_FACILITY, 1);
        poiCategoryCodes.put(PoiCategory.CategoryType.CARWASH, 4);
        poiCategoryCodes.put(PoiCategory.CategoryType.CASH_DISPENSER, 41);
        poiCategoryCodes.put(PoiCategory.CategoryType.CINEMA, 22);
        poiCategoryCodes.put(PoiCategory.CategoryType.CITY_CENTER, 48);
        poiCategoryCodes.put(PoiCategory.CategoryType.COMPANY, 62);
        poiCategoryCodes.put(PoiCategory.CategoryType.COURTHOUSE, 35);
        poiCategoryCodes.put(PoiCategory.CategoryType.DENTIST, 28);
        poiCategoryCodes.put(PoiCategory.CategoryType.DOCTOR, 27);
        poiCategoryCodes.put(PoiCategory.CategoryType.EMBASSY, 34);
        poiCategoryCodes.put(PoiCategory.CategoryType.EXHIBITION_CENTER, 63);
        poiCategoryCodes.put(PoiCategory.CategoryType.FERRY_TERMINAL, 59);
        poiCategoryCodes.put(PoiCategory.CategoryType.FIRESTATION, 73);
        poiCategoryCodes.put(PoiCategory.CategoryType.FRONTIER_CROSSING, 77);
        poiCategoryCodes.put(PoiCategory.CategoryType.GOLF_COURSE, 58);
        poiCategoryCodes.put(PoiCategory.CategoryType.GOVERNMENT_OFFICE, 36);
        poiCategoryCodes.put(PoiCategory.CategoryType.HOSPITAL_OR_POLYCLINIC, 26);
        poiCategoryCodes.put(PoiCategory.CategoryType.HOTEL_OR_MOTEL, 17);
        poiCategoryCodes.put(PoiCategory.CategoryType.LIBRARY, 25);
        poiCategoryCodes.put(PoiCategory.CategoryType.MUSEUM, 23);
        poiCategoryCodes.put(PoiCategory.CategoryType.NIGHTLIFE, 52);
        poiCategoryCodes.put(PoiCategory.CategoryType.NONE, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.OPEN_PARKING, 9);
        poiCategoryCodes.put(PoiCategory.CategoryType.PARKING_GARAGE, 8);
        poiCategoryCodes.put(PoiCategory.CategoryType.PETROL_STATION, 2);
        poiCategoryCodes.put(PoiCategory.CategoryType.PHARMACY, 29);
        poiCategoryCodes.put(PoiCategory.CategoryType.PLACE_OF_WORSHIP, 74);
        poiCategoryCodes.put(PoiCategory.CategoryType.POLICE_STATION, 31);
        poiCategoryCodes.put(PoiCategory.CategoryType.POSTOFFICE, 32);
        poiCategoryCodes.put(PoiCategory.CategoryType.RAILWAY_STATION, 64);
        poiCategoryCodes.put(PoiCategory.CategoryType.RENT_CAR_FACILITY, 3);
        poiCategoryCodes.put(PoiCategory.CategoryType.REST_AREA, 10);
        poiCategoryCodes.put(PoiCategory.CategoryType.RESTAURANT, 18);
        poiCategoryCodes.put(PoiCategory.CategoryType.SHOP, 39);
        poiCategoryCodes.put(PoiCategory.CategoryType.SHOPPING_CENTER, 38);
        poiCategoryCodes.put(PoiCategory.CategoryType.SPORTS_CENTRE, 54);
        poiCategoryCodes.put(PoiCategory.CategoryType.STADIUM, 53);
        poiCategoryCodes.put(PoiCategory.CategoryType.SWIMMING_POOL, 57);
        poiCategoryCodes.put(PoiCategory.CategoryType.THEATRE, 24);
        poiCategoryCodes.put(PoiCategory.CategoryType.TOURIST_ATTRACTION, 45);
        poiCategoryCodes.put(PoiCategory.CategoryType.TOURIST_INFORMATION_OFFICE, 43);
        poiCategoryCodes.put(PoiCategory.CategoryType.VETERINARIAN, 30);
        poiCategoryCodes.put(PoiCategory.CategoryType.ZOO, 50);
        poiCategoryCodes.put(PoiCategory.CategoryType.BEACH, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.BEAUTY, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.BUS_STATION, 65);
        // CASINO reuses code 52 from NIGHTLIFE, and CHURCH below reuses 74 from PLACE_OF_WORSHIP.
        // Lookups by code can therefore return only one type of each such pair.
        poiCategoryCodes.put(PoiCategory.CategoryType.CASINO, 52);
        poiCategoryCodes.put(PoiCategory.CategoryType.CHURCH, 74);
        poiCategoryCodes.put(PoiCategory.CategoryType.COLLEGE_OR_UNIVERSITY, 75);
        poiCategoryCodes.put(PoiCategory.CategoryType.CONCERT_HALL, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.CONVENTION_CENTRE, 63);
        poiCategoryCodes.put(PoiCategory.CategoryType.CULTURAL_CENTER, 37);
        poiCategoryCodes.put(PoiCategory.CategoryType.DRIVE_THROUGH_BOTTLE_SHOP, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.ICE_SKATING_RINK, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.LEGAL_ATTORNEY, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.LEGAL_OTHER, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.LEISURE_CENTRE, 37);
        poiCategoryCodes.put(PoiCategory.CategoryType.MOUNTAIN_PASS, 82);
        poiCategoryCodes.put(PoiCategory.CategoryType.MOUNTAIN_PEAK, 82);
        poiCategoryCodes.put(PoiCategory.CategoryType.MUSIC_CENTRE, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.OPERA, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.MUSIC_CENTRE, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.PLAYING_FIELD, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.RENT_CAR_PARKING, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.RESTAURANT_AREA, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.SCENIC_PANORAMIC_VIEW, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.SCHOOL, 75);
        poiCategoryCodes.put(PoiCategory.CategoryType.TENNIS_COURT, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.TRUCK_STOP_SERVICE, 14);
        poiCategoryCodes.put(PoiCategory.CategoryType.WATERSPORT, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.WINERY, -1);
        poiCategoryCodes.put(PoiCategory.CategoryType.YACHTBASIN, 60);
        poiCategoryCodes.put(PoiCategory.CategoryType.AIRLINE_ACCESS, 68);
        poiCategoryCodes.put(PoiCategory.CategoryType.BANK, 40);
        poiCategoryCodes.put(PoiCategory.CategoryType.BAR_OR_PUB, 21);
        poiCategoryCodes.put(PoiCategory.CategoryType.CARAVAN_SITE, 13);
        poiCategoryCodes.put(PoiCategory.CategoryType.CAR_SHIPPING_TERMINAL, 16);
        poiCategoryCodes.put(PoiCategory.CategoryType.CITY_HALL, 33);
        poiCategoryCodes.put(PoiCategory.CategoryType.COACH_AND_LORRY_PARKING, 14);
        poiCategoryCodes.put(PoiCategory.CategoryType.COFFEE_SHOP, 20);
        poiCategoryCodes.put(PoiCategory.CategoryType.COMMUNITY_CENTER, 37);
        poiCategoryCodes.put(PoiCategory.CategoryType.CURRENCY_EXCHANGE, 42);
        poiCategoryCodes.put(PoiCategory.CategoryType.CUSTOMS, 76);
        poiCategoryCodes.put(PoiCategory.CategoryType.EMERGENCY_CALL_STATION, 70);
        poiCategoryCodes.put(PoiCategory.CategoryType.EMERGENCY_MEDICAL_SERVICE, 71);
        poiCategoryCodes.put(PoiCategory.CategoryType.EVS_CHARGING_STATION, 89);
        poiCategoryCodes.put(PoiCategory.CategoryType.FAST_FOOD, 19);
        poiCategoryCodes.put(PoiCategory.CategoryType.FIRST_AID_POST, 72);
        poiCategoryCodes.put(PoiCategory.CategoryType.HAMLET, 49);
        poiCategoryCodes.put(PoiCategory.CategoryType.HARBOUR, 61);
        poiCategoryCodes.put(PoiCategory.CategoryType.HISTORICAL_MONUMENT, 46);
        poiCategoryCodes.put(PoiCategory.CategoryType.KINDERGARDEN, 81);
        poiCategoryCodes.put(PoiCategory.CategoryType.MARINA, 60);
        poiCategoryCodes.put(PoiCategory.CategoryType.MOTORCYCLE_DEALERSHIP, 6);
        poiCategoryCodes.put(PoiCategory.CategoryType.MOTORING_ORGANISATION_OFFICE, 15);
        poiCategoryCodes.put(PoiCategory.CategoryType.MOUNTAIN_PASS_SUMMIT, 82);
        poiCategoryCodes.put(PoiCategory.CategoryType.NATIONAL_PARK, 47);
        poiCategoryCodes.put(PoiCategory.CategoryType.PARK_AND_RIDE, 66);
        poiCategoryCodes.put(PoiCategory.CategoryType.PUBLIC_RESTROOM, 79);
        poiCategoryCodes.put(PoiCategory.CategoryType.PUBLIC_TELEPHONE, 80);
        poiCategoryCodes.put(PoiCategory.CategoryType.RECREATION, 55);
        poiCategoryCodes.put(PoiCategory.CategoryType.ROAD_ASSISTANCE, 11);
        poiCategoryCodes.put(PoiCategory.CategoryType.SKI_RESORT, 56);
        poiCategoryCodes.put(PoiCategory.CategoryType.SPEED_CAMERA, 83);
        poiCategoryCodes.put(PoiCategory.CategoryType.TAXI_STAND, 69);
        poiCategoryCodes.put(PoiCategory.CategoryType.TRAVEL_AGENCY, 44);
        poiCategoryCodes.put(PoiCategory.CategoryType.TOLL_LOCATION, 78);
        poiCategoryCodes.put(PoiCategory.CategoryType.TRANSIT_STOP, 65);
        poiCategoryCodes.put(PoiCategory.CategoryType.TRUCK_DEALERSHIP, 7);

        // Must be created before populateStandardTypes runs on the next line, or the puts there
        // would fail on a null map.
        categoryTypesByCode = new HashMap<Integer, PoiCategory.CategoryType>();
        populateStandardTypes();

        // Each internal registered here is fetched by class in the constructor through
        // getInternal, and SettingsManager is fetched through getManager.
        dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(LocationInfoManager.class, LocationInfoManagerImpl.class);
        dependencyAccess.addInternalDependency(LocationInfoInternals.class);
        dependencyAccess.addInternalDependency(LocationSearchInternals.class);
        dependencyAccess.addInternalDependency(PoiCategoryInternals.class);
        dependencyAccess.addInternalDependency(SearchLoggingInternals.class);
        dependencyAccess.addManagerDependency(SettingsManager.class);

        // Empty name and icon set id together with the NONE type mark this as a category without
        // real data.
        unknownCategory = new SigPoiCategory$SigPoiCategoryBuilder().setCategoryCode(-2L)
                .setName("").setIconSetId("").setStandardCategoryType(CategoryType.NONE).build();
        noChildCategories = new PoiCategory.CategoryType[0];
    }


    /**
     * Runs after the instance field initializers, so callbacksByRequestId, poiCategoriesByHandle
     * and the other fields declared at the end of the class already exist when the body uses them.
     * Other managers are only looked up in onInitialize, because some, such as
     * CurrentPositionManager, are fetched from the context there.
     */
    public LocationInfoManagerImpl(SigTaskContext context, TaskKitManager$InitializationObserver initializationObserver)
    {
        super(context, initializationObserver);

        // onInitialize checks locationInternals and locationSearchInternals for null before using
        // them, so these lookups may come back empty.
        locationInternals = dependencyAccess.getInternal(context, LocationInfoInternals.class);
        locationSearchInternals = dependencyAccess.getInternal(context, LocationSearchInternals.class);
        queryCreator = new LocationInfoQueryCreator(context);
        // locationChangeSource and locationStorage point to the same objects as locationInternals
        // and queryCreator. They are separate names that the helper classes use.
        locationChangeSource = locationInternals;
        locationStorage = queryCreator;

        poiCategoryInternals = dependencyAccess.getInternal(context, PoiCategoryInternals.class);

        // Seeds the cache with the placeholder category before any query can run.
        // initializeCategoryCache repeats this on every initialization and map change.
        addPoiCategoryInfo(unknownCategory);

        // The search logging manager receives this instance and holds the sessions that
        // logPoiSearch, updateLogPoiSearch and the other log* methods read and change.
        searchLoggingManager = new LocationInfoManagerImpl$SearchLoggingManager(this);
        searchLoggingInternals = dependencyAccess.getInternal(context, SearchLoggingInternals.class);

        settingsManager = dependencyAccess.getManager(context, SettingsManager.class);

        // Both helpers share the system pub/sub manager. Only the listener also receives the
        // navigation settings store.
        final SystemPubSubManager pubSub = getContext().getSystemAdaptation().getPubSubManager();
        final SystemSettings settings = getContext().getSystemAdaptation().getSettings("com.obsatro.navui.settings");
        locationChangeNotifier = new LocationInfoManagerImpl$LocationChangeNotifier(this, pubSub);
        locationChangeListener = new LocationInfoManagerImpl$LocationChangeListener(this, pubSub, settings);

        // Icon set ids and icon image data are all resolved through this handler. It is released
        // in onShutdown.
        iconAssetsHandler = new IconAssetsHandler(context, this);
    }

    /**
     * Copies each type and code pair into categoryTypesByCode with the key and value swapped. When
     * two types share a code, the later put replaces the earlier one, and which is later depends
     * on the HashMap's iteration order over poiCategoryCodes.
     */
    private static void populateStandardTypes()
    {
        for (PoiCategory.CategoryType type : poiCategoryCodes.keySet())
        {
            categoryTypesByCode.put(poiCategoryCodes.get(type), type);
        }
    }

    /**
     * Static, so dependencies can be registered before any instance exists.
     */
    public static void collectDependenciesAndRegister(TaskDependencies dependencies)
    {
        dependencyAccess.registerDependencies(dependencies);
    }

    /**
     * Delivers a reply to the callback stored under its request id, then removes the entry, so
     * each registered callback runs at most once. A second reply with the same id, or a reply for
     * an id that was never stored (such as 0), finds no callback and is dropped.
     */
    private void notifyLocationInfoToCaller(int requestId, List<SigLocation2> locations)
    {
        LocationInfoManager$LocationInfoManagerCallback callback = callbacksByRequestId.get(requestId);
        if (callback != null)
        {
            if (Log.verboseEnabled)
            {
                new StringBuilder("notifyLocationInfoToCaller, calling client for req-id[").append(requestId).append("]");
            }
            callback.onLocation(locations);
            // Removal follows the call. While onLocation runs, the entry is still present under
            // this id.
            callbacksByRequestId.remove(Integer.valueOf(requestId));
        }
        else if (Log.verboseEnabled)
        {
            new StringBuilder("notifyLocationInfoToCaller, can't find callback for req-id[").append(requestId).append("]");
        }
    }

    /**
     * Issues one folder query per entry in folders and funnels every reply into a single
     * MultipleLocationInfoCallbacksHandler. The handler's pending counter tracks how many folder
     * replies are outstanding. An empty list issues no queries and leaves the counter at zero.
     */
    private void getLocationsByFolders(List<String> folders, LocationInfoManagerImpl$MultipleLocationsInfoCallback callback)
    {
        final LocationInfoManagerImpl$MultipleLocationInfoCallbacksHandler handler = new LocationInfoManagerImpl$MultipleLocationInfoCallbacksHandler(callback);
        for (final String folder : folders)
        {
            // The counter is raised once per folder before that folder's query is sent, so it
            // counts every query issued.
            handler.pending.incrementAndGet();
            // Uses request id 0. The reply goes straight to this anonymous callback, which passes
            // the folder name along so the handler knows which folder the locations belong to.
            queryCreator.getLocationsByFolder(folder, new LocationInfoManager$LocationInfoCallback()
            {
                @Override
                public void onLocation(int requestId, List<SigLocation2> locations)
                {
                    handler.onFolderLocationsReceived(folder, locations);
                }
            }, 0);
        }
    }

    /** Returns true when the coordinate is unknown or lies outside the bounding box of the active map. */
    private boolean isOutsideActiveMap(Wgs84Coordinate coordinate)
    {
        // Looked up on each call rather than stored, so the currently active map is always used.
        final MapSelectionManager mapSelectionManager = getContext().getManager(MapSelectionManager.class);
        // Treats a missing coordinate and a missing MapSelectionManager both as "outside". For
        // example, a null coordinate returns true without reading any map.
        return coordinate == null || mapSelectionManager == null
                || !mapSelectionManager.getActiveMapDetails().getBoundingBox().contains(coordinate);
    }

    @Override
    protected void onInitialize()
    {
        // Must be set before the position-stamped queries such as findPoisAlongRoute and
        // poiPopulateQuery run, since they read its timestamp. reflectionRunnable also uses it.
        currentPositionManager = getContext().getManager(CurrentPositionManager.class);
        if (locationInternals != null)
        {
            locationInternals.setLocationProvider(this);
        }
        if (locationSearchInternals != null)
        {
            locationSearchInternals.setLocationProvider(this);
            // The current position manager acts as both the timing and the position provider for
            // location search.
            locationSearchInternals.setTimingProvider(currentPositionManager);
            locationSearchInternals.setPositionProvider(currentPositionManager);
        }
        queryCreator.setLocationProvider(this);
        poiCategoryInternals.setLocationProvider(this);

        // Reads the locale first and stored in locale, so the first onLocaleChange with the same
        // value does not trigger a category refresh.
        if (settingsManager != null)
        {
            locale = settingsManager.getLocale();
            settingsManager.addLocaleChangeListener(this);
        }

        // Each folder is tied to a pub/sub key, so the Home and Work folders each get their own
        // notification.
        locationChangeNotifier.initializeFolderNotifications("/Home/",
                "com.obsatro.navui.pubsub.home_is_set_and_on_map_active");
        locationChangeNotifier.initializeFolderNotifications("/Work/",
                "com.obsatro.navui.pubsub.work_is_set_and_on_map_active");
        // Starts the listener created in the constructor. onShutdown undoes this with
        // deinitialize.
        locationChangeListener.initialize();

        // Resets the category cache to just the placeholder category, dropping anything cached
        // before.
        initializeCategoryCache();

        // Posted to the reflection thread, where it registers queryCreator as a GPS stop listener
        // on the current position manager. It is posted again on every map activation.
        getContext().postToReflectionThread(reflectionRunnable);
        // Reports initialization complete only after all providers and listeners above are in
        // place.
        completeInitialization();
    }

    /**
     * Releases the query creator and icon handler first, then reports any location handles still
     * referenced, drops pending callbacks so they are never called, detaches from settings and the
     * change listener, and empties the category cache before completing shutdown.
     */
    @Override
    protected void onShutdown()
    {
        queryCreator.release();
        iconAssetsHandler.release();

        // Report leaked locations.
        for (LocationReference locationReference : locationReferences.values())
        {
            if (Log.debugEnabled)
            {
                // Logs the first object still held for each handle and the count of objects held
                // for that handle.
                new StringBuilder("leaked location: ").append(locationReference.getLocations().get(0))
                        .append(" references cnt: ").append(locationReference.getLocations().size());
            }
            // Allocation stack traces exist only for objects created while verbose logging and
            // task kit debugging were both on, since only then does createLocation store them.
            if (Log.verboseEnabled && SigTaskKitConstants.debugEnabled)
            {
                locationReference.logAllocationStackTraces();
            }
        }
        // Pending requests whose replies arrive after this point find no callback in
        // notifyLocationInfoToCaller and are dropped.
        if (callbacksByRequestId != null)
        {
            callbacksByRequestId.clear();
        }

        if (settingsManager != null)
        {
            settingsManager.removeLocaleChangeListener(this);
        }
        locationChangeListener.deinitialize();
        // Unlike initializeCategoryCache, this does not re-add the placeholder, so after shutdown
        // getPoiCategory(-2) returns null.
        clearCategoryCache();
        completeShutdown();
    }

    /**
     * Only the query creator is told when no map is present. The category cache is left as it is
     * until the next map activation resets it.
     */
    @Override
    protected void onNoMap()
    {
        queryCreator.onNoMap();
    }

    /**
     * A newly activated map resets the category cache to the placeholder, tells the query creator
     * about the change, registers it again as a GPS stop listener and reports initialization
     * complete once more.
     */
    @Override
    protected void onMapActivated()
    {
        initializeCategoryCache();
        queryCreator.onMapChanged();
        getContext().postToReflectionThread(reflectionRunnable);
        completeInitialization();
    }

    /**
     * Throws IllegalArgumentException for a null coordinate or callback before any id is
     * allocated. Otherwise the callback is stored under a fresh id, and the query goes out with
     * the shared sigLocationInfoCallback and that id, which is how notifyLocationInfoToCaller
     * later finds the caller.
     */
    @Override
    public void getLocationByCoordinate(Wgs84Coordinate coord, LocationInfoManager$LocationInfoManagerCallback callback)
    {
        if (coord == null || callback == null)
        {
            throw new IllegalArgumentException("invalid coordinate or callback");
        }

        final int requestId = nextRequestId();
        // The callback is stored before the query is sent, so a reply that comes back at once can
        // still find it.
        callbacksByRequestId.put(requestId, callback);
        queryCreator.getLocationByCoordinate(coord, sigLocationInfoCallback, requestId);
    }

    /**
     * Handles of zero or less are rejected, so for example handle 0 throws
     * IllegalArgumentException. Valid handles follow the same store-then-query pattern as
     * getLocationByCoordinate.
     */
    @Override
    public void getLocationByHandle(long handle, LocationInfoManager$LocationInfoManagerCallback callback)
    {
        if (handle <= 0 || callback == null)
        {
            throw new IllegalArgumentException("illegal handle or callback");
        }

        final int requestId = nextRequestId();
        callbacksByRequestId.put(requestId, callback);
        queryCreator.getLocationByHandle(handle, sigLocationInfoCallback, requestId);
    }

    /**
     * Same checks and flow as getLocationByHandle, but the query creator looks up the cloned
     * handle.
     */
    @Override
    public void getLocationByClonedHandle(long handle, LocationInfoManager$LocationInfoManagerCallback callback)
    {
        if (handle <= 0 || callback == null)
        {
            throw new IllegalArgumentException("illegal handle or callback");
        }

        final int requestId = nextRequestId();
        callbacksByRequestId.put(requestId, callback);
        queryCreator.getLocationByClonedHandle(handle, sigLocationInfoCallback, requestId);
    }

    /**
     * Only the UUID and callback are checked. The folder is passed through as given, including
     * null.
     */
    @Override
    public void getLocationByUUID(String uuid, String folder, LocationInfoManager$LocationInfoManagerCallback callback)
    {
        if (uuid == null || callback == null)
        {
            throw new IllegalArgumentException("illegal UUID or callback");
        }

        final int requestId = nextRequestId();
        callbacksByRequestId.put(requestId, callback);
        queryCreator.getLocationByUUID(uuid, folder, sigLocationInfoCallback, requestId);
    }

    /**
     * Same handle rules as getLocationByHandle. The request asks the query creator for coordinates
     * only.
     */
    @Override
    public void getCoordinatesByHandle(long handle, LocationInfoManager$LocationInfoManagerCallback callback)
    {
        if (handle <= 0 || callback == null)
        {
            throw new IllegalArgumentException("illegal location handle or callback");
        }

        final int requestId = nextRequestId();
        callbacksByRequestId.put(requestId, callback);
        queryCreator.getCoordinatesByHandle(handle, sigLocationInfoCallback, requestId);
    }

    /**
     * A null or empty handle list is rejected together with a null callback. One request id covers
     * the whole list, so the callback receives one reply for all handles.
     */
    @Override
    public void getCoordinatesByHandles(List<Long> handles, LocationInfoManager$LocationInfoManagerCallback callback)
    {
        if (ComparisonUtil.collectionIsEmpty(handles) || callback == null)
        {
            throw new IllegalArgumentException("invalid location list and callback");
        }

        final int requestId = nextRequestId();
        callbacksByRequestId.put(requestId, callback);
        queryCreator.getCoordinatesByHandles(handles, sigLocationInfoCallback, requestId);
    }

    /**
     * Reads every location in folder "/" and replies with a one-element list holding the nearest
     * one, or an empty list if none lies within range. Unlike the other callback-taking getters,
     * the callback is not stored in callbacksByRequestId but called directly from the folder
     * reply.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public void getClosestFavourite(final Wgs84Coordinate coord, final int range, final LocationInfoManager$LocationInfoManagerCallback callback)
    {
        if (coord == null || callback == null || range < 0)
        {
            throw new IllegalArgumentException("illegal coordinate, callback or range");
        }

        // Goes through getLocationsByFolder, so the reply passes through
        // LocationInfoIntermediaryCallback before this code sees it.
        getLocationsByFolder("/",
                new LocationInfoManager$LocationInfoCallback()
                {
                    @Override
                    public void onLocation(int requestId, List<SigLocation2> locations)
                    {
                        // Long.MAX_VALUE as the starting minimum makes the first location with any
                        // finite distance become the candidate.
                        long minDist = Long.MAX_VALUE;
                        SigLocation2 foundLocation = null;

                        // Find the closest location
                        if (locations != null)
                        {
                            for (SigLocation2 location : locations)
                            {
                                Wgs84Coordinate crd = location.getRawCoordinate();
                                // The distance is cut to a whole number of distanceTo's units. For
                                // example, 100.9 becomes 100, which then counts as within a range
                                // of 100.
                                final long distance = (long) crd.distanceTo(coord);

                                // The comparison is strict, so when two locations are equally
                                // close the one earlier in the list is kept.
                                if (distance < minDist)
                                {
                                    minDist = distance;
                                    foundLocation = location;
                                }
                            }
                        }

                        // The range check is inclusive. For example, with distances 150 and 320
                        // and a range of 150, the first location is returned, while a range of 149
                        // gives an empty list. A null reply or an empty folder also gives an empty
                        // list.
                        if (foundLocation != null && (minDist <= range))
                        {
                            callback.onLocation(Collections.<SigLocation2> singletonList(foundLocation));
                        }
                        else
                        {
                            callback.onLocation(Collections.<SigLocation2> emptyList());
                        }
                    }
                }, nextRequestId());

    }

    @Override
    public void getCurrentLocation(LocationInfoManager$LocationInfoManagerCallback callback)
    {
        if (callback == null)
        {
            throw new IllegalArgumentException("illegal callback");
        }

        final int requestId = nextRequestId();
        callbacksByRequestId.put(requestId, callback);
        queryCreator.getCurrentLocation(sigLocationInfoCallback, requestId);
    }

    /**
     * The counter starts at 1 and is incremented before use, so the first id is 2 and ids issued
     * here stay clear of the 0 used for internal calls. The cast keeps only the low 32 bits, so
     * past Integer.MAX_VALUE the ids turn negative.
     */
    private int nextRequestId()
    {
        return (int) requestIdCounter.incrementAndGet();
    }

    /**
     * Hands the coordinate and type to the query creator with request id 0. The outcome is
     * reported to a SafetyLocationAddedCallback bound to this manager, not to any caller.
     */
    @Override
    public void reportSafetyLocation(Wgs84CoordinateWithHeading coordinate, SafetyLocation$LocationType type)
    {
        if (Log.debugEnabled)
        {
            new StringBuilder("Adding safety location at ").append(coordinate);
        }

        queryCreator.reportSafetyCamera(coordinate, type, new LocationInfoManagerImpl$SafetyLocationAddedCallback(this, (byte) 0), 0);
    }

    @Override
    public void removeSafetyLocation(Wgs84Coordinate coordinate)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("Removing safety location at ").append(coordinate);
        }

        // Removal is done as a lookup of the nearest safety camera to the coordinate, whose result
        // goes to a SafetyLocationToRemoveCallback with request id 0. No argument checks are made
        // here.
        queryCreator.findNearestSafetyCamera(coordinate, new LocationInfoManagerImpl$SafetyLocationToRemoveCallback((byte) 0), 0);
    }

    /**
     * Adds the current position timestamp to the caller's arguments. currentPositionManager is
     * only set in onInitialize, so this must not be called before initialization.
     */
    @Override
    public QueryHandle findPoisAlongRoute(final String categoryName, final SigRoute route, final CategoryType category, final long startOffset, final long endOffset,
            final int limit, final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int requestId, final short timePattern, final int timeRange)
    {
        return queryCreator.findPoisAlongRoute(categoryName, route, category, startOffset, endOffset, limit, callback, requestId, timePattern, timeRange,
                currentPositionManager.getTimeStamp());
    }

    @Override
    public QueryHandle findPoisAlongRoute(final String categoryName, final SigRoute route, final PoiCategory category, final long startOffset,
            final long endOffset, final int limit, final LocationInfoManager$LocationInfoPoiInfoCallback callback, final int requestId, final short timePattern, final int timeRange)
    {
        // The category is cast to SigPoiCategory, so passing any other PoiCategory implementation
        // throws ClassCastException.
        return queryCreator.findPoisAlongRoute(categoryName, route, (SigPoiCategory) category, startOffset, endOffset, limit, callback,
                requestId, timePattern, timeRange, currentPositionManager.getTimeStamp());
    }

    /**
     * This and the search methods below pass straight through to the query creator. The caller
     * chooses the request id and receives the reply directly, without going through
     * callbacksByRequestId.
     */
    @Override
    public void findHouseNumbersOnStreet(String houseNo, long streetLocation, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.findHouseNumbersOnStreet(houseNo, streetLocation, callback, requestId);
    }

    @Override
    public QueryHandle addressSearch(String city, String houseNumber, String streetname, String country,
            LocationInfoManager$LocationInfoCallback callback, short timePattern, int timeRange)
    {
        return queryCreator.addressSearch(city, houseNumber, streetname, country, callback, timePattern, timeRange);
    }

    @Override
    public QueryHandle postCodeSearch(String countryCode, String stateCode, String cityName, boolean isCityComplete,
            String postCodeValue, LocationInfoManager$LocationInfoCallback callback, short timePattern, int timeRange)
    {
        return queryCreator.postCodeSearch(countryCode, stateCode, cityName, isCityComplete, postCodeValue,
                callback, timePattern, timeRange);
    }

    @Override
    public QueryHandle uniqueAddressSearch(Wgs84Coordinate location, String city, String houseNumber,
            String streetname, String country, LocationInfoManager$LocationInfoCallback callback)
    {
        return queryCreator.uniqueAddressSearch(location, city, houseNumber, streetname, country, callback);
    }

    @Override
    public void findCrossingsOnStreet (String city, long streetLocation, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.findCrossingsOnStreet(city, streetLocation, callback, requestId);
    }

    /**
     * Used both for direct fetches and for each child fetch made by
     * getPoiCategoriesByStandardType.
     */
    private void fetchStandardPoiCategory(CategoryType poiCategory, PoiCategoryInternals$PoiCategoriesListener listener)
    {
        poiCategoryInternals.getStandardPoiCategory(poiCategory, listener);
    }

    @Override
    public void getPoiCategoriesByStandardType(CategoryType poiCategory, PoiCategoryInternals$PoiCategoriesListener listener)
    {
        // Never null: types without children get the shared empty array.
        final CategoryType[] childCategoryTypes = getChildCategories(poiCategory);
        if (childCategoryTypes.length > 0)
        {
            // The searcher is told how many child fetches to expect, two for GENERAL_PARKING, and
            // is passed as the listener of each fetch so it can combine their results for the
            // caller's listener.
            final LocationInfoManagerImpl$MultipleCategorySearcher searcher = new LocationInfoManagerImpl$MultipleCategorySearcher(listener, childCategoryTypes.length);
            for (CategoryType category : childCategoryTypes)
            {
                fetchStandardPoiCategory(category, searcher);
            }
        }
        else
        {
            fetchStandardPoiCategory(poiCategory, listener);
        }
    }

    @Override
    public int getMaxSearchStringLength()
    {
        return 0;
    }

    /**
     * The request id comes from nextRequestId but is not stored in callbacksByRequestId, because
     * the query creator reports straight to the given callback.
     */
    @Override
    public void poiPopulateQuery(long locationHandle, LocationInfoManager$LocationInfoPoiInfoCallback callback)
    {
        queryCreator.poiPopulateQuery(locationHandle, callback, nextRequestId(), currentPositionManager.getTimeStamp());
    }

    /**
     * Takes a SigPoiCategory, while the next overload takes a CategoryType. Both add the current
     * position timestamp, so both need onInitialize to have run.
     */
    @Override
    public QueryHandle findPoisNearLocation(Wgs84Coordinate location, String categoryName, SigPoiCategory poiCategory,
            int limit, LocationInfoManager$LocationInfoPoiInfoCallback callback, int requestId, short timePattern, int timeRange)
    {
        return queryCreator.findPoisNearLocation(location, categoryName, poiCategory, limit, callback, requestId,
                timePattern, timeRange, currentPositionManager.getTimeStamp());
    }

    @Override
    public QueryHandle findPoisNearLocation(Wgs84Coordinate location, String categoryName, CategoryType category,
            int limit, LocationInfoManager$LocationInfoPoiInfoCallback callback, int requestId, short timePattern, int timeRange)
    {
        return queryCreator.findPoisNearLocation(location, categoryName, category, limit, callback, requestId,
                timePattern, timeRange, currentPositionManager.getTimeStamp());
    }

    /**
     * Same arguments and timestamp as findPoisNearLocation with a CategoryType, but sent through
     * the query creator's local search path.
     */
    @Override
    public QueryHandle findPoisNearLocationLocalSearch(Wgs84Coordinate location, String categoryName,
            CategoryType category, int limit, LocationInfoManager$LocationInfoPoiInfoCallback callback, int requestId, short timePattern,
            int timeRange)
    {
        return queryCreator.findPoisNearLocationLocalSearch(location, categoryName, category, limit, callback,
                requestId, timePattern, timeRange, currentPositionManager.getTimeStamp());
    }

    /**
     * No position timestamp is added here or in findFavoritesNearLocation. The drivingResults flag
     * is passed unchanged.
     */
    @Override
    public QueryHandle findRecentDestinationsNearLocation(Wgs84Coordinate location, String categoryName, int limit,
            LocationInfoManager$LocationInfoInfoCallback callback, int requestId, short timePattern, boolean drivingResults, int timeRange)
    {
        return queryCreator.findRecentDestinationsNearLocation(location, categoryName, limit, callback, requestId,
                timePattern, drivingResults, timeRange);
    }

    @Override
    public QueryHandle findFavoritesNearLocation(Wgs84Coordinate location, String categoryName, int limit, LocationInfoManager$LocationInfoInfoCallback callback,
            int requestId, short timePattern, int timeRange)
    {
        return queryCreator.findFavoritesNearLocation(location, categoryName, limit, callback, requestId, timePattern, timeRange);
    }

    @Override
    public void getPoiDetailedInformation(Poi2 poi, LocationInfoManager$LocationInfoPoiDetailedInfoCallback callback)
    {
        queryCreator.getPoiDetailedInformation(poi, callback);
    }

    /**
     * Defaults the location type to ADDRESS and otherwise delegates to the next overload.
     */
    @Override
    public SigLocation2 createLocation(long lh, SigAddress2 address, Wgs84Coordinate rawCoordinate,
            Wgs84Coordinate matchedCoordinate, String path, String buddyName,
            List<String> phoneNumbers, long offsetOnRoute)
    {
        return createLocation(lh, address, rawCoordinate, matchedCoordinate, path, buddyName, phoneNumbers,
                offsetOnRoute, Location2$LocationType.ADDRESS);
    }

    @Override
    public SigLocation2 createLocation(long lh, SigAddress2 address, Wgs84Coordinate rawCoordinate,
            Wgs84Coordinate matchedCoordinate, String path, String buddyName,
            List<String> phoneNumbers, long offsetOnRoute, Location2$LocationType locationType)
    {
        // Supplies an empty, immutable detailed-data map and no UUID.
        return createLocation(lh, address, rawCoordinate, matchedCoordinate, path, buddyName,
                phoneNumbers, offsetOnRoute, locationType, Collections.<String, String> emptyMap(), null);
    }

    /**
     * Registers a new SigLocation2 for handle lh. All objects with the same handle share one
     * LocationReference, which counts them and holds their name and folder, so the handle stays
     * allocated until every object is released.
     */
    @Override
    public SigLocation2 createLocation(long lh, SigAddress2 address, Wgs84Coordinate rawCoordinate,
            Wgs84Coordinate matchedCoordinate, String path, String buddyName,
            List<String> phoneNumbers, long offsetOnRoute, Location2$LocationType locationType, Map<String, String> detailedData, String uuid)
    {
        // A handle that is already tracked is logged as an error but still reused. The new object
        // is added to the existing reference, raising its count by one.
        LocationReference locationReference = locationReferences.get(lh);
        if (locationReference != null)
        {
            if (Log.errorEnabled)
            {
                new StringBuilder("createLocation: lh=").append(lh).append(", already exists.");
            }
        }
        else
        {
            locationReference = new LocationReference();
            locationReferences.put(lh, locationReference);
        }
        // The location gets this manager as its owner, so its release, copy and name or folder
        // calls come back to this class.
        SigLocation2 sigLocation = new SigLocation2(lh, address, rawCoordinate, matchedCoordinate, this,
                phoneNumbers, offsetOnRoute, locationType, detailedData, uuid);
        locationReference.add(sigLocation);
        // A null name or path leaves the value already stored on the reference. For example,
        // creating a second object for a handle whose folder is "/Home/" with path null keeps
        // "/Home/".
        if (buddyName != null)
        {
            locationReference.setName(buddyName);
        }
        if (path != null)
        {
            locationReference.setFolder(path);
        }

        // The stack trace is kept per object only when verbose logging and task kit debugging are
        // both on. onShutdown reports these traces for leaked handles, and releaseLocation removes
        // them.
        if (Log.verboseEnabled && SigTaskKitConstants.debugEnabled)
        {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);

            new Exception().printStackTrace(printWriter);
            String stackTrace = writer.toString().replaceAll("java.lang.Exception", "");
            new StringBuilder("create(").append(locationReference.getLocations().size()).append("): h=")
                    .append(sigLocation.getHandle()).append(" \nstack:\n ").append(stackTrace);

            locationReference.addStackTrace(sigLocation, stackTrace);
        }
        return sigLocation;
    }

    /**
     * Follows the same handle reference counting as createLocation but builds a SigPoi2. No name
     * or folder is written to the reference.
     */
    @Override
    public SigPoi2 createPOI(List<String> brandNames, String streetname, String housenumber, String phoneNumbers,
            long roadpartHandle, long lh, SigAddress2 address, Wgs84Coordinate rawCoordinate,
            Wgs84Coordinate matchedCoordinate, long offsetOnRoute, int categoryID, PoiCategory category, List<PoiFuelDetails> fuelDetails,
            String openingHours, long timestamp, String searchString, SearchLoggingTask$SearchType searchOp, Wgs84Coordinate searchLocation,
            boolean isSponsored, String categoryVersion, String categoryIcon, Map<String, String> detailedData)
    {
        // As in createLocation, an existing handle is reused after the error log, and the POI
        // joins that handle's objects.
        LocationReference locationReference = locationReferences.get(lh);
        if (locationReference != null)
        {
            if (Log.errorEnabled)
            {
                new StringBuilder("createPOI: lh=").append(lh).append(", already exists.");
            }
        }
        else
        {
            locationReference = new LocationReference();
            locationReferences.put(lh, locationReference);
        }
        // All search logging fields (search string, operation, search location, timestamp) are
        // fixed at creation. The log* methods later read and update them on the POI.
        SigPoi2 sigPoi = new SigPoi2(brandNames, streetname, housenumber, phoneNumbers, roadpartHandle, lh, address,
                rawCoordinate, matchedCoordinate, this,
                offsetOnRoute, categoryID, category, fuelDetails, openingHours, timestamp, searchString, searchOp,
                searchLocation, isSponsored, categoryVersion, categoryIcon, detailedData);
        locationReference.add(sigPoi);

        if (Log.verboseEnabled && SigTaskKitConstants.debugEnabled)
        {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);

            new Exception().printStackTrace(printWriter);
            String stackTrace = writer.toString().replaceAll("java.lang.Exception", "");
            new StringBuilder("createPOI(").append(locationReference.getLocations().size()).append("): h=")
                    .append(sigPoi.getHandle()).append(" \nstack:\n ").append(stackTrace);

            locationReference.addStackTrace(sigPoi, stackTrace);
        }
        return sigPoi;
    }

    /**
     * Releases one object. When it was the last object for its handle, the handle is removed from
     * tracking, release listeners are told and the handle is released in the location internals.
     * For example, with two objects for handle 7, the first release only shrinks the count and the
     * second does all three steps.
     */
    @Override
    public void releaseLocation(SigLocation2 location)
    {
        // The handle must be tracked. An untracked handle, such as one whose last object was
        // already released, ends in the IllegalStateException in the outer else branch.
        LocationReference locationReference = locationReferences.get(location.getHandle());
        if (locationReference != null)
        {
            // remove fails if this object is not among the handle's objects, which happens when
            // the same object is released twice while copies keep the handle alive.
            if (locationReference.remove(location))
            {
                if (Log.verboseEnabled && SigTaskKitConstants.debugEnabled)
                {
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);

                    new Exception().printStackTrace(printWriter);
                    String stackTrace = writer.toString().replaceAll("java.lang.Exception", "");
                    new StringBuilder("release(").append(locationReference.getLocations().size()).append("): h=")
                            .append(location.getHandle()).append(" \nstack:\n ").append(stackTrace);

                    locationReference.removeStackTrace(location);
                }

                if (locationReference.isEmpty())
                {
                    // The handle is removed from tracking before listeners and internals are
                    // notified, so during those calls isLocationValid already reports false for
                    // this handle.
                    locationReferences.remove(location.getHandle());
                    locationReference.notifyRelease(location);
                    // The deleted flag set by deleteLocation is passed on here only on the last
                    // release.
                    locationInternals.releaseLocation(location.getHandle(), locationReference.isDeleted());
                }
            }
            else
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("double release of location object: ").append(location);
                }

                if (Log.verboseEnabled && SigTaskKitConstants.debugEnabled)
                {
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);

                    new Exception().printStackTrace(printWriter);
                    String stackTrace = writer.toString().replaceAll("java.lang.Exception", "");
                    new StringBuilder("release(").append(locationReference.getLocations().size()).append("): h=")
                            .append(location.getHandle()).append(" \nstack:\n ").append(stackTrace);
                }

                // A double release always throws, after logging the stack trace when debugging is
                // on.
                throw new IllegalStateException("double release of location: " + location);
            }
        }
        else
        {
            if (Log.errorEnabled)
            {
                new StringBuilder("double release of location object: ").append(location);
            }
            throw new IllegalStateException("double release of location: " + location);
        }
    }

    /**
     * Each location goes through releaseLocation in list order, so an IllegalStateException for
     * one element stops the loop and leaves the later elements unreleased.
     */
    @Override
    public void releaseLocations(List<SigLocation2> locations)
    {
        List<Long> handlesToRelease = new ArrayList<>();
        for (SigLocation2 location : locations)
        {
            releaseLocation(location);
        }

        if (!handlesToRelease.isEmpty())
        {
            locationInternals.releaseLocations(handlesToRelease, false);
        }
    }

    /**
     * Makes a new object for the same handle, a SigPoi2 when the source is one, and counts it in
     * the same reference. The copy must be released on its own before the handle can go.
     */
    @Override
    public Location2 createCopy(SigLocation2 location)
    {
        LocationReference locationReference = locationReferences.get(location.getHandle());
        if (locationReference != null)
        {
            SigLocation2 copy;
            if (location instanceof SigPoi2)
            {
                copy = new SigPoi2((SigPoi2) location);
            }
            else
            {
                copy = new SigLocation2(location);
            }

            // Because the copy joins the existing reference, releasing the original alone no
            // longer frees the handle.
            locationReference.add(copy);
            if (Log.verboseEnabled && SigTaskKitConstants.debugEnabled)
            {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);

                new Exception().printStackTrace(printWriter);
                String stackTrace = writer.toString().replaceAll("java.lang.Exception", "");
                new StringBuilder("createCopy(").append(locationReference.getLocations().size()).append("): h=")
                        .append(copy.getHandle()).append(" \nstack:\n ").append(stackTrace);

                locationReference.addStackTrace(copy, stackTrace);
            }
            return copy;
        }
        else
        {
            if (Log.errorEnabled)
            {
                new StringBuilder("creating copy of location that is released: ").append(location);
            }

            // Copying an object whose handle is no longer tracked throws instead of bringing the
            // handle back.
            throw new IllegalStateException("illegal copy of location: " + location);
        }
    }

    /**
     * Tells the query creator about the deletion, marks the reference as deleted and releases this
     * one object. If other copies remain, the handle lives on with the deleted mark until its last
     * release passes the mark to the internals.
     */
    @Override
    public void deleteLocation(SigLocation2 location)
    {
        LocationReference locationReference = locationReferences.get(location.getHandle());
        if (locationReference != null)
        {
            // The query creator is notified before the release, while the handle is still tracked.
            queryCreator.locationDeleted(location);
            locationReference.setDeleted();
            releaseLocation(location);
        }
        else
        {
            if (Log.errorEnabled)
            {
                new StringBuilder("deleting location that doesn't exist: ").append(location);
            }
            throw new IllegalStateException("delete of location that doesn't exist: " + location);
        }
    }

    /**
     * Listeners attach to the handle's shared reference, so they fire once when the last object of
     * that handle is released. For an untracked handle the call does nothing.
     */
    @Override
    public void addLocationReleaseListener(SigLocation2 location, SigLocation2$ReleaseListener releaseListener)
    {
        LocationReference locationReference = locationReferences.get(location.getHandle());
        if (locationReference != null)
            locationReference.addLocationReleaseListener(releaseListener);
    }

    @Override
    public void removeLocationReleaseListener(SigLocation2 location, SigLocation2$ReleaseListener releaseListener)
    {
        LocationReference locationReference = locationReferences.get(location.getHandle());
        if (locationReference != null)
            locationReference.removeLocationReleaseListener(releaseListener);
    }

    /**
     * Stores the object under a new integer id. The counter starts at 1, so the first id is 2. The
     * object stays in persistedLocations, and thus reachable, until retrieve takes it out.
     */
    @Override
    public int persist(SigLocation2 location)
    {
        final Integer nextId = persistIdCounter.incrementAndGet();
        persistedLocations.put(nextId, location);
        return nextId.intValue();
    }

    @Override
    public SigLocation2 retrieve(int persistId)
    {
        // The entry is removed on lookup, so each id can be retrieved once. A second call, or an
        // unknown id, returns null.
        return persistedLocations.remove(Integer.valueOf(persistId));
    }

    @Override
    public void getCountryByCoordinate(Position position, LocationInfoManager$LocationInfoCallback ticket, int requestId)
    {
        queryCreator.getCountryByCoordinate(position, ticket, requestId);
    }

    /**
     * Adds the current position timestamp, so like the POI queries this needs onInitialize to have
     * run.
     */
    @Override
    public void populateLocationsByHandle(List<Long> lhs, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.populateLocationsByHandle(lhs, callback, requestId, currentPositionManager.getTimeStamp());
    }

    @Override
    public void getLocationByCoordinate(Wgs84Coordinate position, int cameraHeading, LocationInfoManager$LocationInfoCallback ticket,
            int requestId)
    {
        queryCreator.getLocationByCoordinate(position, cameraHeading, ticket, requestId);
    }

    @Override
    public void getLocationByCoordinate(Wgs84Coordinate position, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getLocationByCoordinate(position, callback, requestId);
    }

    @Override
    public void getCurrentLocation(LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getCurrentLocation(callback, requestId);
    }

    @Override
    public void getRouteOffsetForLocations(SigRoute route, List<SigLocation2> locations,
            LocationInfoInternals$LocationRouteOffsetCallback callback, int requestId)
    {
        queryCreator.getRouteOffsetForLocations(route, locations, callback, requestId);
    }

    /**
     * Goes straight to the query creator and does not touch locationReferences, unlike
     * releaseLocation(SigLocation2).
     */
    @Override
    public void releaseLocation(long lh, boolean dontCache)
    {
        queryCreator.releaseLocation(lh, dontCache);
    }

    @Override
    public void getAddressForLocations(List<SigLocation2> locations, LocationInfoInternals$LocationAddressCallback callback, int requestId)
    {
        queryCreator.getAddressForLocations(locations, callback, requestId);
    }

    @Override
    public void getLocationByFolder(long lh, String path, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getLocationByFolder(lh, path, callback, requestId);
    }

    @Override
    public void addLocation(SigLocation2 sigLocation, String path, String name, List<String> phones,
            boolean replaceSimilar, LocationInfoManager$LocationAddedCallback callback, int requestId)
    {
        // Uses the location's handle and its own detailed data. The change notification is handled
        // by the overload below.
        addLocation(sigLocation.getHandle(), path, name, phones, replaceSimilar, callback, requestId, sigLocation.getDetailedData());
    }

    @Override
    public void addLocation(long lh, String path, String name, List<String> phones,
                            boolean replaceSimilar, final LocationInfoManager$LocationAddedCallback callback, int requestId, Map<String, String> detailedData)
    {
        // The caller's callback is wrapped so that a successful add also notifies location change
        // listeners.
        queryCreator.addLocation(lh, path, name, phones, replaceSimilar, new LocationInfoManager$LocationAddedCallback()
        {
            @Override
            public void onLocationAdded(int requestId, Long lh)
            {
                // A handle of zero or less counts as a failed add: the caller's callback is then
                // given a null handle and no change notification is sent. On success the callback
                // runs before the listeners are told.
                if (lh != null && lh > 0)
                {
                    // Invoke callback method prior to notifications
                    callback.onLocationAdded(requestId, lh);
                    locationChangeNotifier.notifyLocationChangeListenersAdded();
                }
                else
                {
                    callback.onLocationAdded(requestId, null);
                }
            }
        }, requestId, detailedData);
    }

    /**
     * Looks up the location's UUID and renames through the UUID overload.
     */
    @Override
    public void renameLocation(SigLocation2 location, String name, final LocationInfoManager$LocationUpdatedCallback callback, int requestId)
    {
        renameLocation(location.getUUID(), name, callback, requestId);
    }

    @Override
    public void renameLocation(String locationUUID, String name, final LocationInfoManager$LocationUpdatedCallback callback, int requestId)
    {
        // The wrapper always calls the caller's callback first, and only a successful rename sends
        // a notification.
        queryCreator.renameLocation(locationUUID, name, new LocationInfoManager$LocationUpdatedCallback()
        {
            @Override
            public void onLocationUpdated(int requestId, boolean success)
            {
                // Invoke callback method prior to notifications
                callback.onLocationUpdated(requestId, success);
                if (success)
                {
                    // A rename sends the same "added" notification as addLocation.
                    locationChangeNotifier.notifyLocationChangeListenersAdded();
                }
            }
        }, requestId);
    }

    @Override
    public void getLocationsByFolder(String path, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        // A fresh intermediary is made per call, bound to this manager and the caller's callback,
        // so the folder reply passes through it before reaching the caller.
        LocationInfoManagerImpl$LocationInfoIntermediaryCallback intCallback = new LocationInfoManagerImpl$LocationInfoIntermediaryCallback(this, callback);
        queryCreator.getLocationsByFolder(path, intCallback, requestId);
    }

    @Override
    public void getFavouritesWithDetailedData(LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getFavouritesWithDetailedData(callback, requestId);
    }

    @Override
    public void populateLocation(SigLocation2 location, LocationInfoManager$LocationPopulatedCallback callback, int requestId)
    {
        queryCreator.populateLocation(location, callback, requestId);
    }

    @Override
    public void addMarkedLocation(SigLocation2 sigLocation, Wgs84Coordinate coordinate, LocationStorageFolders$MarkReason reason,
            LocationInfoManager$LocationAddedCallback callback, int requestId)
    {
        queryCreator.addMarkedLocation(sigLocation.getHandle(), coordinate, reason, callback, requestId);
    }

    @Override
    public void getQuickLocationByCoordinate(Wgs84Coordinate coord, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getQuickLocationByCoordinate(coord, callback, requestId);
    }

    @Override
    public void getLocationByClonedHandle(long lh, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getLocationByClonedHandle(lh, callback, requestId);
    }

    @Override
    public void getHomeByClonedHandle(long lh, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getHomeByClonedHandle(lh, callback, requestId);
    }

    @Override
    public void getWorkByClonedHandle(long lh, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getWorkByClonedHandle(lh, callback, requestId);
    }

    @Override
    public void getFavouriteByClonedHandle(long lh, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getFavouriteByClonedHandle(lh, callback, requestId);
    }

    @Override
    public void getPersonalLocationByUuid(String uuid, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        // Personal locations are looked up by UUID in the root folder "/".
        queryCreator.getLocationByUUID(uuid, "/", callback, requestId);
    }

    @Override
    public void getMarkedLocationByClonedHandle(long lh, LocationInfoManager$LocationInfoCallback callback, int requestId)
    {
        queryCreator.getMarkedLocationByClonedHandle(lh, callback, requestId);
    }

    /**
     * Returns the mapped array or the shared empty one. Both are shared static arrays, so callers
     * must not change their contents.
     */
    @Override
    public CategoryType[] getChildCategories(CategoryType poiCategory)
    {
        final CategoryType[] result = childCategoriesByType.get(poiCategory);
        return result == null ? noChildCategories : result;
    }

    @Override
    public int getPoiCategoryCode(CategoryType poiCategory)
    {
        Integer categoryCode = poiCategoryCodes.get(poiCategory);
        // For example, AIRPORT gives 67, BEACH gives -1, and a type missing from the table, or
        // null, gives 0.
        return categoryCode != null ? categoryCode.intValue() : 0;
    }

    /**
     * Reads only the cache, keyed by category code. A category not yet fetched, or one dropped by
     * a cache reset, gives null.
     */
    @Override
    public PoiCategory getPoiCategory(long categoryId)
    {
        return poiCategoriesByHandle.get(categoryId);
    }

    @Override
    public PoiCategory.CategoryType getStandardCategoryType(int categoryCode)
    {
        // For example, 67 gives AIRPORT, while 0 or 7000 gives UNKNOWN because no type maps to
        // them. -1 gives whichever of the many -1 types was stored last.
        final PoiCategory.CategoryType result = categoryTypesByCode.get(categoryCode);
        return result == null ? PoiCategory.CategoryType.UNKNOWN : result;
    }

    @Override
    public void addPoiCategoryInfo(SigPoiCategory category)
    {
        // Keyed by the category's code. A second category with the same code replaces the first.
        poiCategoriesByHandle.put(category.getCategoryCode(), category);
    }

    /**
     * A cache hit calls the listener at once on the caller's thread. A miss asks the category
     * internals, and the result is not added to the cache here.
     */
    @Override
    public void getPoiCategory(long categoryId, PoiCategoryInternals$PoiCategoryListener listener)
    {
        if (poiCategoriesByHandle.get(categoryId) != null)
        {
            listener.onPoiCategory(poiCategoriesByHandle.get(categoryId));
        }
        else
        {
            poiCategoryInternals.getPoiInformationByCategoryId(categoryId, listener);
        }
    }

    @Override
    public void getCategoryList(final Set<Long> categoryIds, final LocationProvider$PoiCategoryListListener listener)
    {
        // A new CategoryCallback is made per call and collects the categories for all given ids
        // before answering the listener.
        new LocationInfoManagerImpl$CategoryCallback(this, categoryIds, listener).requestCategories();
    }

    /**
     * The string must be a decimal integer, otherwise Integer.parseInt throws
     * NumberFormatException before any lookup.
     */
    @Override
    public SigLocation2 retrieve(String persistId)
    {
        return retrieve(Integer.parseInt(persistId));
    }

    @Override
    public void getChildPoiCategories(final long parentPoiCategoryId, final PoiCategoryInternals$PoiCategoriesListener listener)
    {
        // The parent category is fetched first, and the ChildCategoryFetcher handles that reply
        // for the caller's listener.
        LocationInfoManagerImpl$ChildCategoryFetcher intCallback = new LocationInfoManagerImpl$ChildCategoryFetcher(this, listener);
        poiCategoryInternals.getPoiInformationByCategoryId(parentPoiCategoryId, intCallback);
    }

    @Override
    public void getPoiInformationBySearch(String searchString, PoiCategoryInternals$PoiCategoriesListener listener)
    {
        poiCategoryInternals.getPoiInformationBySearch(searchString, listener);
    }

    @Override
    public void getPoiByHandle(long poiHandle, LocationInfoManager$LocationInfoPoiInfoCallback callback)
    {
        // Uses request id 0 and timestamp 0, while the other POI queries pass the current position
        // timestamp.
        queryCreator.getPoiByHandle(poiHandle, callback, 0, 0);
    }

    @Override
    public void getPoiIconSetIds(List<Poi2> pois, LocationInfoManager$LocationInfoPoiIconSetIdCallback callback)
    {
        queryCreator.getPoiIconSetIds(pois, callback);
    }

    /**
     * Uses the category stored on the POI, cast to SigPoiCategory. Categories that are not user
     * defined get their icon set id from the icon assets handler.
     */
    @Override
    public String getIconSetIdForPoi(Poi2 poi, PoiCategory poiCategory)
    {
        final SigPoiCategory category = (SigPoiCategory) poi.getCategory();
        if (category.isUserDefined())
        {
            // User defined categories prefer the icon set id of the POI itself, falling back to the category's one.
            final String iconSetId = poi.getIconSetId();
            // For example, a user-defined category icon "cat" and a POI icon "" gives "cat", while
            // a POI icon "poi" gives "poi".
            return !ComparisonUtil.isNotEmpty(iconSetId) ? category.getIconSetId() : iconSetId;
        }
        return getIconSetIdForPoiCategory(category);
    }

    @Override
    public String convertIconSetIdToMapForm(final String tomSigIconSetId)
    {
        return iconAssetsHandler.convertIconSetIdToMapForm(tomSigIconSetId);
    }

    @Override
    public void getIconDataForIconSetId(final String iconSetId, final boolean isImage,
                                                           final LocationInfoManager$IconImageDataCallback callback)
    {
        iconAssetsHandler.getIconDataForIconSetId(iconSetId, isImage, callback);
    }

    @Override
    public String getIconSetIdForPoiCategory(final PoiCategory poiCategory)
    {
        return iconAssetsHandler.getIconSetIdForPoiCategory(poiCategory);
    }

    /**
     * Marks every POI object that shares the handle with the session id and operation, so copies
     * stay in step. Plain locations are skipped, and an untracked handle does nothing.
     */
    @Override
    public void markLocation(long lh, int sessionId, SigPoi2$SearchLoggingOperation operationType)
    {
        LocationReference locationReference = locationReferences.get(lh);
        if (locationReference != null)
        {
            List<SigLocation2> sigLocs = locationReference.getLocations();
            for (SigLocation2 sigLocation : sigLocs)
            {
                if (sigLocation instanceof SigPoi2)
                {
                    SigPoi2 poi = (SigPoi2) sigLocation;
                    poi.setSessionId(sessionId);
                    poi.addSearchLoggingOperation(operationType);
                }
            }
        }
    }

    @Override
    public void logPoiSearch(List<Poi2> poisFound)
    {
        // Always starts a new logging session for the given results.
        searchLoggingManager.createSearchLoggingSession(poisFound);
    }

    /**
     * Adds results to the current session if one is open. Otherwise it starts a new session unless
     * the last session already holds the first result's handle, in which case nothing is logged.
     */
    @Override
    public void updateLogPoiSearch(List<Poi2> poisFound)
    {
        LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession lastSession = searchLoggingManager.getCurrentLoggingSession();
        if (lastSession == null)
        {
            lastSession = searchLoggingManager.getLastSession();
            // For example, with no current session, a last session containing handle 5 and results
            // starting with POI 5, nothing is logged. With results starting with POI 9, a new
            // session starts. An empty or null list always starts one.
            if (ComparisonUtil.collectionIsEmpty(poisFound)
                    || lastSession == null || !lastSession.contains(((SigPoi2) poisFound.get(0)).getHandle()))
            {
                logPoiSearch(poisFound);
            }
        }
        else
        {
            searchLoggingManager.updateSearchLoggingSession(poisFound);
        }
    }

    @Override
    public void logFailedSearch(String version, SearchLoggingTask$SearchType type, String searchString, Poi2$SearchTarget searchTarget)
    {
        // The failure session is stamped with the current position time and then closed at once by
        // the following call, so it can be written out like any finished session.
        searchLoggingManager.createSearchLoggingFailureSession(version, currentPositionManager.getTimeStamp(), type, searchString, searchTarget);
        closeCurrentLoggingSession();
    }

    /**
     * Only POIs found by search (timestamp not negative and a search string present) are logged. A
     * session already tied to the POI gets a DETAIL action. Otherwise the current session is
     * searched for a result with the POI's handle, and on a match the POI is first given that
     * session's id, search data, location and timestamp.
     */
    @Override
    public void logPoiDetailedInfo(SigPoi2 poi, long timeStamp)
    {
        if (poi.getTimestamp() >= 0 && ComparisonUtil.isNotEmpty(poi.getSearchString()))
        {
            LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession session = searchLoggingManager.getSessionByPoi(poi);
            if (session != null)
            {
                session.addSearchAction(poi, timeStamp, SigPoi2$SearchLoggingOperation.DETAIL);
            }
            else
            {
                session = searchLoggingManager.getCurrentLoggingSession();
                if (session != null)
                {
                    // Compares by location handle, so a POI copy with the same handle as a logged
                    // result matches.
                    for (LocationInfoManagerImpl$SearchLoggingManager$SearchLogSearchResult searchLogSearchResult : session.getResults())
                    {
                        if (searchLogSearchResult.getLocationHandle() == poi.getHandle())
                        {
                            poi.setSessionId(session.getSessionId());
                            poi.setSearchData(session.getVersion(), session.getSearchTarget());
                            poi.setSearchLocation(session.getSearchLocation());
                            // 946684800 seconds lie between 1970-01-01 and 2000-01-01
                            poi.setTimestamp(session.getTimeStamp() + 946684800L);
                            session.addSearchAction(poi, timeStamp, SigPoi2$SearchLoggingOperation.DETAIL);
                            // Only the first matching result is used.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the current session only. When addSearchAction reports true, the current session is set
     * to -1.
     */
    @Override
    public void logPoiNavigate(SigPoi2 poi, long timeStamp)
    {
        if (poi.getTimestamp() >= 0&& ComparisonUtil.isNotEmpty(poi.getSearchString()))
        {
            LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession session = searchLoggingManager.getCurrentLoggingSession();
            if (session != null)
            {
                poi.setSessionId(session.getSessionId());
                poi.setSearchLocation(session.getSearchLocation());
                // Same conversion to the POI's timestamp as in logPoiDetailedInfo.
                poi.setTimestamp(session.getTimeStamp() + 946684800L);
                if (session.addSearchAction(poi, timeStamp, SigPoi2$SearchLoggingOperation.NAVIGATE))
                {
                    searchLoggingManager.setCurrentSession(-1);
                }
            }

        }
    }

    /**
     * Unlike NAVIGATE, ARRIVE is only logged to a session already tied to the POI, and the POI's
     * fields are not changed.
     */
    @Override
    public void logPoiArrive(SigPoi2 poi, long timeStamp)
    {
        if (poi.getTimestamp() >= 0 && ComparisonUtil.isNotEmpty(poi.getSearchString()))
        {
            LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession session = searchLoggingManager.getSessionByPoi(poi);
            if (session != null)
            {
                session.addSearchAction(poi, timeStamp, SigPoi2$SearchLoggingOperation.ARRIVE);
            }
        }
    }

    /**
     * Removes the session tied to the POI, writes it through the search logging internals and
     * clears it. Nothing happens if no session is tied to the POI.
     */
    @Override
    public void writePoiLog(SigPoi2 poi)
    {
        LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession session = searchLoggingManager.removeSessionByPoi(poi);
        if (session != null)
        {
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.SEARCH_LOGGED);
            }
            searchLoggingInternals.writePoiLog(session);
            session.clear();
        }
    }

    /**
     * Writes and drops the current session only if it holds no NAVIGATE or ARRIVE action and its
     * departure flag is not set. Otherwise the session is kept for the later POI-based calls.
     */
    @Override
    public void closeCurrentLoggingSession()
    {
        LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession session = searchLoggingManager.getCurrentLoggingSession();
            if (session != null)
            {
                for (LocationInfoManagerImpl$SearchLoggingManager$SearchLogAction action : session.getActions())
                {
                    // A single NAVIGATE or ARRIVE action is enough to keep the session. The return
                    // also skips the departure flag check.
                    if (action.getSearchOperation() == SigPoi2$SearchLoggingOperation.NAVIGATE
                     || action.getSearchOperation() == SigPoi2$SearchLoggingOperation.ARRIVE)
                    {
                        return;
                    }
                }
                if (!session.getDepartureFlag())
                {
                    searchLoggingManager.removeCurrentLoggingSession();
                    if (EventLog.enabled)
                    {
                        EventLog.logEvent(EventType.SEARCH_LOGGED);
                    }
                    searchLoggingInternals.writePoiLog(session);
                    session.clear();
                }
            }
    }

    /**
     * Sets the flag on the session tied to the POI. A POI without a session is ignored.
     */
    @Override
    public void setDepartureFlagInLoggingSession(SigPoi2 poi, boolean departureFlag)
    {
        LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession session = searchLoggingManager.getSessionByPoi(poi);
        if (session != null)
        {
            session.setDepartureFlag(departureFlag);
        }
    }

    @Override
    public void setDepartureFlagInCurrentLoggingSession(SigPoi2 poi, boolean departureFlag)
    {
        LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession session = searchLoggingManager.getCurrentLoggingSession();
        // The flag is set only if the POI came from a search, meaning it has a non-empty search
        // string and a search target. The POI is then also given the current session's id.
        if (session != null && ComparisonUtil.isNotEmpty(poi.getSearchString()) && poi.getSearchTarget() != null)
        {
            session.setDepartureFlag(departureFlag);
            poi.setSessionId(session.getSessionId());
        }
    }

    /**
     * Applies the same search string and target check as setDepartureFlagInCurrentLoggingSession
     * before logging NAVIGATE in the current session.
     */
    @Override
    public void logPoiNavigateInCurrentLoggingSession(SigPoi2 poi, long timeStamp)
    {
        if (ComparisonUtil.isNotEmpty(poi.getSearchString()) && poi.getSearchTarget() != null)
        {
            logPoiNavigate(poi, timeStamp);
        }
    }


    @Override
    public void getCategoryByCategoryType(CategoryType type, PoiCategoryInternals$PoiCategoriesListener listener)
    {
        // The reply is wrapped in a StandardPoiCategoryCallback that knows the requested type and
        // the caller's listener.
        poiCategoryInternals.getStandardPoiCategory(type, new LocationInfoManagerImpl$StandardPoiCategoryCallback(this, type, listener));
    }

    @Override
    public void getAllSubCategoriesOfCategory(long parentId, PoiCategoryInternals$PoiCategoriesListener listener)
    {
        // The getter is made per call and runs until it has gathered the sub-categories for the
        // caller's listener.
        new LocationInfoManagerImpl$ChildCategoriesGetter(this, parentId, listener).start();
    }

    @Override
    public void notifyCategoriesChanged()
    {
        // Refreshes every category currently cached. The keySet is a live view of the
        // ConcurrentHashMap, so it reflects later changes to the cache.
        new LocationInfoManagerImpl$PoiCategoryCacheUpdater(this, poiCategoriesByHandle.keySet()).refresh();
    }

    @Override
    public void onLocaleChange(NavSettingKey$NavLocale newLocale)
    {
        // A refresh happens only when the new locale is not null and differs from the stored one.
        // For example, English to German refreshes, English to English does not, and a null locale
        // is stored without a refresh.
        final boolean notifyCategoryChange = newLocale != null && !newLocale.equals(this.locale);
        this.locale = newLocale;

        if (notifyCategoryChange)
        {
            notifyCategoriesChanged();
        }
    }

    @Override
    public void addPoiCategoryChangedNotificationListener(LocationInfoManager$PoiCategoryChangedListener listener)
    {
        // The set is a CopyOnWriteArraySet, so adding the same listener twice keeps one entry, and
        // listeners can be added or removed while notifications iterate over it.
        poiCategoryChangedListeners.add(listener);
    }

    @Override
    public void removePoiCategoryChangedNotificationListener(LocationInfoManager$PoiCategoryChangedListener listener)
    {
        poiCategoryChangedListeners.remove(listener);
    }

    /**
     * Clears the "/Home/" folder on objects that still carry it, leaving the new home alone. Each
     * reference's objects are walked in order, stopping at the new home's handle or at the first
     * object outside "/Home/". The method returns after the first reference where anything was
     * cleared.
     */
    @Override
    public void clearHomeFolderReferences(Location2 home)
    {
        final long newHomeHandle = home.getHandle();

        // A live view of the concurrent map, so references added or removed during the walk may or
        // may not be seen.
        Collection<LocationReference> allLocations =  locationReferences.values();

        for (LocationReference locationReference : allLocations)
        {
            List<SigLocation2> locationReferencesToClone = locationReference.getLocations();
            boolean homeLocationFound = false;

            for (SigLocation2 locationRef : locationReferencesToClone)
            {
                // Stop at the new home location
                if (locationRef.getHandle() == newHomeHandle)
                {
                    break;
                }

                // For example, objects A and B in "/Home/" followed by C in "/Work/" gives A and B
                // an empty folder. The walk stops at C and the method then returns.
                if ("/Home/".equals(locationRef.getFolder()))
                {
                    locationRef.setFolder("");
                    homeLocationFound = true;
                }
                else
                {
                    break;
                }
            }

            // Only the first reference with cleared objects is processed. Later references are not
            // visited.
            if (homeLocationFound)
            {
                return;
            }
        }
    }

    @Override
    public String getName(SigLocation2 location)
    {
        final LocationReference locationReference = locationReferences.get(location.getHandle());
        // Name and folder live on the handle's reference, so all copies of a location share them.
        // Untracked handles give "".
        return locationReference != null ? locationReference.getName() : "";
    }

    @Override
    public void setName(SigLocation2 location, String name)
    {
        // An untracked handle makes this call do nothing, and setFolder below behaves the same
        // way.
        final LocationReference locationReference = locationReferences.get(location.getHandle());

        if (locationReference != null)
        {
            locationReference.setName(name);
        }
    }

    @Override
    public String getFolder(SigLocation2 location)
    {
        final LocationReference locationReference = locationReferences.get(location.getHandle());
        return locationReference != null ? locationReference.getFolder() : "";
    }

    @Override
    public void setFolder(SigLocation2 location, String folder)
    {
        final LocationReference locationReference = locationReferences.get(location.getHandle());

        if (locationReference != null)
        {
            locationReference.setFolder(folder);
        }
    }

    @Override
    public void notifyLocationAdded(String category, int handle)
    {
        // The check guards against the listener not being set, though it is assigned in the
        // constructor.
        if (locationChangeListener != null)
        {
            locationChangeListener.onLocationAdded(category, handle);
        }
    }

    @Override
    public void notifyLocationRemoved(String category, int handle)
    {
        if (locationChangeListener != null)
        {
            locationChangeListener.onLocationRemoved(category, handle);
        }
    }

    /**
     * False once the last object for the handle has been released, even for an object that still
     * exists, since the handle is dropped from tracking at that point.
     */
    @Override
    public boolean isLocationValid(SigLocation2 location) 
    {
        final LocationReference locationReference = locationReferences.get(location.getHandle());

        return locationReference != null && !locationReference.isEmpty();
    }
    
    @Override
    public int getNumberOfAllocatedLocationHandles()
    {
        // Counts distinct handles, not objects. For example, one handle with three copies plus one
        // other handle gives 2.
        Set<Long> keys = this.locationReferences.keySet();

        int nrOfHandles = keys.size();

        if (Log.debugEnabled)
        {
            new StringBuilder("There are currently ").append(nrOfHandles).append(" handles allocated in TaskKit");
        }
        return nrOfHandles;
    }

    @Override
    public QueryHandle getStatesInCountry(String countryCode, LocationInfoManager$StateInfoCallback callback)
    {
        return queryCreator.getStatesInCountry(countryCode, callback);
    }

    /**
     * Package-visible so the helper classes can send change notifications, as addLocation and
     * renameLocation do.
     */
    final LocationInfoManagerImpl$LocationChangeNotifier locationChangeNotifier;
    private final LocationInfoManagerImpl$LocationChangeListener locationChangeListener;
    private final IconAssetsHandler iconAssetsHandler;
    /**
     * Set in onInitialize from the settings manager and updated by onLocaleChange. It stays null
     * when no settings manager is available.
     */
    private NavSettingKey$NavLocale locale = null;
    /**
     * Holds callbacks from the callback-taking getters until their reply arrives. It is concurrent
     * because registrations and replies can happen on different threads.
     */
    final ConcurrentHashMap<Integer, LocationInfoManager$LocationInfoManagerCallback> callbacksByRequestId
            = new ConcurrentHashMap<Integer, LocationInfoManager$LocationInfoManagerCallback>();
    /**
     * Kept as an AtomicLong but narrowed to int by nextRequestId.
     */
    private final AtomicLong requestIdCounter = new AtomicLong(1);
    /**
     * One shared reply receiver for all requests stored in callbacksByRequestId. Request ids tell
     * the replies apart.
     */
    private final LocationInfoManagerImpl$SigLocationInfoCallback sigLocationInfoCallback = new LocationInfoManagerImpl$SigLocationInfoCallback(this, (byte) 0);
    /**
     * Category cache keyed by category code, reset by initializeCategoryCache and emptied by
     * clearCategoryCache.
     */
    private final Map<Long, PoiCategory> poiCategoriesByHandle = new ConcurrentHashMap<Long, PoiCategory>();
    private final Runnable reflectionRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            // Runs on the reflection thread and reads currentPositionManager, so it must only be
            // posted after onInitialize has set that field.
            currentPositionManager.addGpsStopListener(queryCreator);
        }
    };
    /**
     * Starts at 1 so the first persisted id is 2. It is separate from the request id counter.
     */
    private final AtomicInteger persistIdCounter = new AtomicInteger(1);
    private final Map<Integer, SigLocation2> persistedLocations = new ConcurrentHashMap<Integer, SigLocation2>();
    /**
     * One reference per allocated location handle. An entry is added by the first object for a
     * handle and removed when its last object is released.
     */
    private final Map<Long, LocationReference> locationReferences = new ConcurrentHashMap<Long, LocationReference>();
    final Set<LocationInfoManager$PoiCategoryChangedListener> poiCategoryChangedListeners =
            new CopyOnWriteArraySet<LocationInfoManager$PoiCategoryChangedListener>();
    /**
     * Package-visible, like queryCreator and poiCategoryInternals, so the helper classes can reach
     * them.
     */
    final LocationInfoInternals locationInternals;
    private final LocationSearchInternals locationSearchInternals;
    final LocationInfoQueryCreator queryCreator;
    /**
     * The names the helper classes use for the location internals (change subscriptions) and the
     * query creator (stored locations).
     */
    final LocationInfoInternals locationChangeSource;
    final LocationInfoQueryCreator locationStorage;
    /**
     * Used without a null check in onInitialize and in the category methods.
     */
    final PoiCategoryInternals poiCategoryInternals;
    private final LocationInfoManagerImpl$SearchLoggingManager searchLoggingManager;
    private final SearchLoggingInternals searchLoggingInternals;
    private final SettingsManager settingsManager;
    /**
     * Not final because it is only looked up in onInitialize. It is null until then.
     */
    private CurrentPositionManager currentPositionManager;

    /**
     * Starts the category cache anew, holding only the placeholder category.
     */
    private void initializeCategoryCache()
    {
        poiCategoriesByHandle.clear();
        addPoiCategoryInfo(unknownCategory);
    }

    /**
     * Used only at shutdown. Unlike initializeCategoryCache, it leaves the cache without the
     * placeholder.
     */
    private void clearCategoryCache()
    {
        poiCategoriesByHandle.clear();
    }

    /*
     * Accessors for the helper classes of this manager, which stand in files of their own.
     */

    static void access$2100(LocationInfoManagerImpl manager, int requestId, List<SigLocation2> locations)
    {
        // Lets the helper classes pass a reply with its request id to the stored callback.
        manager.notifyLocationInfoToCaller(requestId, locations);
    }

    /**
     * Lets the helper classes query several folders at once and get the combined result through
     * the given callback.
     */
    static void fetchFolderLocations(LocationInfoManagerImpl manager, List<String> folders,
            LocationInfoManagerImpl$MultipleLocationsInfoCallback callback)
    {
        manager.getLocationsByFolders(folders, callback);
    }

    /**
     * Lets the helper classes check a coordinate against the active map, where a null coordinate
     * or no MapSelectionManager counts as outside.
     */
    static boolean isOffActiveMap(LocationInfoManagerImpl manager, Wgs84Coordinate coordinate)
    {
        return manager.isOutsideActiveMap(coordinate);
    }
}
