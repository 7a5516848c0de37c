/*
 * Keeps a cached set of map entries, each with an activation condition, and tells registered
 * listeners whenever that set or a condition changes. populate seeds the cache from the first map
 * list and the first activation report. handleMapInfoOnMapListReceived rebuilds the cache from
 * later lists, but only on COMPLETE updates. activateMap marks an entry PENDING_ACTIVATION and
 * requests activation on the reflection thread; the outcome comes back through
 * handleMapInfoOnMapActivated, which settles the pending entry as ACTIVE, INACTIVE or INVALID.
 * activateMap relies on mapSelectionManager, which only populate assigns, so populate has to run
 * first.
 */
package com.obsatro.navui.sigtaskkit.context;

import com.obsatro.navui.sigtaskkit.SigMapDetails;
import com.obsatro.navui.sigtaskkit.SigMapInfo;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapCondition;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask.MapSelectionListener.UpdateType;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;

public class MapInfoManager {
    /**
     * Null until the first list or activation is processed; addMapInfoListener uses that null to
     * report "updating" rather than a list. updateMapInfos replaces the whole set instead of
     * editing it, but conditions and details are still changed in place on the entries it holds.
     */
    private volatile Set<SigMapInfo> mapInfos;
    MapSelectionManager mapSelectionManager;
    /**
     * While true, handleMapInfoOnMapActivated ignores one activation report with null details and
     * clears the flag. It starts true, and activateMap sets it again whenever some map is already
     * active.
     */
    private boolean firstActivationPending;
    /**
     * Last update type seen from the map list. It starts as COMPLETE, so a first PENDING list
     * already counts as a transition and sends onMapInfoUpdating.
     */
    private UpdateType updateType;
    final SigTaskContext taskContext;
    /**
     * A copy-on-write list lets runnables posted to the adaptation thread iterate listeners while
     * other threads add or remove them.
     */
    final List<MapInfoListener> listeners;

    public MapInfoManager(SigTaskContext taskContext) {
        this.updateType = UpdateType.COMPLETE;
        this.firstActivationPending = true;
        this.mapInfos = null;
        this.listeners = new CopyOnWriteArrayList<MapInfoListener>();
        this.taskContext = taskContext;
    }

    public void populate(MapDetails mapDetails, List<MapDetails> mapList) {
        // This is the only place mapSelectionManager is assigned, and the runnable in activateMap
        // needs it.
        mapSelectionManager = taskContext.getManager(MapSelectionManager.class);
        // mapList must be non-null, because it is iterated here and then sized below.
        updateMapInfos(mapList);
        // If the cache was empty and the list holds exactly one map, updateMapInfos has already
        // marked that map PENDING_ACTIVATION. A null activation result here means that automatic
        // activation did not happen, so the pending entry is turned INVALID instead of going
        // through the usual activation handling.
        if (mapDetails == null && mapList.size() == 1) {
            if (Log.entryEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("handleAutoActivationFailed(), mapDetails: ").append(mapDetails);
            }

            SigMapInfo mapInfoPendingActivation = null;
            if (mapInfos != null) {
                for (SigMapInfo mapInfo : mapInfos) {
                    if (mapInfo.getMapCondition() == MapCondition.PENDING_ACTIVATION) {
                        mapInfoPendingActivation = mapInfo;
                        break;
                    }
                }
            }

            if (mapInfoPendingActivation != null) {
                if (Log.debugEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("Setting map to invalid... ").append(mapInfoPendingActivation);
                }
                mapInfoPendingActivation.setMapCondition(MapCondition.INVALID);
                notifyMapInfoChanged();
            }
        } else {
            // Any other combination, including a non-null mapDetails with any list size, is
            // handled as an ordinary activation report.
            handleMapInfoOnMapActivated(mapDetails);
        }
    }

    public void activateMap(final SigMapInfo info) {
        // Asking to activate a map that is already ACTIVE changes nothing and sends nothing.
        if (info.getMapCondition() != MapCondition.ACTIVE) {
            // When switching away from an active map, the flag is re-armed so that the next
            // null-details activation report is ignored rather than making this request INVALID.
            if (getActiveMapInfo() != null) {
                firstActivationPending = true;
            }

            // The entry is marked pending and listeners are told before the request is posted, so
            // they see PENDING_ACTIVATION first; the final condition is set later by
            // handleMapInfoOnMapActivated.
            info.setMapCondition(MapCondition.PENDING_ACTIVATION);
            if (Log.debugEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("Expecting active map: ").append(info);
            }
            notifyMapInfoChanged();
            taskContext.postToReflectionThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Log.messageSequenceChartEnabled) {
                                final StringBuilder sb = new StringBuilder();
                                sb.append("activateMap(").append(info.getName()).append(")");
                            }
                            // Runs later on the reflection thread, so the pending state above is
                            // already visible to listeners before activation begins.
                            mapSelectionManager.activateMap(info.getMapDetails());
                        }
                    }
            );
        } else if (Log.errorEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("Couldn't activate map because it's already active: ").append(info);
        }
    }

    public List<MapInfo> getMapInfo() {
        // Takes a snapshot list, so a later replacement of the cached set does not show up in it.
        // The entries are the same objects as in the cache, though, so later in-place condition
        // changes are visible through them.
        return Collections.unmodifiableList(new ArrayList<MapInfo>(mapInfos));
    }

    public void addMapInfoListener(final MapInfoListener listener) {
        // Duplicates are found with equals; a listener already present is not added again and gets
        // no callback.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // A new listener is brought up to date at once on the calling thread:
            // onMapInfoUpdating if no map list has been processed yet, otherwise the current list.
            if (mapInfos == null) {
                listener.onMapInfoUpdating();
            } else {
                listener.onMapInfoChanged(getMapInfo());
            }
        } else if (Log.errorEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("MapInfoListener already added: ").append(listener);
        }
    }

    public void removeMapInfoListener(final MapInfoListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the first ACTIVE entry in set iteration order, or null if there is none; the cache
     * must already be non-null.
     */
    public MapInfo getActiveMapInfo() {
        MapInfo mapInfo = null;
        for (final SigMapInfo sigMapInfo : mapInfos) {
            if (MapCondition.ACTIVE.equals(sigMapInfo.getMapCondition())) {
                mapInfo = sigMapInfo;
                break;
            }
        }
        return mapInfo;
    }

    public void notifyMapInfoChanged() {
        if (!listeners.isEmpty()) {
            // The snapshot is taken once, so every listener receives the same list even if the
            // cache is replaced during dispatch.
            final List<MapInfo> mapInfo = getMapInfo();
            final TaskContext$SystemAdaptation systemAdaptation = taskContext.getSystemAdaptation();
            // On the adaptation thread, listeners are called directly and synchronously. From any
            // other thread, delivery is posted to that thread.
            if (Thread.currentThread().getId() == systemAdaptation.getAdaptationThread().getId()) {
                for (final MapInfoListener listener : listeners) {
                    listener.onMapInfoChanged(mapInfo);
                }
            } else {
                systemAdaptation.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (final MapInfoListener listener : listeners) {
                            // The state is checked again for each listener at run time, so
                            // delivery stops partway through if the context reaches SHUTDOWN.
                            if (taskContext.getState() != SigTaskContext.State.SHUTDOWN) {
                                listener.onMapInfoChanged(mapInfo);
                            }
                        }
                    }
                });
            }
        }
    }

    /*
     * Maps each distinct map info to the first details that produced it.
     */
    private static Map<SigMapInfo, MapDetails> createDetailsMap(final List<MapDetails> mapDetailsList) {
        // For example, two details that build equal SigMapInfo keys leave a single entry that
        // keeps the first details; set semantics then rely on SigMapInfo equality.
        final Map<SigMapInfo, MapDetails> detailsMap = new HashMap<SigMapInfo, MapDetails>();
        if (!mapDetailsList.isEmpty()) {
            for (final MapDetails mapDetails : mapDetailsList) {
                final SigMapInfo info = new SigMapInfo(mapDetails);
                if (!detailsMap.containsKey(info)) {
                    detailsMap.put(info, mapDetails);
                }
            }
        }

        return detailsMap;
    }

    /**
     * Builds a fresh set from the incoming list and installs it only if something changed,
     * returning whether it did. Maps missing from the list are dropped from the new set, and so
     * are their conditions.
     */
    private boolean updateMapInfos(final List<MapDetails> mapDetailsList) {
        boolean activateFirstMap;
        if (mapInfos == null) {
            activateFirstMap = true;
        } else {
            activateFirstMap = false;
        }

        final Set<SigMapInfo> infos = new CopyOnWriteArraySet<SigMapInfo>();
        boolean detailsChanged = false;
        boolean unknownMapShown = false;
        final Map<SigMapInfo, MapDetails> detailsMap = createDetailsMap(mapDetailsList);

        // For a first list (null cache) or an empty cache, every distinct incoming entry is added
        // with its default condition and counts as a change.
        if (activateFirstMap || mapInfos.isEmpty()) {
            for (final SigMapInfo mapInfo : detailsMap.keySet()) {
                infos.add(mapInfo);
                if (Log.debugEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("Got new map: ").append(mapInfo);
                }
                detailsChanged = true;
            }
        } else {
            // Otherwise each incoming entry is matched against the cache by equality. A match is
            // re-created with the cached condition, and an unmatched one is new and counts as a
            // change.
            for (final MapDetails mapDetails : detailsMap.values()) {
                final SigMapInfo info = new SigMapInfo(mapDetails);
                if (Log.debugEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("\nMap name: ").append(mapDetails.getName())
                            .append("\nMap handle: ").append(((SigMapDetails) mapDetails).getHandle())
                            .append("\nMap build number: ").append(mapDetails.getBuildNumber())
                            .append("\nMap release number: ").append(mapDetails.getReleaseNumber())
                            .append("\nMap release date: ").append(mapDetails.getReleaseDate())
                            .append("\nMap location path: ").append(mapDetails.getLocationPath());
                }

                final SigMapInfo mapInfo = findMapInfoByInfo(info);
                if (mapInfo != null) {

                    if (Log.debugEnabled) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("Found map in current list: ").append(info);
                    }

                    // A handle or name difference means the incoming details are newer than the
                    // cached ones.
                    final boolean mapChanged =
                            ((SigMapDetails) mapDetails).getHandle() != ((SigMapDetails) mapInfo.getMapDetails()).getHandle();
                    final boolean mapNameChanged =
                            !mapDetails.getName().equals(mapInfo.getMapDetails().getName());

                    // Check whether we need to make changes
                    if (mapNameChanged) {
                        // A renamed map forces the set to be replaced even when the map count
                        // stays the same.
                        unknownMapShown = true;
                    }

                    // Carry over the condition of the cached map.
                    info.setMapCondition(mapInfo.getMapCondition());

                    // Update to match the latest incoming details.
                    if (mapChanged || mapNameChanged) {
                        // The cached entry is updated in place because, if nothing else changed,
                        // the old set is kept. This update is then the only way the cache picks up
                        // the new handle or name.
                        mapInfo.setMapDetails(mapDetails);
                    }

                    infos.add(info);
                } else {// new map
                    if (Log.debugEnabled) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("Got new map: ").append(info);
                    }
                    infos.add(info);
                    detailsChanged = true;
                }
            }
        }

        // Zero on a first list, so any non-empty first list differs in count.
        final int currentNumMaps;
        if (!activateFirstMap) {
            currentNumMaps = mapInfos.size();
        } else {
            currentNumMaps = 0;
        }

        final int newNumMaps = infos.size();
        // An empty or null previous cache followed by exactly one map marks that map
        // PENDING_ACTIVATION, the state populate later turns INVALID if no activation is reported.
        if (ComparisonUtil.collectionIsEmpty(mapInfos) && newNumMaps == 1) {
            final SigMapInfo onlyMapInfo = infos.iterator().next();
            onlyMapInfo.setMapCondition(MapCondition.PENDING_ACTIVATION);
            if (Log.debugEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("Expecting active map: ").append(onlyMapInfo);
            }
        }

        // Example: a cache of 3 maps and an incoming list of the same 3 maps with unchanged names
        // gives detailsChanged false and counts 3 == 3, so the old set stays. If one map is
        // absent, 2 != 3 and the set is replaced.
        final boolean numMapChanged =
                activateFirstMap || unknownMapShown || currentNumMaps != newNumMaps;
        final boolean mapInfoChanged = detailsChanged || numMapChanged;

        // Update once if something has changed
        if (mapInfoChanged) {
            mapInfos = infos;
        }

        return mapInfoChanged;
    }

    public void handleMapInfoOnMapListReceived(final List<MapDetails> mapDetailsList,
        final UpdateType newUpdateType) {
        if (Log.entryEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("handleMapInfoOnMapListReceived(), updateType: ").append(newUpdateType);
        }

        // Only a COMPLETE-to-PENDING or PENDING-to-COMPLETE transition sends a callback. These
        // callbacks are always posted to the adaptation thread, even when the caller is already on
        // it.
        if (updateType == UpdateType.COMPLETE && newUpdateType == UpdateType.PENDING) {
            if (!listeners.isEmpty()) {
                taskContext.getSystemAdaptation().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (final MapInfoListener listener : listeners) {
                            listener.onMapInfoUpdating();
                        }
                    }
                });
            }
        } else if (updateType == UpdateType.PENDING && newUpdateType == UpdateType.COMPLETE) {
            if (!listeners.isEmpty()) {
                taskContext.getSystemAdaptation().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (final MapInfoListener listener : listeners) {
                            listener.onMapInfoUpdateComplete();
                        }
                    }
                });
            }
        }

        final boolean mapInfoUpdated;

        /*
         * A COMPLETE update is processed even if the previous update was
         * COMPLETE as well.
         */
        if (newUpdateType != updateType || (newUpdateType == UpdateType.COMPLETE)) {
            this.updateType = newUpdateType;
            if (this.updateType == UpdateType.COMPLETE) {
                mapInfoUpdated = updateMapInfos(mapDetailsList);
            } else {
                mapInfoUpdated = false;
            }
        } else {
            mapInfoUpdated = false;
        }

        // Listeners hear about content changes only when updateMapInfos actually replaced the
        // cache.
        if (mapInfoUpdated) {
            notifyMapInfoChanged();
        }
    }

    /**
     * Settles the result of an activation. Non-null details make the matching entry ACTIVE, or add
     * a new ACTIVE entry if none matches. Null details are ignored once while
     * firstActivationPending is set; after that they mark the pending entry INVALID.
     */
    public void handleMapInfoOnMapActivated(final MapDetails mapDetails) {
        if (Log.entryEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("handleMapInfoOnMapActivated(), mapDetails: ").append(mapDetails);
        }

        boolean isInfoChanged = false;

        // Find the map that is expected to become active.
        SigMapInfo expectedMapPendingActivation = null;
        // Only the first PENDING_ACTIVATION entry in iteration order is considered.
        if (mapInfos != null) {
            for (SigMapInfo mapInfo : mapInfos) {
                if (mapInfo.getMapCondition() == MapCondition.PENDING_ACTIVATION) {
                    expectedMapPendingActivation = mapInfo;
                    break;
                }
            }
        }

        if (mapDetails != null) {
            final SigMapInfo activeMapInfo = findMapInfo(mapDetails);

            if (activeMapInfo != null) {
                // At most one entry is kept ACTIVE: any previous ACTIVE entry is demoted before
                // the matched one is promoted, and the matched entry takes the reported details.
                if (activeMapInfo.getMapCondition() != MapCondition.ACTIVE) {
                    isInfoChanged = true;

                    if (Log.debugEnabled) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("Setting map to active... ").append(activeMapInfo);
                    }
                    for (final SigMapInfo mapInfo : mapInfos) {
                        if (mapInfo.getMapCondition() == MapCondition.ACTIVE) {
                            mapInfo.setMapCondition(MapCondition.INACTIVE);
                        }
                    }
                    activeMapInfo.setMapCondition(MapCondition.ACTIVE);
                    activeMapInfo.setMapDetails(mapDetails);
                }

                // The activated map is not the one that was requested, so the request is dropped
                // by marking its entry INACTIVE rather than INVALID.
                if (expectedMapPendingActivation != null
                        && expectedMapPendingActivation != activeMapInfo) {
                    isInfoChanged = true;
                    if (Log.debugEnabled) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("Didn't get expected map: ")
                                .append(expectedMapPendingActivation);
                    }
                    expectedMapPendingActivation.setMapCondition(MapCondition.INACTIVE);
                }

            } else {
                // The activated map is unknown to the cache. Both ACTIVE and pending entries are
                // cleared, and a new ACTIVE entry is added, creating the set if no list has
                // arrived yet.
                isInfoChanged = true;
                if (mapInfos != null) {
                    for (final SigMapInfo mapInfo : mapInfos) {
                        if (mapInfo.getMapCondition() == MapCondition.ACTIVE
                                || mapInfo.getMapCondition() == MapCondition.PENDING_ACTIVATION) {
                            mapInfo.setMapCondition(MapCondition.INACTIVE);
                        }
                    }
                }
                final SigMapInfo newActiveMapInfo = new SigMapInfo(mapDetails);
                newActiveMapInfo.setMapCondition(MapCondition.ACTIVE);
                if (mapInfos == null) {
                    mapInfos = new CopyOnWriteArraySet<SigMapInfo>();
                }
                mapInfos.add(newActiveMapInfo);
            }

        } else if (firstActivationPending) {
            // Example: with the flag set, the first null report only clears it and sends nothing.
            // A second null report while an entry is pending deactivates the active map and marks
            // that entry INVALID.
            firstActivationPending = false;
        } else {
            // A null report with nothing pending changes nothing and sends no notification.
            if (expectedMapPendingActivation != null) {
                isInfoChanged = true;
                // Deactivate the currently active map.
                if (!ComparisonUtil.collectionIsEmpty(mapInfos)) {
                    for (final SigMapInfo mapInfo : mapInfos) {
                        if (mapInfo.getMapCondition() == MapCondition.ACTIVE) {
                            mapInfo.setMapCondition(MapCondition.INACTIVE);
                        }
                    }
                }
                if (Log.infoEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("Setting map as INVALID: ").append(expectedMapPendingActivation);
                }
                expectedMapPendingActivation.setMapCondition(MapCondition.INVALID);
            }
        }

        if (isInfoChanged) {
            notifyMapInfoChanged();
        }
    }

    /*
     * Finds the cached map info whose details equal the given details.
     */
    private SigMapInfo findMapInfo(final MapDetails details) {
        if (mapInfos == null || mapInfos.isEmpty()) {
            return null;
        }

        // The argument must be a SigMapDetails, or this cast fails.
        final SigMapDetails sigMapDetails = (SigMapDetails) details;
        for (final SigMapInfo curMapInfo : mapInfos) {

            final SigMapDetails curMapDetails = (SigMapDetails) curMapInfo.getMapDetails();
            // The first cached entry whose details are equal is returned, whether or not its
            // handle matches the argument's.
            if (curMapDetails.equals(sigMapDetails)
                    && curMapDetails.getHandle() == sigMapDetails.getHandle()) {
                return curMapInfo;
            }
            else if (curMapDetails.equals(sigMapDetails))
            {
                return curMapInfo;
            }

        }
        return null;
    }

    /**
     * Returns the cached instance rather than the argument, so callers can read its condition and
     * update its details.
     */
    private SigMapInfo findMapInfoByInfo(final MapInfo mapInfo) {
        if (mapInfos == null || mapInfos.isEmpty()) {
            return null;
        }

        for (final SigMapInfo curMapInfo : mapInfos) {
            // Matching depends on SigMapInfo equality with a plain MapInfo argument, the same
            // equality that createDetailsMap uses to remove duplicates.
            if (curMapInfo.equals(mapInfo)) {
                return curMapInfo;
            }
        }
        return null;
    }
}
