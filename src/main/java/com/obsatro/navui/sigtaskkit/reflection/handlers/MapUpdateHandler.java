/*
 * Connects the map-update task layer to a reflection peer and routes the peer's asynchronous
 * replies back to listeners. Each outgoing call takes the base-class lock and returns silently
 * when there is no peer. Otherwise it registers a callback under a fresh request ID in
 * requestCallbacks and then calls the peer. The capitalised reply methods find that callback again
 * by request ID. Download and installation batches go out through AddJobs; JobAdded pairs each
 * returned job ID with the next queued SigMapUpdateInfo and re-registers the callback in
 * jobCallbacks under that job ID, where JobStarted, JobProgress, JobFinished and cancelMapUpdate
 * look it up. Catalog, fetched-update, rollback and uninstall queries are built from chained query
 * objects that call back into the static helpers here.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUninstallationProgressListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUpdateDownloadProgressListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUpdateInstallationProgressListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalUpdateSourceListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateInfoQueryCallback;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateListListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo$SigMapUpdateBuilder;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapRollbackListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateAutoFetchConfiguration;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateConfigItem;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateCoverage;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateJobRequest;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;
import com.obsatro.reflection2.iMapUpdate.iMapUpdateFemale;
import com.obsatro.reflection2.iMapUpdate.iMapUpdateFemaleProxy;
import com.obsatro.reflection2.iMapUpdate.iMapUpdateMale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

public class MapUpdateHandler extends ReflectionInterface<iMapUpdateFemale> implements MapUpdateInternals, iMapUpdateMale {

    /**
     * Callbacks keyed by peer job ID rather than request ID. handleJobAdded fills it once the peer
     * accepts a job, and JobFinished removes entries. handleJobProgress and cancelMapUpdate only
     * peek. For a batch, the same JobCallback object can sit here under several job IDs at once.
     */
    final CallbacksRegistry jobCallbacks = new CallbacksRegistry();

    /**
     * Callbacks keyed by the request ID passed to the peer. Most reply methods remove their entry,
     * so each one is answered once. A multi-job JobCallback is only peeked until allCompleted
     * reports true, because several JobAdded replies share its request ID.
     */
    final CallbacksRegistry requestCallbacks = new CallbacksRegistry();

    int pendingRequestCount;

    /**
     * Download request ID to the infos sent in that AddJobs call, kept in request order.
     * handleJobAdded removes the head for every JobAdded reply and drops the entry once the list
     * is empty. Pairing therefore depends on the peer answering in the same order as the job
     * request array.
     */
    private final Map<Integer, List<SigMapUpdateInfo>> pendingDownloads = new ConcurrentHashMap<Integer, List<SigMapUpdateInfo>>();

    /**
     * Same scheme as pendingDownloads, for installation requests made by installUpdatePackages.
     */
    private final Map<Integer, List<SigMapUpdateInfo>> pendingInstallations = new ConcurrentHashMap<Integer, List<SigMapUpdateInfo>>();

    /**
     * Accepted job ID to the update it works on. Progress and finish callbacks use it to report
     * which update they concern, and JobFinished removes the entry. cancelMapUpdate scans it to
     * find every job ID whose info equals the update being cancelled.
     */
    private final Map<Integer, SigMapUpdateInfo> updateInfoByJobId = new ConcurrentHashMap<Integer, SigMapUpdateInfo>();

    /**
     * Package state 0 becomes AVAILABLE and 1 becomes DOWNLOADED; any other value becomes UNKNOWN.
     * toUpdateInfo then builds the result, so a package without a region ID throws here too.
     */
    static SigMapUpdateInfo toUpdateInfoByPackageState(iMapUpdate$TiMapUpdatePackage updatePackage) {
        short state = updatePackage.state;
        // package state 0: available, 1: downloaded
        return toUpdateInfo(state == 0 ? MapUpdateInfo.MapUpdateStatus.AVAILABLE
                : state == 1 ? MapUpdateInfo.MapUpdateStatus.DOWNLOADED : MapUpdateInfo.MapUpdateStatus.UNKNOWN, updatePackage);
    }

    /**
     * Static alias of toMapUpdateError, so a peer code of 0 yields SUCCESS and an unlisted code
     * yields UNKNOWN.
     */
    static MapManagementTask$MapUpdateError mapUpdateErrorOf(short errorCode) {
        return toMapUpdateError(errorCode);
    }

    /**
     * With no peer this returns without calling the peer and without invoking the callback. A
     * ReflectionException from the peer call is rethrown as the unchecked TaskException.
     */
    static void requestUpdatePackageInfo(MapUpdateHandler handler, int updatePackageId,
            MapUpdateHandler$UpdatePackageInfoCallback callback) {
        // The request ID is narrowed to int because the peer methods take int request IDs.
        int requestId = (int) handler.getNewRequestId();
        try {
            synchronized (handler.lock) {
                if (!handler.hasPeer()) {
                    return;
                }

                // Registered before the peer call so that UpdatePackageInfo, which removes the
                // entry by requestId, can find it when the reply arrives.
                handler.requestCallbacks.putRequestCallback(requestId, callback, callback);

                if (Log.infoEnabled) {
                    new StringBuilder().append("GetUpdatePackageInfo(requestId=").append(requestId).append(", updatePackageId=")
                            .append(updatePackageId).append(")");
                }

                // The answer comes back through UpdatePackageInfo with the same requestId.
                handler.peer.GetUpdatePackageInfo(requestId, updatePackageId);
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Builds one coverage entry per region, maps catalogTypeToGet to the peer's version-type code,
     * and asks for the catalog. The reply comes through UpdateCatalog, which hands the raw
     * packages to the callback. catalogType goes to the peer unchanged. When info logging is on,
     * the logging switch below accepts only the values 0, 1 and 2.
     */
    static void requestUpdateCatalog(MapUpdateHandler handler, MapUpdateHandler$UpdateCatalogQueryCallback callback,
            short catalogType, List<SigMapRegion> regions, MapUpdateHandler$CatalogTypeToGet catalogTypeToGet) {
        // Stays 0 (highest version) for LATEST_VERSION_CATALOG, whose case below leaves it
        // unchanged.
        int versionType = 0;
        int requestId = (int) handler.getNewRequestId();
        try {
            synchronized (handler.lock) {
                if (!handler.hasPeer()) {
                    return;
                }

                handler.requestCallbacks.putRequestCallback(requestId, callback, callback);

                // The coverage array keeps region order. For regions [r0, r1], coverages[0] holds
                // r0's product ID and update region ID, and coverages[1] holds r1's.
                iMapUpdate$TiMapUpdateCoverage[] coverages = new iMapUpdate$TiMapUpdateCoverage[regions.size()];
                for (int i = 0; i < regions.size(); i++) {
                    coverages[i] = new iMapUpdate$TiMapUpdateCoverage(regions.get(i).getProductId(),
                            regions.get(i).getUpdateRegionId());
                }

                // 0: highest version, 1: higher than current, 2: lower than current, 3: uninstall
                switch (catalogTypeToGet) {
                    case FIRST_VERSION_CATALOG:
                        // FIRST_VERSION_CATALOG asks for versions lower than the current one.
                        // collectLatestUpdates then keeps only packages with version 1 for this
                        // type.
                        versionType = 2;
                        break;
                    case LATEST_VERSION_CATALOG:
                        break;
                    case UNINSTALL_CATALOG:
                        versionType = 3;
                        break;
                    case HIGHER_THAN_CURRENT_VERSION_CATALOG:
                        versionType = 1;
                        break;
                    default:
                        // Reaching this line raises AssertionError, so every CatalogTypeToGet
                        // value passed in has to have a case above.
                        throw new AssertionError("Unknown catalog type! Implement me!");
                }

                if (Log.infoEnabled) {
                    StringBuilder builder = new StringBuilder().append("GetUpdateCatalog(").append(requestId).append(", ");
                    String catalogName;
                    // This switch only names the catalog type for the log text. The value sent to
                    // the peer is catalogType itself.
                    switch (catalogType) {
                        case 0:
                            catalogName = "EiMapUpdateAvailableUpdates";
                            break;
                        case 1:
                            catalogName = "EiMapUpdateFetchedUpdates";
                            break;
                        case 2:
                            catalogName = "EiMapUpdateAllUpdates";
                            break;
                        default:
                            throw new IllegalArgumentException("Add logging for this catalog type");
                    }
                    builder.append(catalogName).append(", versionTypeToFetch: ");
                    String versionName;
                    switch (versionType) {
                        case 0:
                            versionName = "highest version";
                            break;
                        case 1:
                            versionName = "higher than current version";
                            break;
                        case 2:
                            versionName = "lower than current version";
                            break;
                        case 3:
                            versionName = "uninstall version";
                            break;
                        default:
                            versionName = String.valueOf(versionType);
                            break;
                    }
                    builder.append(versionName);
                }

                // versionType is narrowed to short for the peer. For
                // HIGHER_THAN_CURRENT_VERSION_CATALOG the peer receives 1.
                handler.peer.GetUpdateCatalog(requestId, catalogType, coverages, (short) versionType);
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Converts catalog packages into SigMapUpdateInfo and merges them into the caller's map, keyed
     * by region ID. Null entries are skipped. Packages without a region ID are left out, because
     * toUpdateInfo would throw for them. Entries already in the map take part in the same
     * comparison, so several calls can accumulate into one map.
     */
    static void collectLatestUpdates(iMapUpdate$TiMapUpdatePackage[] packages, Map<Integer, SigMapUpdateInfo> updatesByRegion,
            MapUpdateInfo.MapUpdateStatus status, MapUpdateHandler$CatalogTypeToGet catalogTypeToGet) {
        for (iMapUpdate$TiMapUpdatePackage updatePackage : packages) {
            if (updatePackage == null) {
                continue;
            }
            logUpdatePackage(updatePackage);
            // For FIRST_VERSION_CATALOG, a package whose version is not 1 is dropped; this branch
            // only logs.
            if (catalogTypeToGet == MapUpdateHandler$CatalogTypeToGet.FIRST_VERSION_CATALOG && updatePackage.version != 1) {
                if (Log.infoEnabled) {
                }
            } else if (updatePackage.coverage.regionId != null) {
                // Unboxing is safe here because the null case was excluded by the condition above.
                int regionId = updatePackage.coverage.regionId;
                SigMapUpdateInfo info = toUpdateInfo(status, updatePackage);
                // keep only the latest version per region
                if (updatesByRegion.containsKey(regionId)) {
                    // Example: packages A then B, both for region 7. A is stored first, and B
                    // replaces it only when B.isLaterVersionOf(A) returns true; otherwise A stays.
                    if (info.isLaterVersionOf(updatesByRegion.get(regionId))) {
                        updatesByRegion.put(regionId, info);
                    }
                } else {
                    updatesByRegion.put(regionId, info);
                }
            }
        }
    }

    /*
     * The forms in which the query classes of this handler call the helpers above.
     */

    final void requestCatalog(MapUpdateHandler$UpdateCatalogQueryCallback callback, short catalogType,
            List<SigMapRegion> regions, MapUpdateHandler$CatalogTypeToGet catalogTypeToGet) {
        requestUpdateCatalog(this, callback, catalogType, regions, catalogTypeToGet);
    }

    /**
     * Static form with an explicit handler. It behaves exactly like requestUpdateCatalog.
     */
    static void requestCatalog(MapUpdateHandler handler, MapUpdateHandler$UpdateCatalogQueryCallback callback, short catalogType,
            List<SigMapRegion> regions, MapUpdateHandler$CatalogTypeToGet catalogTypeToGet) {
        requestUpdateCatalog(handler, callback, catalogType, regions, catalogTypeToGet);
    }

    /**
     * Same work as collectLatestUpdates, under another name.
     */
    static void fillUpdateInfos(iMapUpdate$TiMapUpdatePackage[] packages, Map<Integer, SigMapUpdateInfo> updatesByRegion,
            MapUpdateInfo.MapUpdateStatus status, MapUpdateHandler$CatalogTypeToGet catalogTypeToGet) {
        collectLatestUpdates(packages, updatesByRegion, status, catalogTypeToGet);
    }

    /**
     * Also delegates unchanged to collectLatestUpdates.
     */
    static void convertUpdatePackages(iMapUpdate$TiMapUpdatePackage[] packages, Map<Integer, SigMapUpdateInfo> updatesByRegion,
            MapUpdateInfo.MapUpdateStatus status, MapUpdateHandler$CatalogTypeToGet catalogTypeToGet) {
        collectLatestUpdates(packages, updatesByRegion, status, catalogTypeToGet);
    }

    /**
     * Instance form of requestUpdatePackageInfo.
     */
    final void requestPackageInfo(int updatePackageId, MapUpdateHandler$UpdatePackageInfoCallback callback) {
        requestUpdatePackageInfo(this, updatePackageId, callback);
    }

    /**
     * Alias of toUpdateInfoByPackageState, so the status comes from the package's own state field.
     */
    static SigMapUpdateInfo createUpdateInfo(iMapUpdate$TiMapUpdatePackage updatePackage) {
        return toUpdateInfoByPackageState(updatePackage);
    }

    /**
     * Uses the same interface number, 178, that the constructor passes to the base class.
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(178, 0);
    }

    /**
     * Registers as the male side of interface 178 with the female interface and proxy classes.
     * Calls on the peer field and hasPeer checks depend on this base-class setup.
     */
    public MapUpdateHandler(ReflectionFramework reflectionFramework) {
        super(reflectionFramework, ReflectionInterface$PeerType.EMale, 178, iMapUpdateFemale.class, iMapUpdateFemaleProxy.class);
    }

    /**
     * Set through setAutomaticUpdateDownloadListener. It is null until that call.
     */
    MapUpdateInternals.InternalAutomaticUpdateDownloadListener automaticUpdateDownloadListener;

    /**
     * Told on every JobStarted, and after every JobFinished that passes the peer check. This
     * includes unknown job states, but not states 0 and 1, which throw first. While it is null,
     * these notices are skipped.
     */
    private MapUpdateInternals.InternalUpdateJobStatusListener updateJobStatusListener;

    /**
     * Null-tolerant logging of a package's ID, size, coverage, version and timestamp. A null
     * region ID is written as "null" instead of being unboxed.
     */
    private static void logUpdatePackage(iMapUpdate$TiMapUpdatePackage updatePackage) {
        if (updatePackage == null) {
            if (Log.debugEnabled) {
            }
            return;
        }
        if (Log.infoEnabled) {
            new StringBuilder().append("Update package: ").append(" id:").append(updatePackage.id).append(", size (KiB): ")
                    .append(updatePackage.size).append(", coverage product id: ").append(updatePackage.coverage.productId)
                    .append(", coverage region id: ").append(updatePackage.coverage.regionId == null ? "null" : updatePackage.coverage.regionId)
                    .append(", package version: ").append(updatePackage.version).append(", timestamp: ").append(updatePackage.timestamp);
        }
    }

    @Override
    public void queryUpdateCatalog(MapUpdateInternals$MapUpdateListListener callback, List<SigMapRegion> regions) {
        // First stage: asks for the uninstall catalog of the regions. Unlike the later stages, it
        // does not receive the caller's callback.
        MapUpdateHandler$UninstallationCatalogQuery uninstallationQuery = new MapUpdateHandler$UninstallationCatalogQuery(this, regions);

        MapUpdateHandler$UpdateCatalogQuery installationQuery = new MapUpdateHandler$UpdateCatalogQuery(this, callback, regions);
        // get the updates

        MapUpdateHandler$GetPackageInfoQuery updateQuery = new MapUpdateHandler$GetPackageInfoQuery(this, callback, regions);
        // at the end after everything is received:
        MapUpdateHandler$IncrementalUpdateCatalogQueryNotifier listener = new MapUpdateHandler$IncrementalUpdateCatalogQueryNotifier(callback);

        // Each setNextChainStage call is made on the value returned by the previous one, giving
        // the order uninstall catalog, update catalog, package info, then the notifier that
        // reports to callback.
        uninstallationQuery.setNextChainStage(installationQuery).setNextChainStage(updateQuery).setNextChainStage(listener);

        // The chain is started from its first stage, so the uninstall-catalog request is the first
        // one sent.
        uninstallationQuery.startChain();
    }

    @Override
    public void queryFetchedUpdates(MapUpdateInternals$MapUpdateInfoQueryCallback callback, List<SigMapRegion> regions) {
        // Two stages: the fetched-updates query runs first, and the notifier then reports to the
        // callback.
        MapUpdateHandler$FetchedUpdatesQuery query = new MapUpdateHandler$FetchedUpdatesQuery(this, regions);
        query.setNextChainStage(new MapUpdateHandler$FetchedUpdatesQueryNotifier(callback));
        query.startChain();
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void UpdateCatalog(int requestId, short catalogType, iMapUpdate$TiMapUpdatePackage[] packages, short errorCode) {

        if (Log.infoEnabled) {
            new StringBuilder().append("UpdateCatalog(").append(requestId).append(", [")
                    .append(packages == null ? "null" : String.valueOf(packages.length)).append("], ")
                    .append(errorCode).append(")");
        }

        // A null package array is passed on as an empty one, so the callback still gets the reply.
        if (packages == null) {
            packages = new iMapUpdate$TiMapUpdatePackage[0];
        }

        // Removing the callback makes it single-use, which is what lets a repeated reply be
        // detected just below.
        MapUpdateHandler$UpdateCatalogQueryCallback callback = requestCallbacks.removeRequestCallback(requestId,
                MapUpdateHandler$UpdateCatalogQueryCallback.class);

        if (callback == null) {
            if (Log.infoEnabled) {
                new StringBuilder().append("NavKit bug, duplicate callback UpdateCatalog(").append(requestId).append(",").append(errorCode)
                        .append(")");
            }
            throw new AssertionError("NAVKIT-31941 - duplicate callback UpdateCatalog");
        }

        // The packages are passed raw; conversion and per-region filtering happen in
        // collectLatestUpdates, which the query classes call.
        callback.onResults(packages, errorCode);
    }

    /**
     * Builds the task-level description of one package: package ID, region ID, size in bytes,
     * release time in Unix seconds, package version as the new version number, and the given
     * status. A package without a region ID is rejected with IllegalArgumentException.
     */
    static SigMapUpdateInfo toUpdateInfo(MapUpdateInfo.MapUpdateStatus state, iMapUpdate$TiMapUpdatePackage updatePackage) {

        Integer regionId = updatePackage.coverage.regionId;
        if (regionId == null) {
            throw new IllegalArgumentException("Package updates not supported");
        }

        // package timestamps count seconds from 2000-01-01 UTC
        final long EPOCH_2000_OFFSET = 946684800L;
        // Example: a package timestamp of 86,400 becomes 946,771,200, one day after the 2000 epoch
        // in Unix seconds.
        long unixTimeSeconds = updatePackage.timestamp + EPOCH_2000_OFFSET;

        // The size arrives in KiB as a long, so the long product keeps large packages from
        // overflowing: 3,000,000 KiB is 3,072,000,000 bytes, beyond Integer.MAX_VALUE of
        // 2,147,483,647.
        long updateSizeBytes = updatePackage.size * 1024L;

        // The builder receives status from the caller, not from the package, so one package can be
        // described as AVAILABLE or DOWNLOADED depending on which catalog produced it.
        SigMapUpdateInfo mapUpdate = SigMapUpdateInfo$SigMapUpdateBuilder.get().setUpdatePackageId(updatePackage.id)
                .setRegionId(regionId).setUpdateSizeBytes(updateSizeBytes)
                .setUpdateReleaseDateUtc(unixTimeSeconds).setNewVersionNumber(updatePackage.version)
                .setUpdateStatus(state).build();

        return mapUpdate;
    }

    @Override
    public void downloadMapUpdate(SigMapUpdateInfo info, MapUpdateInternals$InternalMapUpdateDownloadProgressListener listener) {
        // Wraps the single update in a one-element list, so single and batch downloads share one
        // path with an expected job count of 1.
        List<SigMapUpdateInfo> infos = new ArrayList<SigMapUpdateInfo>(1);
        infos.add(info);
        downloadMapUpdatePackages(infos, listener);
    }

    @Override
    public void downloadMapUpdatePackages(List<SigMapUpdateInfo> infos, MapUpdateInternals$InternalMapUpdateDownloadProgressListener listener) {

        try {
            synchronized (lock) {
                if (!hasPeer()) {
                    return;
                }

                int requestId = (int) getNewRequestId();

                // download job
                short jobType = 0;

                // The expected count lets handleJobAdded decide when a batch callback can leave
                // requestCallbacks. JobsAdded also uses it to report one failure per job.
                MapUpdateHandler$JobCallback callback = new MapUpdateHandler$JobCallback(this, listener, jobType, infos.size());

                // A copy is stored because handleJobAdded removes items from this list, and the
                // caller's list must not change.
                ArrayList<SigMapUpdateInfo> wrapper = new ArrayList<SigMapUpdateInfo>(infos);
                pendingDownloads.put(requestId, wrapper);

                // Note: the order of the JobRequest array corresponds with the order of the download operation

                iMapUpdate$TiMapUpdateJobRequest[] jobRequests = createJobRequests(jobType, infos);

                // Registered before AddJobs so that JobAdded and JobsAdded for this requestId can
                // find it.
                requestCallbacks.putRequestCallback(requestId, callback, callback);

                if (Log.infoEnabled) {
                    new StringBuilder().append("AddJobs(").append(requestId).append(", ").append(jobRequests.length).append(")");
                }

                // The peer answers with JobAdded for each job, or with a nonzero JobsAdded error,
                // which this handler turns into a failure for every expected job.
                peer.AddJobs(requestId, jobRequests);
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Builds one job request per info, in list order and all with the same job type. This order
     * has to match the pending list, because handleJobAdded pairs replies with infos by position.
     */
    private static iMapUpdate$TiMapUpdateJobRequest[] createJobRequests(short jobType, List<SigMapUpdateInfo> infos) {
        iMapUpdate$TiMapUpdateJobRequest[] requests = new iMapUpdate$TiMapUpdateJobRequest[infos.size()];
        {
            int idx = 0;
            for (SigMapUpdateInfo info : infos) {
                requests[idx] = new iMapUpdate$TiMapUpdateJobRequest(jobType, info.getUpdatePackageId());
                idx++;

                if (Log.infoEnabled) {
                    new StringBuilder().append("CreateJobRequest(").append(jobType).append(", ").append(info.getUpdatePackageId())
                            .append(")");
                }
            }
        }
        return requests;
    }

    /**
     * Translates a peer error code into the task-level error. Several peer codes collapse into one
     * value: 22, 23 and 24 all give NO_STORAGE_SPACE, and 1, 12, 19, 20 and 100 all give
     * CONNECTION_FAILED. Any code not listed, for example 5, gives UNKNOWN.
     */
    static MapManagementTask$MapUpdateError toMapUpdateError(short errorCode) {
        MapManagementTask$MapUpdateError eventErrorCode;

        switch (errorCode) {
            case 0:
                eventErrorCode = MapManagementTask$MapUpdateError.SUCCESS;
                break;

            case 1:
            case 12:
            case 19:
            case 20:
            case 100:
                eventErrorCode = MapManagementTask$MapUpdateError.CONNECTION_FAILED;
                break;

            case 21:
                eventErrorCode = MapManagementTask$MapUpdateError.INTERNET_CONNECTION_FAILED;
                break;

            case 16:
                eventErrorCode = MapManagementTask$MapUpdateError.UPDATES_NOT_AVAILABLE;
                break;

            case 9:
                eventErrorCode = MapManagementTask$MapUpdateError.UPDATE_NOT_FOUND;
                break;

            case 10:
                eventErrorCode = MapManagementTask$MapUpdateError.UPDATE_RESOURCE_NOT_FOUND;
                break;

            case 22:
            case 23:
            case 24:
                eventErrorCode = MapManagementTask$MapUpdateError.NO_STORAGE_SPACE;
                break;

            case 2:
                eventErrorCode = MapManagementTask$MapUpdateError.UNABLE_TO_ACCESS_MAP;
                break;

            default:
                eventErrorCode = MapManagementTask$MapUpdateError.UNKNOWN;
        }
        return eventErrorCode;
    }

    @Override
    public void installUpdatePackage(SigMapUpdateInfo update, MapUpdateInternals$InternalMapUpdateInstallationProgressListener listener) {
        // Wraps the single update in a one-element list, so single installs use the batch path
        // with an expected count of 1.
        List<SigMapUpdateInfo> infos = new ArrayList<SigMapUpdateInfo>(1);
        infos.add(update);
        installUpdatePackages(infos, listener);
    }

    @Override
    public void installUpdatePackages(List<SigMapUpdateInfo> updates, MapUpdateInternals$InternalMapUpdateInstallationProgressListener listener) {
        try {
            synchronized (lock) {
                if (!hasPeer() || updates.isEmpty()) {
                    return;
                }

                int requestId = (int) getNewRequestId();

                // installation job
                short jobType = 1;

                MapUpdateHandler$JobCallback callback = new MapUpdateHandler$JobCallback(this, listener, jobType, updates.size());

                // Note: the order of the job requests corresponds with installation operation.

                List<SigMapUpdateInfo> installationUpdates = new ArrayList<SigMapUpdateInfo>(updates.size());
                // The copy in pendingInstallations is consumed by handleJobAdded, so the caller's
                // list stays intact.
                installationUpdates.addAll(updates);
                this.pendingInstallations.put(requestId, installationUpdates);

                iMapUpdate$TiMapUpdateJobRequest[] jobRequests = createJobRequests(jobType, updates);

                requestCallbacks.putRequestCallback(requestId, callback, callback);

                if (Log.infoEnabled) {
                    new StringBuilder().append("AddJob(").append(requestId).append(", ").append(jobRequests.length).append(")");
                }
                // Replies come through JobAdded, or through JobsAdded on a batch error, just as
                // for downloads.
                peer.AddJobs(requestId, jobRequests);
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void JobAdded(int requestId, int jobId, short errorCode) {
        synchronized (lock) {
            if (!hasPeer()) {
                return;
            }

            if (Log.infoEnabled) {
                new StringBuilder().append("JobAdded(").append(requestId).append(", ").append(jobId).append(", ").append(errorCode).append(")");
            }

            handleJobAdded(requestId, jobId, errorCode);
        }
    }

    /**
     * Handles one accepted or rejected job. Request ID 0 with success is the peer announcing a job
     * it started itself; that case is handed to an AutomaticJobQuery. For any other reply, the
     * callback is retired from requestCallbacks when due, and the next pending info for the
     * request is taken. The listener is told of a failure; on success, the job ID is linked to the
     * info and the callback so that later job events can reach the listener.
     */
    private void handleJobAdded(int requestId, int jobId, short errorCode) {
        if (requestId == 0 && errorCode == 0) {
            // auto job
            MapUpdateHandler$AutomaticJobQuery query = new MapUpdateHandler$AutomaticJobQuery(this, jobId);
            // The automatic job is not matched against any pending list; AutomaticJobQuery asks
            // the peer for the job's details.
            query.requestJobInfo();
            return;
        }

        // Peeked, not removed, because a batch needs the same callback for each of its JobAdded
        // replies.
        MapUpdateHandler$JobCallback callback = requestCallbacks.peekRequestCallback(requestId, MapUpdateHandler$JobCallback.class);
        if (callback == null) {
            throw new AssertionError("Possible duplicate callback of JobAdded()");
        }

        // Example: for a batch of three, the callback stays in requestCallbacks until allCompleted
        // reports true after the marks. A single job's callback is removed at once.
        if (callback.isMultiJob()) {
            callback.markCompleted();
            if (callback.allCompleted()) {
                requestCallbacks.removeRequestCallback(requestId, MapUpdateHandler$JobCallback.class);
            }
        } else {
            requestCallbacks.removeRequestCallback(requestId, MapUpdateHandler$JobCallback.class);
        }

        // The callback is still held locally after removal, so its job type and target stay usable
        // below.
        final short jobType = callback.jobType;

        if (jobType == 0) {
            // Get pending update package.
            List<SigMapUpdateInfo> updates = pendingDownloads.get(requestId);
            if (ComparisonUtil.collectionIsEmpty(updates)) {
                throw new IllegalStateException("Cannot find map update info for download request ID: " + requestId);
            }
            // Pairs replies and infos by position. For infos [A, B], the first JobAdded gets A and
            // the second gets B.
            SigMapUpdateInfo mupi = updates.remove(0);
            if (updates.isEmpty()) {
                // Dropping the empty list means a later reply for this requestId hits the
                // IllegalStateException above.
                pendingDownloads.remove(requestId);
            }

            if (errorCode != 0) {
                MapUpdateInternals$InternalMapUpdateDownloadProgressListener listener =
                        (MapUpdateInternals$InternalMapUpdateDownloadProgressListener) callback.target;
                // A rejected job never enters updateInfoByJobId or jobCallbacks, so no progress or
                // finish event can reach it afterwards.
                listener.onMapDownloadFailed(mupi, toMapUpdateError(errorCode));
            } else {
                updateInfoByJobId.put(jobId, mupi);

                // From here on the callback is found by job ID, which is what JobStarted,
                // JobProgress, JobFinished and cancelMapUpdate use.
                jobCallbacks.putRequestCallback(jobId, callback, callback);

                MapUpdateInternals$InternalMapUpdateDownloadProgressListener listener =
                        (MapUpdateInternals$InternalMapUpdateDownloadProgressListener) callback.target;
                // Only downloads get a queued notice. An accepted installation is reported first
                // through progress or completion.
                listener.onMapDownloadQueued(mupi);
            }
        } else if (jobType == 1) {

            // Get map corresponding to this job ID.
            List<SigMapUpdateInfo> updates = pendingInstallations.get(requestId);
            if (ComparisonUtil.collectionIsEmpty(updates)) {
                throw new IllegalStateException("Cannot find map update info for installation request ID: " + requestId);
            }
            SigMapUpdateInfo mupi = updates.remove(0);
            if (updates.isEmpty()) {
                pendingInstallations.remove(requestId);
            }

            if (errorCode != 0) {
                // Report failure.
                MapUpdateInternals$InternalMapUpdateInstallationProgressListener listener =
                        (MapUpdateInternals$InternalMapUpdateInstallationProgressListener) callback.target;
                listener.onMapInstallationFailed(mupi, toMapUpdateError(errorCode));
            } else {
                updateInfoByJobId.put(jobId, mupi);

                // Installation jobs are registered the same way as downloads, so that JobFinished
                // can report their completion or failure.
                jobCallbacks.putRequestCallback(jobId, callback, callback);
            }
        } else {
            // A job type other than 0 or 1 raises IllegalStateException after the pending info has
            // already been consumed.
            throw new IllegalStateException("NAVKIT-30526");
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void JobStarted(int jobId) {
        synchronized (lock) {
            if (!hasPeer()) {
                return;
            }

            if (Log.infoEnabled) {
                new StringBuilder().append("JobStarted(").append(jobId).append(")");
            }

            // Uses the same path as JobProgress, so automatic jobs and requested jobs both get a
            // starting progress of 0.
            handleJobProgress(jobId, 0);

            if (updateJobStatusListener != null) {
                updateJobStatusListener.onJobStarted();
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void JobProgress(int requestId, short progress) {
        synchronized (lock) {
            if (!hasPeer()) {
                return;
            }

            if (Log.infoEnabled) {
                new StringBuilder().append("JobProgress(").append(requestId).append(", ").append(progress).append(")");
            }

            handleJobProgress(requestId, progress);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void JobsAdded(int requestId, short error) {
        synchronized (lock) {
            if (!hasPeer()) {
                return;
            }

            if (Log.infoEnabled) {
                new StringBuilder().append("JobsAdded(").append(requestId).append(", ").append(error).append(")");
            }

            if (error != 0) {
                // this batch request failed with error, so all jobs failed with this error. dispatch failure

                MapUpdateHandler$JobCallback callback = requestCallbacks.peekRequestCallback(requestId, MapUpdateHandler$JobCallback.class);
                if (callback == null) {
                    throw new AssertionError("Possible duplicate callback of JobsAdded()");
                }
                // Example: with expectedCount 3, handleJobAdded runs three times with job ID 0.
                // Each run takes the next pending info and reports it as failed, and the pending
                // list entry is dropped after the third run.
                for (int i = 0; i < callback.expectedCount; i++) {
                    handleJobAdded(requestId, 0, error);
                }
            }
        }
    }

    /**
     * Forwards progress for a job ID. An AutomaticJobQuery is used only when no JobCallback is
     * registered for the ID; otherwise the JobCallback's listener is chosen by job type. An ID
     * with neither registration is ignored.
     */
    private void handleJobProgress(int requestId, int progress) {
        boolean dispatched = false;

        if (!jobCallbacks.hasRequestCallback(requestId, MapUpdateHandler$JobCallback.class)) {
            MapUpdateHandler$AutomaticJobQuery jobQuery = jobCallbacks.peekRequestCallback(requestId, MapUpdateHandler$AutomaticJobQuery.class);
            if (jobQuery != null) {
                jobQuery.reportDownloadProgress(progress);
                dispatched = true;
            }
        }

        if (!dispatched) {
            MapUpdateHandler$JobCallback finishedRequestCallback = jobCallbacks.peekRequestCallback(requestId, MapUpdateHandler$JobCallback.class);
            if (finishedRequestCallback != null) {
                // The info comes from updateInfoByJobId, filled in handleJobAdded, so the listener
                // learns which update the progress belongs to.
                SigMapUpdateInfo mupi = updateInfoByJobId.get(requestId);
                if (finishedRequestCallback.jobType == 0) {
                    MapUpdateInternals$InternalMapUpdateDownloadProgressListener listener =
                            (MapUpdateInternals$InternalMapUpdateDownloadProgressListener) finishedRequestCallback.target;
                    listener.onMapUpdateDownloadProgress(mupi, progress);
                } else if (finishedRequestCallback.jobType == 1) {
                    MapUpdateInternals$InternalMapUpdateInstallationProgressListener listener =
                            (MapUpdateInternals$InternalMapUpdateInstallationProgressListener) finishedRequestCallback.target;
                    listener.onMapUpdateInstallationProgress(mupi, progress);
                }
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void JobFinished(int requestId, short jobState, short errorCode) {
        synchronized (lock) {
            if (!hasPeer()) {
                return;
            }

            if (Log.infoEnabled) {
                new StringBuilder().append("JobFinished(").append(requestId).append(", ").append(jobState).append(", ").append(errorCode)
                        .append(")");
            }

            MapUpdateInternals$InternalMapUpdateDownloadProgressListener listener;
            MapUpdateHandler$JobCallback finishedRequestCallback;
            MapUpdateHandler$AutomaticJobQuery finishedJobQuery;
            SigMapUpdateInfo mupi;

            switch (jobState) {
                case 0:
                case 1:
                    // Throwing here also skips the job-status notification at the end.
                    throw new AssertionError("Invalid jobState: " + jobState + ", error: " + errorCode);

                case 2:
                    // finished
                    if (jobCallbacks.hasRequestCallback(requestId, MapUpdateHandler$AutomaticJobQuery.class)) {
                        finishedJobQuery = jobCallbacks.removeRequestCallback(requestId, MapUpdateHandler$AutomaticJobQuery.class);
                        if (finishedJobQuery != null) {
                            finishedJobQuery.onDownloadCompleted();
                        }
                    } else {

                        // Single map job.
                        finishedRequestCallback = jobCallbacks.removeRequestCallback(requestId, MapUpdateHandler$JobCallback.class);
                        // The info is removed even when no callback is found, so the map does not
                        // keep finished jobs.
                        mupi = updateInfoByJobId.remove(requestId);
                        if (finishedRequestCallback != null) {

                            if (finishedRequestCallback.jobType == 0) {
                                listener = (MapUpdateInternals$InternalMapUpdateDownloadProgressListener) finishedRequestCallback.target;
                                listener.onMapDownloadComplete(mupi);
                            } else if (finishedRequestCallback.jobType == 1) {
                                MapUpdateInternals$InternalMapUpdateInstallationProgressListener installationListener =
                                        (MapUpdateInternals$InternalMapUpdateInstallationProgressListener) finishedRequestCallback.target;
                                installationListener.onMapInstallationComplete(mupi);
                            }
                        }
                    }
                    break;

                case 3:
                    // failed
                    if (jobCallbacks.hasRequestCallback(requestId, MapUpdateHandler$AutomaticJobQuery.class)) {
                        finishedJobQuery = jobCallbacks.removeRequestCallback(requestId, MapUpdateHandler$AutomaticJobQuery.class);
                        if (finishedJobQuery != null) {
                            finishedJobQuery.onDownloadFailed(toMapUpdateError(errorCode));
                        }
                    } else {
                        // Single map job.
                        finishedRequestCallback = jobCallbacks.removeRequestCallback(requestId, MapUpdateHandler$JobCallback.class);
                        mupi = updateInfoByJobId.remove(requestId);
                        // A callback whose job type is neither 0 nor 1 gets no failure report in
                        // this state.
                        if (finishedRequestCallback != null && finishedRequestCallback.jobType == 0) {
                            listener = (MapUpdateInternals$InternalMapUpdateDownloadProgressListener) finishedRequestCallback.target;
                            listener.onMapDownloadFailed(mupi, toMapUpdateError(errorCode));
                        } else if (finishedRequestCallback != null && finishedRequestCallback.jobType == 1) {
                            MapUpdateInternals$InternalMapUpdateInstallationProgressListener installationListener =
                                    (MapUpdateInternals$InternalMapUpdateInstallationProgressListener) finishedRequestCallback.target;
                            installationListener.onMapInstallationFailed(mupi, toMapUpdateError(errorCode));
                        }
                    }
                    break;

                case 4:
                    // cancelled, or stopped with an error
                    finishedRequestCallback = jobCallbacks.removeRequestCallback(requestId, MapUpdateHandler$JobCallback.class);
                    // State 4 uses the error code to choose between reporting a failure and
                    // reporting a cancellation.
                    mupi = updateInfoByJobId.remove(requestId);
                    if (finishedRequestCallback != null) {
                        switch (finishedRequestCallback.jobType) {
                            case 0:
                                // If there was an error, report failure.
                                if (errorCode != 0) {
                                    listener = (MapUpdateInternals$InternalMapUpdateDownloadProgressListener) finishedRequestCallback.target;
                                    listener.onMapDownloadFailed(mupi, toMapUpdateError(errorCode));
                                } else {
                                    listener = (MapUpdateInternals$InternalMapUpdateDownloadProgressListener) finishedRequestCallback.target;
                                    listener.onMapDownloadCancelled(mupi);
                                }
                                break;

                            case 1:
                                // If there was an error, report failure.
                                if (errorCode != 0) {
                                    MapUpdateInternals$InternalMapUpdateInstallationProgressListener installationListener =
                                            (MapUpdateInternals$InternalMapUpdateInstallationProgressListener) finishedRequestCallback.target;
                                    installationListener.onMapInstallationFailed(mupi, toMapUpdateError(errorCode));
                                } else {
                                    MapUpdateInternals$InternalMapUpdateInstallationProgressListener installationListener =
                                            (MapUpdateInternals$InternalMapUpdateInstallationProgressListener) finishedRequestCallback.target;
                                    installationListener.onMapInstallationCancelled(mupi);
                                }
                                break;

                            default:
                                // Unlike states 2 and 3, an unknown job type here raises
                                // IllegalStateException.
                                throw new IllegalStateException("Unknown job type " + finishedRequestCallback);
                        }
                    }
                    break;

                default:
                    if (Log.errorEnabled) {
                        new StringBuilder().append("Error: unknown/invalid job state from NavKit: ").append(jobState).append(", error: ")
                                .append(errorCode);
                    }
                    break;
            }

            // Reached for states 2, 3, 4 and unknown states, so the job-status listener sees every
            // finish that did not throw.
            if (updateJobStatusListener != null) {
                updateJobStatusListener.onJobFinished();
            }
        }

    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void JobInfo(int requestId, short jobType, int updatePackageId, short jobState, short errorCode) {
        if (Log.infoEnabled) {
            new StringBuilder().append("JobInfo(requestId=").append(requestId).append(", jobType=").append(jobType).append(", updatePackageId=")
                    .append(updatePackageId).append(", jobState=").append(jobState).append(", error=").append(errorCode).append(")");
        }

        MapUpdateHandler$AutomaticJobQuery query = requestCallbacks.removeRequestCallback(requestId, MapUpdateHandler$AutomaticJobQuery.class);
        if (query != null) {
            query.onJobInfoReceived(jobType, updatePackageId, jobState, errorCode);
        }

    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void JobList(int requestId, int[] jobIds) {
        if (Log.infoEnabled) {
            new StringBuilder().append("JobList(").append(requestId).append(", ").append(jobIds == null ? "null" : "numJobs = " + jobIds.length);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void UpdatePackageInfo(int requestId, iMapUpdate$TiMapUpdatePackage mapUpdatePackage, short errorCode) {
        if (Log.infoEnabled) {
            new StringBuilder().append("UpdatePackageInfo(").append(requestId).append(", ")
                    .append(mapUpdatePackage == null ? "null" : Integer.valueOf(mapUpdatePackage.id)).append(", ").append(errorCode).append(")");
        }

        logUpdatePackage(mapUpdatePackage);

        MapUpdateHandler$UpdatePackageInfoCallback callback = requestCallbacks.removeRequestCallback(requestId,
                MapUpdateHandler$UpdatePackageInfoCallback.class);
        if (callback != null) {
            callback.updatePackageInfoReceived(mapUpdatePackage, errorCode);
        }
    }

    @Override
    public void queryAutomaticUpdateRegions(final MapUpdateInternals.InternalAutomaticUpdateRegionsListener listener) {
        final int requestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                if (!hasPeer()) {
                    return;
                }

                requestCallbacks.putRequestCallback(requestId, listener, listener);

                peer.GetAutoFetchConfiguration(requestId);
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void AutoFetchConfiguration(int requestId, iMapUpdate$TiMapUpdateAutoFetchConfiguration autoFetchConfiguration, short errorCode) {

        if (errorCode == 0) {
            if (Log.infoEnabled) {
                new StringBuilder().append("AutoFetchConfiguration(").append(requestId).append(", ").append(autoFetchConfiguration.interval)
                        .append(", ").append(autoFetchConfiguration.configItems.length).append(", 0)");

                for (int i = 0; i < autoFetchConfiguration.configItems.length; ++i) {
                    new StringBuilder().append("Configuration item productId: ").append(autoFetchConfiguration.configItems[i].coverage.productId)
                            .append(", mRegionId: ").append(autoFetchConfiguration.configItems[i].coverage.regionId);
                }
            }
        } else {
            if (Log.infoEnabled) {
                new StringBuilder().append("AutoFetchConfiguration(").append(requestId).append(", null, ").append(errorCode).append(")");
            }
        }

        MapUpdateInternals.InternalAutomaticUpdateRegionsListener listener = requestCallbacks.removeRequestCallback(requestId,
                MapUpdateInternals.InternalAutomaticUpdateRegionsListener.class);
        if (listener != null && autoFetchConfiguration != null) {

            Map<Integer, List<MapUpdateInternals.InternalAutomaticUpdateConfiguration>> productIdToUpdateConfiguration =
                    new HashMap<Integer, List<MapUpdateInternals.InternalAutomaticUpdateConfiguration>>(autoFetchConfiguration.configItems.length);

            // Example: items (product 1, region 10), (product 1, region 11) and (product 2, region
            // 5) give {1: [10, 11], 2: [5]}, with each list in item order.
            for (iMapUpdate$TiMapUpdateConfigItem configItem : autoFetchConfiguration.configItems) {
                Integer productId = configItem.coverage.productId;
                if (!productIdToUpdateConfiguration.containsKey(productId)) {
                    productIdToUpdateConfiguration.put(productId, new ArrayList<MapUpdateInternals.InternalAutomaticUpdateConfiguration>());
                }
                productIdToUpdateConfiguration.get(productId).add(
                        new MapUpdateHandler$InternalAutomaticUpdateConfigurationImpl(configItem.coverage.regionId.intValue(),
                                MapUpdateNavKitTypeConverter.fromFlags(configItem.connection)));
            }
            listener.onAutomaticUpdateRegions(productIdToUpdateConfiguration);
        } else {
            if (Log.errorEnabled) {
                new StringBuilder().append("Cannot match request to callback for AutoFetchConfiguration(").append(requestId).append(",")
                        .append(errorCode).append(")");
            }
        }
    }

    @Override
    public void setAutomaticUpdateRegionConfigurations(List<MapManagementTask.AutomaticUpdateConfiguration> configurationList,
            MapUpdateInternals.InternalAutomaticUpdateRegionsSetListener listener) {
        try {
            synchronized (lock) {
                if (!hasPeer()) {
                    return;
                }

                int requestId = (int) getNewRequestId();
                requestCallbacks.putRequestCallback(requestId, listener, listener);

                int count = configurationList.size();
                iMapUpdate$TiMapUpdateConfigItem[] configItems = new iMapUpdate$TiMapUpdateConfigItem[count];
                for (int i = 0; i < count; i++) {
                    MapManagementTask.AutomaticUpdateConfiguration configuration = configurationList.get(i);
                    // Each region must be a SigMapRegion; any other MapRegion implementation fails
                    // this cast with ClassCastException.
                    SigMapRegion region = (SigMapRegion) configuration.getMapRegion();

                    // The connection permission is converted to the peer's flag form;
                    // AutoFetchConfiguration converts it back with fromFlags.
                    int connectionPermission = MapUpdateNavKitTypeConverter.toFlags(configuration.getConfiguration());

                    iMapUpdate$TiMapUpdateCoverage coverage = new iMapUpdate$TiMapUpdateCoverage(region.getProductId(), region.getUpdateRegionId());
                    configItems[i] = new iMapUpdate$TiMapUpdateConfigItem(coverage, connectionPermission);
                }

                // the interval is left at 0
                iMapUpdate$TiMapUpdateAutoFetchConfiguration fetchConfiguration = new iMapUpdate$TiMapUpdateAutoFetchConfiguration(0L, configItems);

                if (Log.infoEnabled) {
                    new StringBuilder().append("SetAutoFetchConfiguration(").append(requestId).append(", ").append(fetchConfiguration.configItems.length)
                            .append(")");
                }

                peer.SetAutoFetchConfiguration(requestId, fetchConfiguration);
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void setAutomaticUpdateDownloadListener(MapUpdateInternals.InternalAutomaticUpdateDownloadListener updateDownloadListener) {
        // Set listener for updates being automatically downloaded.
        this.automaticUpdateDownloadListener = updateDownloadListener;
    }

    @Override
    public void setUpdateJobStatusListener(MapUpdateInternals.InternalUpdateJobStatusListener updateJobStatusListener) {
        this.updateJobStatusListener = updateJobStatusListener;
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void AutoFetchConfigurationSet(int requestId, short errorCode) {
        if (Log.infoEnabled) {
            new StringBuilder().append("AutoFetchConfigurationSet(").append(requestId).append(", ").append(errorCode).append(")");
        }

        requestCallbacks.removeRequestCallback(requestId, MapUpdateInternals.InternalAutomaticUpdateRegionsSetListener.class)
                .onAutomaticUpdateRegionsSet(toMapUpdateError(errorCode));
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void CancelJobResult(int requestId, short errorCode) {
        if (Log.infoEnabled) {
            new StringBuilder().append("CancelJobResult(").append(requestId).append(", ").append(errorCode).append(")");
        }

        MapUpdateHandler$JobCancelCallback callback = requestCallbacks.removeRequestCallback(requestId, MapUpdateHandler$JobCancelCallback.class);
        if (callback != null && errorCode != 0) {
            // If the cancel job request was rejected, notify the listener
            callback.onCancelFailed(toMapUpdateError(errorCode));
        }
    }

    @Override
    public void rollbackMap(MapManagementTask$MapRollbackListener listener, List<SigMapRegion> regions) {
        MapUpdateHandler$MapRollbackQuery query = new MapUpdateHandler$MapRollbackQuery(this, listener, regions);
        query.start();
    }

    @Override
    public void cancelMapUpdate(SigMapUpdateInfo update, MapUpdateInternals$InternalMapUpdateDownloadProgressListener downloadListener,
            MapUpdateInternals$InternalMapUpdateInstallationProgressListener installationListener,
            MapUpdateInternals$InternalMapUninstallationProgressListener uninstallationListener) {
        synchronized (lock) {
            if (!hasPeer()) {
                return;
            }

            // Iterates the concurrent map while the lock is held. JobFinished, which removes
            // entries, also takes this lock.
            for (Integer jobId : updateInfoByJobId.keySet()) {
                if (!updateInfoByJobId.get(jobId).equals(update)) {
                    continue;
                }

                int requestId = (int) getNewRequestId();

                final MapUpdateHandler$JobCallback jobCallback = jobCallbacks.peekRequestCallback(jobId, MapUpdateHandler$JobCallback.class);

                MapUpdateHandler$JobCancelCallback cancelCallback = null;

                // A job ID without a JobCallback in jobCallbacks leaves cancelCallback null, which
                // raises AssertionError below.
                if (jobCallback != null) {
                    switch (jobCallback.jobType) {
                        case 0:
                            cancelCallback = new MapUpdateHandler$DownloadJobCancelCallback(update, downloadListener);
                            break;

                        case 1:
                            // a new version number of 0 means the map is being uninstalled
                            if (update.getNewVersionNumber() != 0) {
                                cancelCallback = new MapUpdateHandler$InstallationJobCancelCallback(update, installationListener);
                            } else {
                                cancelCallback = new MapUpdateHandler$UninstallationJobCancelCallback(update, uninstallationListener);
                            }
                            break;

                        default:
                            break;
                    }
                }

                if (cancelCallback == null) {
                    throw new AssertionError("Cancelling job in incorrect state " + update.getMapUpdateStatus());
                }

                // The cancel callback is found again in CancelJobResult, which removes it and
                // reports only a rejected cancel.
                requestCallbacks.putRequestCallback(requestId, cancelCallback, cancelCallback);

                try {
                    if (Log.infoEnabled) {
                        new StringBuilder().append("CancelJob(").append(requestId).append(", ").append(jobId).append(")");
                    }

                    peer.CancelJob(requestId, jobId);
                } catch (ReflectionException e) {
                    throw new TaskException(e);
                }
            }
        }
    }

    @Override
    public void queueMapUninstallation(List<SigMapUpdateInfo> updates, MapUpdateInternals$InternalMapUninstallationProgressListener listener) {
        // Uninstallation is delegated to MapUninstallQuery, which receives the listener and the
        // updates.
        new MapUpdateHandler$MapUninstallQuery(this, listener, updates).start();
    }

    /**
     * Receives the source from successful UpdateSourceReset replies; while it is null those
     * replies are only logged.
     */
    private MapUpdateInternals.InternalUpdateSourceResetListener updateSourceResetListener;

    @Override
    public void setUpdateSourceResetListener(MapUpdateInternals.InternalUpdateSourceResetListener updateSourceResetListener) {
        // Set listener for update source resets.
        this.updateSourceResetListener = updateSourceResetListener;
    }

    @Override
    public void getUpdateSource(MapUpdateInternals$InternalUpdateSourceListener listener) {
        int requestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                if (!hasPeer()) {
                    return;
                }

                requestCallbacks.putRequestCallback(requestId, listener, listener);

                if (Log.infoEnabled) {
                    new StringBuilder().append("GetUpdateSource(").append(requestId).append(")");
                }

                peer.GetUpdateSource(requestId);
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void UpdateSourceResult(int requestId, String source) {
        if (Log.infoEnabled) {
            new StringBuilder().append("UpdateSourceResult(").append(requestId).append(", ").append(source).append(")");
        }

        MapUpdateInternals$InternalUpdateSourceListener listener = requestCallbacks.removeRequestCallback(requestId,
                MapUpdateInternals$InternalUpdateSourceListener.class);
        if (listener != null) {
            if (source == null) {
                listener.onUpdateSource("");
            } else {
                if (Log.infoEnabled) {
                    new StringBuilder().append("onUpdateSource(").append(source).append(")");
                }
                listener.onUpdateSource(source);
            }
        }
    }

    @Override
    public void setUpdateSource(String path) {
        int requestId = (int) getNewRequestId();
        try {
            synchronized (lock) {
                if (!hasPeer()) {
                    return;
                }

                // no callback is registered for this request
                if (Log.infoEnabled) {
                    new StringBuilder().append("ResetUpdateSource(").append(requestId).append(", ").append(path).append(")");
                }
                peer.ResetUpdateSource(requestId, path);
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void UpdateSourceReset(int requestId, String source, short errorCode) {
        if (Log.infoEnabled) {
            new StringBuilder().append("UpdateSourceReset(").append(requestId).append(", ").append(source).append(", ").append(errorCode).append(")");
        }

        if (updateSourceResetListener != null && errorCode == 0) {
            if (Log.infoEnabled) {
                new StringBuilder().append("onUpdateSourceReset(").append(source).append(")");
            }
            updateSourceResetListener.onUpdateSourceReset(source);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void FetchDirectoryReset(int requestId, String fetchDirectory, short errorCode) {
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void FetchDirectoryResult(int requestId, String fetchDirectory) {
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void FinishedWritingToMap() {
    }

}
