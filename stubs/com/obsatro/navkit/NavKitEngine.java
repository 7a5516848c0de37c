package com.obsatro.navkit;

import android.location.Location;
import android.util.Log;

import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoQueryParameters;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSStatus;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchAreaType;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflection2.iLocationSync.iLocationSync$TiLocationSyncChangedLocation;
import com.obsatro.reflection2.iLocationSync.iLocationSyncMale;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportBoundingBox;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportBoundingBoxDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportControlPoint;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportDisplayPoint;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportDrivingDirectionDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportLocalizedStreetName;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportReplyStatus;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportStreetNameDetails;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReport$TiMapErrorReportWGS84CoordinatePair;
import com.obsatro.reflection2.iMapErrorReport.iMapErrorReportMale;
import com.obsatro.reflection2.iMapInfo.iMapInfoMale;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateAutoFetchConfiguration;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateConfigItem;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateCoverage;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateError;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateJobRequest;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;
import com.obsatro.reflection2.iMapUpdate.iMapUpdateMale;
import com.obsatro.reflection2.iMapUpdateTest.iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo;
import com.obsatro.reflection2.iMapUpdateTest.iMapUpdateTestMale;
import com.obsatro.reflection2.iMapSelection.iMapSelection;
import com.obsatro.reflection2.iMapSelection.iMapSelection$TiMapSelectionAttributeValue;
import com.obsatro.reflection2.iMapSelection.iMapSelection$TiMapSelectionProductString;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileAttributeValue;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Part of the NavKit STAND-IN: what the engine does with the app's calls. It records each
 * interface and method it received, and answers the calls the app's start-up waits for with the
 * plainest answer the interface allows. It holds one map, an empty map of its own, which is its
 * active map, and what the app stores in it: places and vehicle profiles. It plans, searches and
 * renders nothing: a search finds nothing, a plan finds no route, and a map error report selects
 * a street or road with no map data about it and is accepted.
 * <p>
 * Its map updates come from the update sources that the app adds for testing (iMapUpdateTest),
 * each a folder of the device named by a file:// URI, in the stand-in's own plain format: each file
 * in the folder is one package, its name the name of the region it is for, its length (in bytes,
 * rounded up to KiB) the package's size and its time of modification the release date of the
 * version it installs. A package for the map's own region (named as the map) is that region's
 * update to the map's next release; a package for any other name is the first version of a region
 * to add, which the map's info lists as not installed (version 0). A job fetches or installs a
 * package in short steps of real time (started, half done, finished): installing an update or a region sets the
 * region's version and release date to the package's, and installing the package that uninstalls
 * a region sets them to 0 (a region no package adds is then no longer listed); after an install
 * the engine reports the map, reloaded as a new build under a new handle, as the active map again.
 */
final class NavKitEngine {

    /** The engine that runs: each start of the engine has a new one (see {@link #restart()}). */
    private static volatile NavKitEngine instance = new NavKitEngine();

    /** The status of a result that holds the rows asked for. */
    private static final short RESULT_OK = 0;
    /** The status of a location query that ended, and of a location action with bad parameters. */
    private static final short QUERY_END = 1;
    private static final short QUERY_BAD_PARAMETERS = 3;
    /** The result of a vehicle profile call for a profile the engine does not hold (bad parameters). */
    private static final short PROFILE_UNKNOWN = 3;
    /** The id of the engine's one vehicle profile. */
    private static final long STANDARD_PROFILE = 1;
    /** The driving context table of the current position. */
    private static final short POSITION_TABLE = 1;

    /** The handle of the engine's one map when it is first loaded. */
    private static final int MAP_HANDLE = 1;
    /** The directory of the engine's one map, in the app's files. */
    private static final String MAP_DIRECTORY = "navkit-stand-in-map";
    /** The release (and first build) of the engine's one map. */
    private static final String MAP_RELEASE = "1";
    /** The keys of a map's attributes: name, bounding box, release date, release, build, location. */
    private static final short MAP_NAME_KEY = 1;
    private static final short MAP_BOUNDS_KEY = 4;
    private static final short MAP_RELEASE_DATE_KEY = 5;
    private static final short MAP_RELEASE_KEY = 6;
    private static final short MAP_BUILD_KEY = 7;
    private static final short MAP_LOCATION_KEY = 20;
    /** The key of a map's vehicle restrictions, and those of trucks (bit 0). */
    private static final short MAP_VEHICLE_RESTRICTIONS_KEY = 11;
    private static final long TRUCK_RESTRICTIONS = 1;
    /** The map info query types: products, update region sets, update regions, the update regions of a set. */
    private static final short PRODUCTS_QUERY = 1;
    private static final short UPDATE_REGION_SETS_QUERY = 2;
    private static final short UPDATE_REGIONS_QUERY = 3;
    private static final short UPDATE_REGION_SET_CONTENTS_QUERY = 4;
    /** The map info reply statuses: rows follow, the query ended. */
    private static final short ROWS = 0;
    private static final short ROWS_END = 1;
    /** The map's one product (an NDS product whose data is kept in update regions), its one update region and the one set holding it. */
    private static final int PRODUCT_ID = 0;
    private static final int PRODUCT_TYPE_UPDATE_REGIONS = 1;
    private static final int UPDATE_REGION_ID = 1;
    private static final int UPDATE_REGION_SET_ID = 1;
    /** The catalog version types of the packages that uninstall a region, of those lower than the region's version, and of all uninstalls. */
    private static final short UNINSTALL_VERSIONS = 3;
    private static final short LOWER_VERSIONS = 2;
    private static final short ALL_UNINSTALL_VERSIONS = 5;
    /** The catalog type of the packages fetched. */
    private static final short FETCHED_UPDATES = 1;
    /** The id of the package that uninstalls a region is the region's; that of a source's package for it is this plus the region's. */
    private static final int SOURCE_PACKAGE_IDS = 1000;
    /** The job type of an install (the other type fetches) and the job state of a job done. */
    private static final short INSTALL_JOB = 1;
    private static final short JOB_FINISHED = 2;
    /** The real time that each step of a map update job takes. */
    private static final long JOB_STEP_MILLIS = 100;
    /** The status and error detail of an update source call done, and of one that found no folder. */
    private static final short SOURCE_DONE = 0;
    private static final short SOURCE_ERROR = 1;

    /** The seconds from 1970 to 2000, where the release dates of map updates count from. */
    private static final long SECONDS_TO_2000 = 946684800L;

    /** The location tables' status of a location stored or updated. */
    private static final short LOCATION_STORED = 0;
    /** The location tables of the current location and of the locations on the map. */
    private static final int CURRENT_LOCATION_TABLE = 2;
    private static final int MAP_LOCATION_TABLE = 11;
    /** The type of a proposed route, and the route handle of a plan that found none. */
    private static final short PROPOSED_ROUTE = 1;
    private static final int NO_ROUTE = 0;

    /** Each "interface.method" received from the app. */
    private final Set<String> received = new TreeSet<String>();

    /** The places the app stored. */
    private final NavKitLocations locations = new NavKitLocations();
    /** The tracks and itineraries imported from files. */
    private final NavKitLocationSets locationSets = new NavKitLocationSets(locations);
    /** The vehicle profiles by id, each with its key-value pairs, the active one and the last id given. */
    private final Map<Long, iVehicleProfile$TiVehicleProfileKeyValuePair[]> profiles = new LinkedHashMap<Long, iVehicleProfile$TiVehicleProfileKeyValuePair[]>();
    private long activeProfile = STANDARD_PROFILE;
    private long lastProfile = STANDARD_PROFILE;
    /** The handle of the last route plan constructed. */
    private long lastConstruction;
    /** Whether the app has a map error report session open. */
    private boolean mapErrorSession;
    /** The update regions of the map by id: at first the map's one region, then those the update sources add. */
    private final Map<Integer, Region> regions = new LinkedHashMap<Integer, Region>();
    /** The URIs of the update sources the app added. */
    private final List<String> updateSources = new ArrayList<String>();
    /** The id of the last map update job. */
    private int lastJob;
    /** The map selection interface's proxy, through which the engine reports the active map. */
    private iMapSelectionMale mapSelection;
    /** The handle of the map as now loaded, also its build: each reload (with new data) gives it new ones. */
    private int mapHandle = MAP_HANDLE;

    private NavKitEngine() {
        // an empty vehicle type is a car
        profiles.put(STANDARD_PROFILE, new iVehicleProfile$TiVehicleProfileKeyValuePair[] {
            new iVehicleProfile$TiVehicleProfileKeyValuePair("VehicleType", iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString(""))
        });
        regions.put(UPDATE_REGION_ID, new Region(UPDATE_REGION_ID, NavKit.MAP_NAME, Integer.parseInt(MAP_RELEASE)));
    }

    /**
     * An update region of the map: its version installed (0: none) with its release date, and the
     * package that the update sources hold for it (its size in KiB, 0 for none, and release date),
     * fetched or not. Release dates count seconds since 2000.
     */
    private static final class Region {
        final int id;
        final String name;
        int version;
        int releaseDate;
        long packageSize;
        int packageReleaseDate;
        boolean fetched;

        Region(final int id, final String name, final int version) {
            this.id = id;
            this.name = name;
            this.version = version;
        }

        /** @return the version the package installs: the map's next release for the map's own region, else the region's first */
        int packageVersion() {
            return id == UPDATE_REGION_ID ? Integer.parseInt(MAP_RELEASE) + 1 : 1;
        }

        /** @return the region's package where the sources hold one that it has not installed yet, else null */
        iMapUpdate$TiMapUpdatePackage sourcePackage() {
            return packageSize > 0 && packageVersion() > version ? new iMapUpdate$TiMapUpdatePackage(SOURCE_PACKAGE_IDS + id, packageSize,
                    new iMapUpdate$TiMapUpdateCoverage(PRODUCT_ID, id), packageReleaseDate, packageVersion(), fetched ? (short) 1 : 0, version) : null;
        }

        /** @return the package that uninstalls the region where it is installed (from its version to none, of no size), else null */
        iMapUpdate$TiMapUpdatePackage uninstallPackage() {
            return version == 0 ? null : new iMapUpdate$TiMapUpdatePackage(id, 0, new iMapUpdate$TiMapUpdateCoverage(PRODUCT_ID, id), 0, 0, (short) 0, version);
        }
    }

    static NavKitEngine getInstance() {
        return instance;
    }

    /** The engine starts fresh: it has received nothing, and holds no places and only the standard profile. */
    static void restart() {
        instance = new NavKitEngine();
    }

    /**
     * A call of the app, decoded by the interface's own proxy.
     *
     * @param interfaceName the interface's name
     * @param method the method's name
     * @param args its arguments
     * @param sender the interface's proxy, through which the engine answers
     */
    synchronized void onCall(final String interfaceName, final String method, final Object[] args, final Object sender) throws Exception {
        synchronized (received) {
            received.add(interfaceName + "." + method);
        }
        if ("iMapSelection".equals(interfaceName)) {
            final iMapSelectionMale mapSelection = (iMapSelectionMale) sender;
            if ("GetMaps".equals(method)) {
                mapSelection.Maps(new iMapSelection.TiMapSelectionMap[] {map()});
            } else if ("RequestMapActivation".equals(method)) {
                // the one map stays the active one, whichever the app asks for
                mapSelection.ActiveMap(((Integer) args[0]).intValue(), map());
            }
        } else if ("iDrivingContextInfo".equals(interfaceName)) {
            final iDrivingContextInfoMale drivingContext = (iDrivingContextInfoMale) sender;
            if ("Query".equals(method)) {
                drivingContext.Result(((Integer) args[0]).intValue(), RESULT_OK, rows(((Short) args[1]).shortValue(), (String) args[2]));
            } else if ("QuerySet".equals(method)) {
                final iDrivingContextInfo$TiDrivingContextInfoQueryParameters[] queries = (iDrivingContextInfo$TiDrivingContextInfoQueryParameters[]) args[1];
                final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] results = new iDrivingContextInfo$TiDrivingContextInfoAttributeValue[queries.length][][];
                for (int i = 0; i < queries.length; i++) {
                    results[i] = rows(queries[i].aTable, queries[i].aSelect);
                }
                drivingContext.ResultSet(((Integer) args[0]).intValue(), RESULT_OK, results);
            }
        } else if ("iLocationInfo".equals(interfaceName)) {
            locationInfo((iLocationInfoMale) sender, method, args);
        } else if ("iLocationSync".equals(interfaceName) && "GetExistingAndRemovedLocations".equals(method)) {
            // the engine reports no synchronised favourites: the list of them ends (status 1) with none
            ((iLocationSyncMale) sender).Locations(((Integer) args[0]).intValue(), QUERY_END,
                    new iLocationSync$TiLocationSyncChangedLocation[0], new iLocationSync$TiLocationSyncChangedLocation[0]);
        } else if ("iVehicleProfile".equals(interfaceName)) {
            vehicleProfile((iVehicleProfileMale) sender, method, args);
        } else if ("iFreeTextSearch".equals(interfaceName) && "FtsRequest".equals(method)) {
            // the empty map holds nothing to find: the search is done with no results
            ((iFreeTextSearchMale) sender).FtsDone(((Integer) args[0]).intValue(), iFreeTextSearch$TFTSStatus.EFTSStatusOK);
        } else if ("iRoutePlanning".equals(interfaceName) && "ConstructRoute".equals(method)) {
            // the plan is constructed, and its planning finds no route on the empty map
            final iRouteConstructorMale routePlanning = (iRouteConstructorMale) sender;
            final long construction = ++lastConstruction;
            routePlanning.RouteConstruction(((Integer) args[0]).intValue(), construction);
            routePlanning.Route(construction, NO_ROUTE, null, PROPOSED_ROUTE);
        } else if ("iMapErrorReport".equals(interfaceName)) {
            mapErrorReport((iMapErrorReportMale) sender, method, args);
        } else if ("iLocationSetExchange".equals(interfaceName) || "iTrack".equals(interfaceName) || "iItinerary".equals(interfaceName)) {
            locationSets.onCall(interfaceName, method, args, sender);
        } else if ("iMapInfo".equals(interfaceName) && "Query".equals(method)) {
            mapInfo((iMapInfoMale) sender, ((Long) args[0]).longValue(), ((Short) args[1]).shortValue());
        } else if ("iMapUpdate".equals(interfaceName)) {
            mapUpdate((iMapUpdateMale) sender, method, args);
        } else if ("iMapUpdateTest".equals(interfaceName)) {
            mapUpdateTest((iMapUpdateTestMale) sender, method, args);
        }
    }

    /**
     * What the engine knows of its map's contents: the map has one product, whose data is kept in
     * update regions (at first one covering the whole map, installed), all in one update region set
     * (the map's): each region installed or that a source's package adds; there are no countries or
     * states in its metadata.
     */
    private void mapInfo(final iMapInfoMale mapInfo, final long request, final short type) throws Exception {
        if (type == PRODUCTS_QUERY) {
            // productId, productName, productTypeMask, productGroupId, baselineMapId, ndsDbSupplierId, versionId, timeStamp, diskSize
            mapInfo.Result(request, ROWS, new iCommonAttributeTypes$TiCommonAttribute[][] {{
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(PRODUCT_ID),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeString(NavKit.MAP_NAME),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(PRODUCT_TYPE_UPDATE_REGIONS),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(0),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(0),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(0),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(Integer.parseInt(MAP_RELEASE)),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(0),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(0)
            }});
        } else if (type == UPDATE_REGIONS_QUERY) {
            // updateRegionId, productId, updateRegionName, versionId, isDirty, timeStamp, diskSize
            for (final Region region : listedRegions()) {
                mapInfo.Result(request, ROWS, new iCommonAttributeTypes$TiCommonAttribute[][] {{
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(region.id),
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(PRODUCT_ID),
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeString(region.name),
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(region.version),
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(0),
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(region.releaseDate),
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(0)
                }});
            }
        } else if (type == UPDATE_REGION_SETS_QUERY) {
            // updateRegionSetId, productId, updateRegionSetName, diskSize
            mapInfo.Result(request, ROWS, new iCommonAttributeTypes$TiCommonAttribute[][] {{
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(UPDATE_REGION_SET_ID),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(PRODUCT_ID),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeString(NavKit.MAP_NAME),
                iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(0)
            }});
        } else if (type == UPDATE_REGION_SET_CONTENTS_QUERY) {
            // productId, updateRegionId, updateRegionSetId
            for (final Region region : listedRegions()) {
                mapInfo.Result(request, ROWS, new iCommonAttributeTypes$TiCommonAttribute[][] {{
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(PRODUCT_ID),
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(region.id),
                    iCommonAttributeTypes$TiCommonAttribute.EiCommonAttributeTypeInt32(UPDATE_REGION_SET_ID)
                }});
            }
        }
        mapInfo.Result(request, ROWS_END, new iCommonAttributeTypes$TiCommonAttribute[0][]);
    }

    /** @return the regions installed or that a source's package adds */
    private List<Region> listedRegions() {
        final List<Region> listed = new ArrayList<Region>();
        for (final Region region : regions.values()) {
            if (region.version != 0 || region.packageSize > 0) {
                listed.add(region);
            }
        }
        return listed;
    }

    /**
     * The engine's map updates: it fetches nothing by itself and has no update server, so without
     * an update source it knows of no update: the only catalog that lists a package is that of
     * uninstalling, with the package that uninstalls each installed region. The packages of the
     * update sources (see the top) are listed in the other catalogs while they are newer than the
     * region's version. Once a source is set, the jobs for packages listed are accepted and carried
     * out on a thread of their own; other jobs are refused, as the package is found nowhere.
     */
    private void mapUpdate(final iMapUpdateMale mapUpdate, final String method, final Object[] args) throws Exception {
        final int request = ((Integer) args[0]).intValue();
        if ("GetUpdateSource".equals(method)) {
            mapUpdate.UpdateSourceResult(request, "");
        } else if ("GetAutoFetchConfiguration".equals(method)) {
            mapUpdate.AutoFetchConfiguration(request, new iMapUpdate$TiMapUpdateAutoFetchConfiguration(0, new iMapUpdate$TiMapUpdateConfigItem[0]),
                    iMapUpdate$TiMapUpdateError.EiMapUpdateErrorNone);
        } else if ("GetUpdateCatalog".equals(method)) {
            final short versionType = ((Short) args[3]).shortValue();
            final boolean uninstall = versionType == UNINSTALL_VERSIONS || versionType == ALL_UNINSTALL_VERSIONS;
            final List<iMapUpdate$TiMapUpdatePackage> packages = new ArrayList<iMapUpdate$TiMapUpdatePackage>();
            for (final Region region : regions.values()) {
                final iMapUpdate$TiMapUpdatePackage found = uninstall ? region.uninstallPackage() : versionType == LOWER_VERSIONS ? null : region.sourcePackage();
                if (found != null && covers((iMapUpdate$TiMapUpdateCoverage[]) args[2], region.id)
                        && (((Short) args[1]).shortValue() != FETCHED_UPDATES || region.fetched)) {
                    packages.add(found);
                }
            }
            mapUpdate.UpdateCatalog(request, ((Short) args[1]).shortValue(), packages.toArray(new iMapUpdate$TiMapUpdatePackage[0]),
                    iMapUpdate$TiMapUpdateError.EiMapUpdateErrorNone);
        } else if ("GetUpdatePackageInfo".equals(method)) {
            final Region region = packageRegion(((Integer) args[1]).intValue());
            final iMapUpdate$TiMapUpdatePackage found = region == null ? null : region.id == ((Integer) args[1]).intValue() ? region.uninstallPackage()
                    : region.sourcePackage();
            mapUpdate.UpdatePackageInfo(request, found != null ? found : new iMapUpdate$TiMapUpdatePackage(((Integer) args[1]).intValue(), 0,
                    new iMapUpdate$TiMapUpdateCoverage(PRODUCT_ID, null), 0, 0, (short) 0, 0), found != null ? iMapUpdate$TiMapUpdateError.EiMapUpdateErrorNone
                    : iMapUpdate$TiMapUpdateError.EiMapUpdateErrorUpdatePackageNotFound);
        } else if ("AddJobs".equals(method)) {
            final iMapUpdate$TiMapUpdateJobRequest[] jobs = (iMapUpdate$TiMapUpdateJobRequest[]) args[1];
            for (final iMapUpdate$TiMapUpdateJobRequest job : jobs) {
                if (updateSources.isEmpty() || packageRegion(job.packageId) == null) {
                    // with no update source, or for a package that no catalog lists, the package is found nowhere
                    mapUpdate.JobsAdded(request, iMapUpdate$TiMapUpdateError.EiMapUpdateErrorUpdatePackageNotFound);
                    return;
                }
            }
            mapUpdate.JobsAdded(request, iMapUpdate$TiMapUpdateError.EiMapUpdateErrorNone);
            final int firstJob = lastJob + 1;
            for (int i = 0; i < jobs.length; i++) {
                mapUpdate.JobAdded(request, ++lastJob, iMapUpdate$TiMapUpdateError.EiMapUpdateErrorNone);
            }
            final Thread worker = new Thread(() -> runJobs(mapUpdate, jobs, firstJob), "NavKitMapUpdateJobs");
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * Carries out the jobs one after another, each with a pause of real time before it starts, at
     * half of it and before it finishes, as the app's screens wait for jobs that take time.
     */
    private void runJobs(final iMapUpdateMale mapUpdate, final iMapUpdate$TiMapUpdateJobRequest[] jobs, final int firstJob) {
        try {
            boolean installed = false;
            for (int i = 0; i < jobs.length; i++) {
                Thread.sleep(JOB_STEP_MILLIS);
                synchronized (this) {
                    mapUpdate.JobStarted(firstJob + i);
                }
                Thread.sleep(JOB_STEP_MILLIS);
                synchronized (this) {
                    mapUpdate.JobProgress(firstJob + i, (short) 50);
                }
                Thread.sleep(JOB_STEP_MILLIS);
                synchronized (this) {
                    final Region region = packageRegion(jobs[i].packageId);
                    if (jobs[i].jobType != INSTALL_JOB) {
                        region.fetched = true;
                    } else {
                        installed = true;
                        region.version = region.id == jobs[i].packageId ? 0 : region.packageVersion();
                        region.releaseDate = region.id == jobs[i].packageId ? 0 : region.packageReleaseDate;
                        region.fetched = false;
                    }
                    mapUpdate.JobFinished(firstJob + i, JOB_FINISHED, iMapUpdate$TiMapUpdateError.EiMapUpdateErrorNone);
                }
            }
            synchronized (this) {
                if (installed && mapSelection != null) {
                    // the map, reloaded with what was installed (a new build, under a new handle), is the active map again
                    mapHandle++;
                    mapSelection.ActiveMap(0, map());
                }
            }
        } catch (final Exception e) {
            Log.w("NavKitEngine", "map update jobs ended", e);
        }
    }

    /** @return the region whose package (an uninstall or a source's) has the id, where the catalogs list it, else null */
    private Region packageRegion(final int packageId) {
        final Region region = regions.get(packageId < SOURCE_PACKAGE_IDS ? packageId : packageId - SOURCE_PACKAGE_IDS);
        return region == null || (packageId < SOURCE_PACKAGE_IDS ? region.uninstallPackage() : region.sourcePackage()) == null ? null : region;
    }

    /** @return whether the coverages of a catalog request hold the region (or its whole product) */
    private static boolean covers(final iMapUpdate$TiMapUpdateCoverage[] coverages, final int regionId) {
        for (final iMapUpdate$TiMapUpdateCoverage coverage : coverages) {
            if (coverage.productId == PRODUCT_ID && (coverage.regionId == null || coverage.regionId.intValue() == regionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The engine's test update sources: a source added is a folder of package files (see the top),
     * which it reads at once (one that names no folder is refused); clearing them drops their
     * packages and the regions only they added; asked, it reports the sources it holds.
     */
    private void mapUpdateTest(final iMapUpdateTestMale mapUpdateTest, final String method, final Object[] args) throws Exception {
        final long request = ((Long) args[0]).longValue();
        if ("ClearUpdateSources".equals(method)) {
            updateSources.clear();
            for (final Region region : regions.values()) {
                region.packageSize = 0;
                region.fetched = false;
            }
            regions.values().retainAll(listedRegions());
            mapUpdateTest.UpdateSourcesCleared(request, SOURCE_DONE, SOURCE_DONE);
        } else if ("AddUpdateSource".equals(method)) {
            final String uri = (String) args[1];
            final File[] files = uri.startsWith("file://") ? new File(uri.substring("file://".length())).listFiles() : null;
            if (files == null) {
                mapUpdateTest.UpdateSourceAdded(request, SOURCE_ERROR, SOURCE_ERROR);
                return;
            }
            Arrays.sort(files);
            for (final File file : files) {
                Region region = null;
                for (final Region known : regions.values()) {
                    region = known.name.equals(file.getName()) ? known : region;
                }
                if (region == null) {
                    region = new Region(Collections.max(regions.keySet()).intValue() + 1, file.getName(), 0);
                    regions.put(region.id, region);
                }
                region.packageSize = (file.length() + 1023) / 1024;
                region.packageReleaseDate = (int) Math.max(0, file.lastModified() / 1000 - SECONDS_TO_2000);
            }
            updateSources.add(uri);
            mapUpdateTest.UpdateSourceAdded(request, SOURCE_DONE, SOURCE_DONE);
        } else if ("RequestUpdateSourcesInfo".equals(method)) {
            final iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo[] infos = new iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo[updateSources.size()];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = new iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo(updateSources.get(i));
            }
            mapUpdateTest.UpdateSourcesInfoResponse(request, infos, SOURCE_DONE, SOURCE_DONE);
        }
    }

    /**
     * The engine's locations: the places the app stored, queried by table and removed by handle;
     * the empty map holds no other locations.
     */
    private void locationInfo(final iLocationInfoMale locationInfo, final String method, final Object[] args) throws Exception {
        if ("Query".equals(method)) {
            final long request = ((Long) args[0]).longValue();
            locationInfo.QueryHandle(request, request);
            final List<iLocationInfo$TiLocationInfoAttributeValue[]> own = ownLocation(((Integer) args[1]).intValue(), (String) args[2],
                    (iLocationInfo$TiLocationInfoSearchArea) args[5]);
            for (final iLocationInfo$TiLocationInfoAttributeValue[] row : own != null ? own
                    : locations.query(((Integer) args[1]).intValue(), (String) args[2], (String) args[3])) {
                locationInfo.Result(request, request, RESULT_OK, row);
            }
            locationInfo.Result(request, request, QUERY_END, new iLocationInfo$TiLocationInfoAttributeValue[0]);
        } else if ("Subscribe".equals(method)) {
            locationInfo.SubscribeResult(((Long) args[0]).longValue(), RESULT_OK);
        } else if ("AddLocation".equals(method)) {
            final int table = ((Integer) args[1]).intValue();
            final long handle = locations.add(table, (iLocationInfo$TiLocationInfoAttribute[]) args[2]);
            locationInfo.AddLocationResult(((Long) args[0]).longValue(), LOCATION_STORED, handle);
            locationInfo.LocationAdded(locations.uniqueTag(handle), table);
        } else if ("UpdateLocation".equals(method)) {
            final int table = locations.update((String) args[1], (iLocationInfo$TiLocationInfoAttribute[]) args[2]);
            locationInfo.UpdateLocationResult(((Long) args[0]).longValue(), table < 0 ? QUERY_BAD_PARAMETERS : LOCATION_STORED);
            if (table >= 0) {
                locationInfo.LocationUpdated((String) args[1], table);
            }
        } else if ("RemoveAndReleaseLocations".equals(method)) {
            for (final long handle : (long[]) args[0]) {
                locations.remove(handle);
            }
        }
    }

    /**
     * The locations the engine finds itself: the current location (its table) is where the
     * positioning engine puts the device, none without a position; the location at a coordinate (a
     * map table query around it) is a point there, with no map data about it. Each is kept in the
     * map table, where its handle finds it again.
     *
     * @return its row with the selected columns (none without a position), or null for a query of
     *         other locations
     */
    private List<iLocationInfo$TiLocationInfoAttributeValue[]> ownLocation(final int table, final String select,
            final iLocationInfo$TiLocationInfoSearchArea area) throws Exception {
        final iLocationInfo$TiLocationInfoWGS84CoordinatePair point;
        if (table == CURRENT_LOCATION_TABLE) {
            final Location position = com.obsatro.positioning.Service.getCurrentPosition();
            if (position == null) {
                return new ArrayList<iLocationInfo$TiLocationInfoAttributeValue[]>();
            }
            point = new iLocationInfo$TiLocationInfoWGS84CoordinatePair((int) Math.round(position.getLatitude() * 1e6),
                    (int) Math.round(position.getLongitude() * 1e6));
        } else if (table == MAP_LOCATION_TABLE && area != null
                && area.type == iLocationInfo$TiLocationInfoSearchAreaType.EiLocationInfoSearchAreaTypeAroundCoordinatePair) {
            point = area.getEiLocationInfoSearchAreaTypeAroundCoordinatePair().coordinatePair;
        } else {
            return null;
        }
        final long handle = locations.add(MAP_LOCATION_TABLE, new iLocationInfo$TiLocationInfoAttribute[] {new iLocationInfo$TiLocationInfoAttribute(
                "wgs84CoordinatePairRaw", iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(point))});
        return locations.query(MAP_LOCATION_TABLE, select, "locationHandle = " + handle);
    }

    /**
     * The engine's vehicle profiles: the standard one (a car), active at first, and those the app
     * created, each as it was given, until the app deletes them.
     */
    private void vehicleProfile(final iVehicleProfileMale vehicleProfile, final String method, final Object[] args) throws Exception {
        final long dialog = ((Long) args[0]).longValue();
        if ("GetActiveProfile".equals(method)) {
            vehicleProfile.ActiveProfile(dialog, new iVehicleProfile$TiVehicleProfileResult(RESULT_OK, ""), activeProfile);
        } else if ("GetProfileList".equals(method)) {
            final long[] ids = new long[profiles.size()];
            int i = 0;
            for (final Long id : profiles.keySet()) {
                ids[i++] = id.longValue();
            }
            vehicleProfile.ProfileList(dialog, new iVehicleProfile$TiVehicleProfileResult(RESULT_OK, ""), ids);
        } else if ("CreateProfile".equals(method)) {
            // a new id, not one of a profile deleted before
            final long id = ++lastProfile;
            profiles.put(id, (iVehicleProfile$TiVehicleProfileKeyValuePair[]) args[1]);
            vehicleProfile.VehicleProfile(dialog, new iVehicleProfile$TiVehicleProfileResult(RESULT_OK, ""), id);
        } else if ("GetProfileData".equals(method) || "ActivateProfile".equals(method) || "DeleteProfile".equals(method)) {
            final long profile = ((Long) args[1]).longValue();
            final boolean known = profiles.containsKey(profile);
            final iVehicleProfile$TiVehicleProfileResult result = known ? new iVehicleProfile$TiVehicleProfileResult(RESULT_OK, "")
                    : new iVehicleProfile$TiVehicleProfileResult(PROFILE_UNKNOWN, "no such profile");
            if ("GetProfileData".equals(method)) {
                vehicleProfile.ProfileData(dialog, result, profile, known ? profiles.get(profile) : new iVehicleProfile$TiVehicleProfileKeyValuePair[0]);
            } else if ("DeleteProfile".equals(method)) {
                profiles.remove(profile);
                vehicleProfile.ProfileDeleted(dialog, result, profile);
            } else {
                if (known) {
                    activeProfile = profile;
                }
                vehicleProfile.ProfileActivated(dialog, result, profile);
            }
        }
    }

    /**
     * The engine's map error reports: once the app opened a session, each selection of a street or
     * road finds one, with no names or speed limit and no place on the empty map (a point at the
     * origin), no intersection is found, and each report of an error is accepted; without a
     * session each call answers that there is none.
     */
    private void mapErrorReport(final iMapErrorReportMale mapErrorReport, final String method, final Object[] args) throws Exception {
        if ("StartSession".equals(method) || "EndSession".equals(method)) {
            mapErrorSession = "StartSession".equals(method);
            return;
        }
        final int request = ((Integer) args[0]).intValue();
        final short status = mapErrorSession ? iMapErrorReport$TiMapErrorReportReplyStatus.EiMapErrorReportReplyStatusSuccess
                : iMapErrorReport$TiMapErrorReportReplyStatus.EiMapErrorReportReplyStatusNoSession;
        final iMapErrorReport$TiMapErrorReportWGS84CoordinatePair point = new iMapErrorReport$TiMapErrorReportWGS84CoordinatePair(0, 0);
        final iMapErrorReport$TiMapErrorReportDisplayPoint displayPoint = new iMapErrorReport$TiMapErrorReportDisplayPoint(point, 0);
        final iMapErrorReport$TiMapErrorReportBoundingBoxDetails place = new iMapErrorReport$TiMapErrorReportBoundingBoxDetails(
                new iMapErrorReport$TiMapErrorReportBoundingBox(point, point), displayPoint);
        final iMapErrorReport$TiMapErrorReportControlPoint[] noControlPoints = new iMapErrorReport$TiMapErrorReportControlPoint[0];
        if ("SelectForStreetName".equals(method)) {
            mapErrorReport.StreetNameSelection(request, status, new iMapErrorReport$TiMapErrorReportStreetNameDetails(request, place,
                    new iMapErrorReport$TiMapErrorReportLocalizedStreetName[0], "", noControlPoints));
        } else if ("SelectForMaxLegalSpeed".equals(method)) {
            mapErrorReport.MaxLegalSpeedSelection(request, status, new iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails(request, place,
                    null, "", null, noControlPoints));
        } else if ("SelectForDrivingDirection".equals(method)) {
            mapErrorReport.DrivingDirectionSelection(request, status, new iMapErrorReport$TiMapErrorReportDrivingDirectionDetails(request, place,
                    displayPoint, displayPoint, (short) 0));
        } else if ("SelectIntersectionForTurnRestrictions".equals(method)) {
            // the empty map has no intersection there
            mapErrorReport.IntersectionSelection(request, mapErrorSession ? iMapErrorReport$TiMapErrorReportReplyStatus.EiMapErrorReportReplyStatusNoResult
                    : status, null);
        } else if (method.startsWith("Report")) {
            mapErrorReport.ReportResult(request, status);
        }
    }

    /**
     * The rows of a driving context query: the current position table has its one row, each of
     * whose columns is unknown (nil), as the engine has no position; the empty map has no rows in
     * the other tables.
     */
    private static iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] rows(final short table, final String select) {
        if (table != POSITION_TABLE) {
            return new iDrivingContextInfo$TiDrivingContextInfoAttributeValue[0][];
        }
        final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] row = new iDrivingContextInfo$TiDrivingContextInfoAttributeValue[select.split(",").length];
        for (int i = 0; i < row.length; i++) {
            row[i] = iDrivingContextInfo$TiDrivingContextInfoAttributeValue.EiDrivingContextInfoAttributeTypeNil();
        }
        return new iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] {row};
    }

    /**
     * An interface became active on both sides: the engine tells the app what it reports
     * unasked.
     *
     * @param interfaceName the interface's name
     * @param sender the interface's proxy, through which the engine reports
     */
    void onActivated(final String interfaceName, final Object sender) throws Exception {
        if ("iMapSelection".equals(interfaceName)) {
            mapSelection = (iMapSelectionMale) sender;
            mapSelection.ActiveMap(0, map());
        }
    }

    /**
     * @return the engine's one map: its handle as now loaded, name, location (an empty directory of the engine's
     *         own), the area it covers (the whole world, with nothing in it), its vehicle
     *         restrictions (those of trucks, so that trucks and buses may be profiled), and the
     *         release, build (its handle) and release date (0) of its one product
     */
    private iMapSelection.TiMapSelectionMap map() {
        final File location = new File(NavKitContextStore.getContext().getFilesDir(), MAP_DIRECTORY);
        location.mkdirs();
        return new iMapSelection.TiMapSelectionMap(mapHandle, new iMapSelection.TiMapSelectionAttributePair[] {
            new iMapSelection.TiMapSelectionAttributePair(MAP_NAME_KEY,
                    iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeString(NavKit.MAP_NAME)),
            new iMapSelection.TiMapSelectionAttributePair(MAP_LOCATION_KEY,
                    iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeString(location.getAbsolutePath())),
            new iMapSelection.TiMapSelectionAttributePair(MAP_VEHICLE_RESTRICTIONS_KEY,
                    iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeUnsignedInt32(TRUCK_RESTRICTIONS)),
            new iMapSelection.TiMapSelectionAttributePair(MAP_RELEASE_DATE_KEY,
                    iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayProductInt32(
                            new iMapSelection.TiMapSelectionProductInt32[] {new iMapSelection.TiMapSelectionProductInt32(0, 0)})),
            new iMapSelection.TiMapSelectionAttributePair(MAP_RELEASE_KEY,
                    iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayProductString(
                            new iMapSelection$TiMapSelectionProductString[] {new iMapSelection$TiMapSelectionProductString(0, MAP_RELEASE)})),
            new iMapSelection.TiMapSelectionAttributePair(MAP_BUILD_KEY,
                    iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayProductString(
                            new iMapSelection$TiMapSelectionProductString[] {new iMapSelection$TiMapSelectionProductString(0, String.valueOf(mapHandle))})),
            new iMapSelection.TiMapSelectionAttributePair(MAP_BOUNDS_KEY,
                    iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeBoundingBox(new iMapSelection.TiMapSelectionBounds(
                            new iMapSelection.TiMapSelectionWGS84CoordinatePair(-90000000, -180000000),
                            new iMapSelection.TiMapSelectionWGS84CoordinatePair(90000000, 180000000))))
        });
    }

    /**
     * @return each "interface.method" received from the app so far, sorted
     */
    List<String> getReceivedCalls() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }
}
