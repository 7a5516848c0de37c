/*
 * Adapts the map update manager to the MapManagementTask interface. Client requests such as
 * download, install, uninstall, rollback, cancel and automatic-update setup are checked and
 * forwarded to the manager. The manager's events come back into this same object and are fanned
 * out as one posted notification per registered client listener. Each listener kind has its own
 * ListenerSet, status listeners are grouped per region in a concurrent map, and fetched-update
 * query results are posted under the lock token. Events flow only after initialize registers with
 * the manager. release unhooks from the manager, cancels queued notifications and empties every
 * set.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapUpdateManager;
import com.obsatro.navui.sigtaskkit.managers.MapUpdateTestManager;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigAutomaticUpdateConfiguration;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.sigtaskkit.utils.MscFormattingUtils;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapRollbackListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements both the client interface and the manager's listener interfaces, so this one object
 * is what initialize registers with the manager for every event kind.
 */
public class SigMapManagementTask extends SigTask
implements MapUpdateManager.MapUpdateStatusListener, MapManagementTask, MapManagementTask.AutomaticUpdateDownloadListener, MapManagementTask.AutomaticUpdateRegionsChangedListener,
MapManagementTask.BasicMapRegionInfoListener, MapManagementTask.MapRegionsListener, MapManagementTask$MapRollbackListener, MapManagementTask.MapUninstallationProgressListener,
MapManagementTask.MapUpdateDownloadProgressListener, MapManagementTask.MapUpdateInstallationProgressListener {

    /**
     * Fetched from the context once. It is the target of every forwarded request and the source of
     * the current-state snapshots replayed to new listeners.
     */
    private final MapUpdateManager mapUpdateManager;

    /**
     * One set per client listener kind. Each manager callback iterates the matching set, and every
     * notification it posts carries that same set.
     */
    private final ListenerSet<MapManagementTask.BasicMapRegionInfoListener> basicMapRegionInfoListeners = new ListenerSet<MapManagementTask.BasicMapRegionInfoListener>();

    private final ListenerSet<MapManagementTask.MapRegionsListener> mapRegionsListeners = new ListenerSet<MapManagementTask.MapRegionsListener>();

    private final ListenerSet<MapManagementTask.MapUpdateDownloadProgressListener> mapUpdateDownloadProgressListeners = new ListenerSet<MapManagementTask.MapUpdateDownloadProgressListener>();

    private final ListenerSet<MapManagementTask.MapUpdateInstallationProgressListener> mapUpdateInstallationProgressListeners = new ListenerSet<MapManagementTask.MapUpdateInstallationProgressListener>();

    private final ListenerSet<MapManagementTask.MapUninstallationProgressListener> mapUninstallationProgressListeners = new ListenerSet<MapManagementTask.MapUninstallationProgressListener>();

    private final ListenerSet<MapManagementTask$MapRollbackListener> mapRollbackListeners = new ListenerSet<MapManagementTask$MapRollbackListener>();

    private final ListenerSet<MapManagementTask.AutomaticUpdateRegionsChangedListener> automaticUpdateRegionsListeners = new ListenerSet<MapManagementTask.AutomaticUpdateRegionsChangedListener>();

    private final ListenerSet<MapManagementTask.AutomaticUpdateDownloadListener> automaticUpdateDownloadListeners = new ListenerSet<MapManagementTask.AutomaticUpdateDownloadListener>();

    /**
     * Status listeners keyed by region. A region's set is created on the first add and removed
     * once it is empty, so onMapUpdateStatusChanged posts only for regions that have at least one
     * listener.
     */
    private final ConcurrentHashMap<MapRegion, ListenerSet<MapManagementTask.MapUpdateStatusListener>> statusListenersByRegion = new ConcurrentHashMap<MapRegion, ListenerSet<MapManagementTask.MapUpdateStatusListener>>();

    /**
     * Used only by the debug test-source methods.
     */
    private final MapUpdateTestManager mapUpdateTestManager;

    /** Token under which query results are posted and cancelled. */
    final Object lock = new Object();

    public SigMapManagementTask(final SigTaskContext context) {
        // Both managers are looked up here. Listener registration with the manager waits until
        // initialize.
        super(context);
        this.mapUpdateManager = context.getManager(MapUpdateManager.class);
        this.mapUpdateTestManager = context.getManager(MapUpdateTestManager.class);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.MapManagementTask";
    }

    @Override
    void initialize() {
        this.mapUpdateManager.addMapUpdateProgressListener(this);
        this.mapUpdateManager.addInstalledMapRegionsListener(this);
        this.mapUpdateManager.addBasicMapRegionInfoListener(this);
        this.mapUpdateManager.addMapUpdateInstallationProgressListener(this);
        this.mapUpdateManager.addMapUninstallationProgressListener(this);
        this.mapUpdateManager.addMapRollbackListener(this);
        this.mapUpdateManager.addAutomaticUpdateRegionsListener(this);
        this.mapUpdateManager.addAutomaticUpdateDownloadListener(this);
        this.mapUpdateManager.addMapRegionStatusListener(this);
    }

    @Override
    public void release() {
        // The base release runs first. Unhooking from the manager comes next, so that events stop
        // reaching this object before the cancel pass below.
        super.release();

        mapUpdateManager.removeMapUpdateProgressListener(this);
        mapUpdateManager.removeInstalledMapRegionsListener(this);
        mapUpdateManager.removeBasicMapRegionInfoListener(this);
        mapUpdateManager.removeMapUpdateInstallationProgressListener(this);
        mapUpdateManager.removeMapUninstallationProgressListener(this);
        mapUpdateManager.removeMapRollbackListener(this);
        mapUpdateManager.removeAutomaticUpdateRegionsListener(this);
        mapUpdateManager.removeAutomaticUpdateDownloadListener(this);
        mapUpdateManager.removeMapRegionStatusListener(this);

        // For each set, queued callbacks are cancelled and then the set is emptied. Emptying alone
        // would not stop notifications already posted, because each one holds its listener
        // directly.
        cancelCallbacks(basicMapRegionInfoListeners);
        basicMapRegionInfoListeners.clear();
        cancelCallbacks(mapRegionsListeners);
        mapRegionsListeners.clear();
        cancelCallbacks(mapUpdateDownloadProgressListeners);
        mapUpdateDownloadProgressListeners.clear();
        cancelCallbacks(mapUpdateInstallationProgressListeners);
        mapUpdateInstallationProgressListeners.clear();
        cancelCallbacks(mapUninstallationProgressListeners);
        mapUninstallationProgressListeners.clear();
        cancelCallbacks(mapRollbackListeners);
        mapRollbackListeners.clear();
        cancelCallbacks(automaticUpdateRegionsListeners);
        automaticUpdateRegionsListeners.clear();
        cancelCallbacks(automaticUpdateDownloadListeners);
        automaticUpdateDownloadListeners.clear();
        // The per-region status sets are handled like the other sets: cancel, then clear the whole
        // map.
        cancelCallbacks(statusListenersByRegion);
        statusListenersByRegion.clear();
        // Drops any fetched-update result still waiting to run.
        cancelCallbacks(lock);
    }

    // -- MapUpdateStatusListener methods

    @Override
    public void addMapUpdateInfoStatusListener(final MapRegion mapRegion, final MapManagementTask.MapUpdateStatusListener listener) {
        // Lookup-or-create runs under the map's monitor, the same one
        // removeMapUpdateInfoStatusListener holds. This keeps an add from landing in a set that a
        // concurrent removal is detaching from the map.
        synchronized (statusListenersByRegion) {
            ListenerSet<MapManagementTask.MapUpdateStatusListener> listenerSet = statusListenersByRegion.get(mapRegion);
            if (listenerSet == null) {
                listenerSet = new ListenerSet<MapManagementTask.MapUpdateStatusListener>();
                // If another set is already mapped, putIfAbsent returns it and that set is used,
                // so all listeners for one region share a single set.
                final ListenerSet<MapManagementTask.MapUpdateStatusListener> existing =
                        statusListenersByRegion.putIfAbsent(mapRegion, listenerSet);
                if (existing != null) {
                    listenerSet = existing;
                }
            }
            listenerSet.addListener(listener);
        }
    }

    @Override
    public void removeMapUpdateInfoStatusListener(final MapRegion mapRegion, final MapManagementTask.MapUpdateStatusListener listener) {
        // Removes the listener. If the region's set is then empty, the mapping goes too, and later
        // status changes for that region post nothing.
        synchronized (statusListenersByRegion) {
            final ListenerSet<MapManagementTask.MapUpdateStatusListener> listenerSet = statusListenersByRegion.get(mapRegion);
            if (listenerSet != null) {
                listenerSet.removeListener(listener);
                if (listenerSet.isEmpty()) {
                    statusListenersByRegion.remove(mapRegion);
                }
            }
        }
        // Done outside the lock. Status notifications already posted for this listener stay queued
        // unless they are cancelled here.
        cancelCallbacks(listener);
    }

    // -- MapUpdateDownloadProgressListener methods

    @Override
    public void addMapDownloadProgressListener(final MapManagementTask.MapUpdateDownloadProgressListener listener) {
        // Registers first, then replays the manager's current per-region progress to this listener
        // only. For example, progresses {A=40, B=75} post two progress notifications, one per
        // region, in the map's iteration order. If the map is empty, nothing is replayed.
        mapUpdateDownloadProgressListeners.addListener(listener);

        final Map<MapRegion, Integer> mapUpdateProgresses = mapUpdateManager.getMapUpdateDownloadProgresses();
        for (Map.Entry<MapRegion, Integer> entry : mapUpdateProgresses.entrySet()) {
            postCallback(new SigMapManagementTask$MapUpdateDownloadProgressNotification(listener, entry.getKey(), entry.getValue(), mapUpdateDownloadProgressListeners));
        }
    }

    @Override
    public void removeMapDownloadProgressListener(final MapManagementTask.MapUpdateDownloadProgressListener listener) {
        mapUpdateDownloadProgressListeners.removeListener(listener);
        // Leaving the set stops future fan-out, and cancelCallbacks drops the notifications
        // already queued for this listener.
        cancelCallbacks(listener);
    }

    @Override
    public void downloadMapUpdate(final MapUpdateInfo mapUpdate) {
        // Rejects null, then goes to the manager as a one-element batch.
        ComparisonUtil.checkNotNull(mapUpdate, "mapUpdate");
        mapUpdateManager.downloadMapUpdates(Collections.singletonList(mapUpdate));
    }

    @Override
    public void downloadMultipleMapUpdates(final List<MapUpdateInfo> mapUpdates) {
        ComparisonUtil.checkNotNull(mapUpdates, "mapUpdate");
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("downloadMultipleMapUpdates(").append(mapUpdates).append(")");
        }
        // Only the list itself is null-checked. Its elements reach the manager unchecked.
        mapUpdateManager.downloadMapUpdates(mapUpdates);
    }

    // -- MapRegionsListener methods

    @Override
    public void addInstalledMapsChangedListener(final MapManagementTask.MapRegionsListener listener) {
        mapRegionsListeners.addListener(listener);
        // A null snapshot means nothing is known yet. No replay is posted, and the listener waits
        // for the next onInstalledMapsRetrieved. Otherwise the snapshot is replayed with a null
        // error.
        final CategorizedMapRegions mapRegions = mapUpdateManager.getInstalledMaps();
        if (mapRegions != null) {
            postCallback(new SigMapManagementTask$InstalledMapRegionsNotification(listener, mapRegions, mapRegionsListeners, null));
        }
    }

    @Override
    public void removeInstalledMapsChangedListener(final MapManagementTask.MapRegionsListener listener) {
        mapRegionsListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    // -- BasicMapRegionInfoListener methods

    @Override
    public void addBasicMapRegionInfoListener(final MapManagementTask.BasicMapRegionInfoListener listener) {
        basicMapRegionInfoListeners.addListener(listener);
        // Basic info comes from the same installed-maps snapshot, split into installed,
        // not-installed and region-set lists. A null snapshot skips the replay here as well.
        final CategorizedMapRegions mapRegions = mapUpdateManager.getInstalledMaps();
        if (mapRegions != null) {
            postCallback(new SigMapManagementTask$BasicMapRegionInfoNotification(listener, basicMapRegionInfoListeners,
                    mapRegions.getMapRegionsInstalled(), mapRegions.getMapRegionsNotInstalled(),
                    mapRegions.getMapRegionSets()));
        }
    }

    @Override
    public void removeBasicMapRegionInfoListener(final MapManagementTask.BasicMapRegionInfoListener listener) {
        basicMapRegionInfoListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public void debugSetupTestUpdateSource(final String testUpdateSource) {
        // Test sources are added to and cleared from the test manager. debugResetUpdateSource
        // instead sets the source directly on the update manager.
        mapUpdateTestManager.addTestUpdateSource(testUpdateSource);
    }

    @Override
    public void debugResetUpdateSource(final String testUpdateSource) {
        mapUpdateManager.setMapUpdateSource(testUpdateSource);
    }

    @Override
    public void debugClearTestUpdateSources() {
        mapUpdateTestManager.clearTestUpdateSources();
    }

    // -- MapUpdateInstallationProgressListener methods

    @Override
    public void addMapInstallationProgressListener(final MapManagementTask.MapUpdateInstallationProgressListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addMapInstallationProgressListener: ").append(listener);
        }
        // Unlike download progress, installation listeners get no replay of current state when
        // they register.
        mapUpdateInstallationProgressListeners.addListener(listener);
    }

    @Override
    public void removeMapInstallationProgressListener(final MapManagementTask.MapUpdateInstallationProgressListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeMapInstallationProgressListener: ").append(listener);
        }
        mapUpdateInstallationProgressListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public void installMapUpdate(final MapUpdateInfo mapUpdate) {
        ComparisonUtil.checkNotNull(mapUpdate, "mapUpdate");
        // A single update goes through installMultipleUpdates, so both entry points share the same
        // logging and queuing.
        installMultipleUpdates(Collections.singletonList(mapUpdate));
    }

    @Override
    public void installMultipleUpdates(final List<MapUpdateInfo> mapUpdates) {
        ComparisonUtil.checkNotNull(mapUpdates, "mapUpdates");
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("installMultipleUpdates(").append(mapUpdates).append(")");
        }
        // Installation is queued in the manager. Progress and results return through the
        // installation callbacks further down.
        mapUpdateManager.queueMapUpdateInstallation(mapUpdates);
    }

    // -- Generic

    private void cancelUpdate(final MapUpdateInfo update) {
        // A region may have no pending update or deletion, and null is skipped. A non-null value
        // must be a SigMapUpdateInfo, or the cast throws ClassCastException.
        if (null != update) {
            mapUpdateManager.cancelMapUpdate((SigMapUpdateInfo) update);
        }
    }

    @Override
    public void cancelMapUpdate(final MapRegion mapRegion) {
        ComparisonUtil.checkNotNull(mapRegion, "mapRegion");

        // Only SigMapRegion instances are accepted. Any other MapRegion implementation raises
        // IllegalArgumentException before anything is cancelled.
        if (!(mapRegion instanceof SigMapRegion)) {
            throw new IllegalArgumentException("mapRegion");
        }

        // The region's pending update and pending deletion are each cancelled if present. A region
        // that has both results in two manager cancel calls.
        cancelUpdate(mapRegion.getMapUpdateInfo());

        cancelUpdate(mapRegion.getMapDeleteInfo());
    }

    // -- MapUninstallationProgressListener methods

    @Override
    public void addMapUninstallationProgressListener(final MapManagementTask.MapUninstallationProgressListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addMapUninstallationProgressListener: ").append(listener);
        }
        // No replay on registration; the listener sees only events raised afterwards.
        mapUninstallationProgressListeners.addListener(listener);
    }

    @Override
    public void removeMapUninstallationProgressListener(final MapManagementTask.MapUninstallationProgressListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeMapUninstallationProgressListener: ").append(listener);
        }
        mapUninstallationProgressListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public void uninstallMapRegions(final List<MapRegion> mapRegions) {
        ComparisonUtil.checkNotNull(mapRegions, "mapRegions");
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            // The region string is built only when logging is on.
            final String mapRegionString = MscFormattingUtils.getRegionStringFromCollection(mapRegions);
            getMSCTag();
            new StringBuilder("uninstallMapRegions(").append(mapRegionString).append(")");
        }
        // Uninstallations are queued in the manager, and their progress and results come back
        // through the uninstallation callbacks below.
        mapUpdateManager.queueMapUninstallation(mapRegions);
    }

    // -- MapRollbackListener methods

    @Override
    public void addMapRollbackListener(final MapManagementTask$MapRollbackListener listener) {
        // Rollback listeners get no replay either.
        mapRollbackListeners.addListener(listener);
    }

    @Override
    public void removeMapRollbackListener(final MapManagementTask$MapRollbackListener listener) {
        mapRollbackListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public void rollbackMap() {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
        }
        // Starts the rollback in the manager with no arguments. This task only relays the rollback
        // events it receives afterwards.
        mapUpdateManager.rollbackMap();
    }

    // -- MapUninstallationProgressListener callbacks

    @Override
    public void onMapUninstallationProgress(final MapRegion mapRegion, final int progressPercent) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapUninstallationProgress(").append(mapRegion.getName()).append(",")
                    .append(progressPercent).append(")");
        }
        // Posts one notification per listener, each bound to its own listener, so removing one
        // listener can cancel only that listener's pending copies.
        for (final MapManagementTask.MapUninstallationProgressListener listener : mapUninstallationProgressListeners) {
            postCallback(new SigMapManagementTask$MapUninstallationProgressNotification(listener, mapRegion, progressPercent, mapUninstallationProgressListeners));
        }
    }

    @Override
    public void onMapUninstallationComplete(final MapRegion mapRegion) {
        // The same per-listener posting, without the sequence-chart step.
        for (final MapManagementTask.MapUninstallationProgressListener listener : mapUninstallationProgressListeners) {
            postCallback(new SigMapManagementTask$MapUninstallationCompletedNotification(listener, mapRegion, mapUninstallationProgressListeners));
        }
    }

    @Override
    public void onMapUninstallationFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapUninstallationFailed(").append(mapRegion.getName()).append(",").append(mapUpdateError).append(")");
        }
        for (final MapManagementTask.MapUninstallationProgressListener listener : mapUninstallationProgressListeners) {
            // The error is forwarded unchanged to every listener.
            postCallback(new SigMapManagementTask$MapUninstallationFailedNotification(listener, mapRegion, mapUpdateError, mapUninstallationProgressListeners));
        }
    }

    @Override
    public void onAllQueuedUninstallationsCompleted(final List<MapRegion> mapRegions) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            final String mapRegionString = MscFormattingUtils.getRegionStringFromCollection(mapRegions);
            getMSCTag();
            new StringBuilder("onAllQueuedUninstallationsCompleted(").append(mapRegionString).append(")");
        }
        for (final MapManagementTask.MapUninstallationProgressListener listener : mapUninstallationProgressListeners) {
            // The list is shared by reference among all posted notifications.
            postCallback(new SigMapManagementTask$MapAllQueuedUninstallationsCompletedNotification(listener, mapRegions, mapUninstallationProgressListeners));
        }
    }

    @Override
    public void onMapUninstallationCancelled(final MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapUninstallationCancelled(").append(mapRegion.getName()).append(")");
        }
        for (final MapManagementTask.MapUninstallationProgressListener listener : mapUninstallationProgressListeners) {
            // The cancelled and cancel-failed events share one notification class. A null error
            // here selects onMapUninstallationCancelled when it runs.
            postCallback(new SigMapManagementTask$MapUninstallationCancelledNotification(listener, mapRegion, null, mapUninstallationProgressListeners));
        }
    }

    @Override
    public void onMapUninstallationCancelFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapUninstallationCancelFailed(").append(mapRegion.getName()).append(",").append(mapUpdateError)
                    .append(")");
        }
        for (final MapManagementTask.MapUninstallationProgressListener listener : mapUninstallationProgressListeners) {
            // A non-null error selects onMapUninstallationCancelFailed. A null error arriving here
            // would be delivered as a plain cancellation.
            postCallback(new SigMapManagementTask$MapUninstallationCancelledNotification(listener, mapRegion, mapUpdateError, mapUninstallationProgressListeners));
        }
    }

    // -- Generic

    @Override
    public void queryFetchedUpdates(final MapManagementTask.QueryFetchedUpdatesListener listener, final List<? extends MapRegion> mapRegions) {
        // Each query gets its own bridge object. The manager calls it back, and it then posts the
        // result under lock. The raw List cast passes the wildcard-typed list to the manager
        // unchanged.
        mapUpdateManager.queryFetchedUpdates(new SigMapManagementTask$QueryFetchedUpdatesNotification(this, listener), (List) mapRegions);
    }

    // -- MapUpdateManager.MapUpdateStatusListener methods

    @Override
    public void onMapUpdateStatusChanged(final MapRegion mapRegion, final MapUpdateInfo mapUpdateInfo) {
        // Read without taking the map's monitor, which ConcurrentHashMap permits alongside
        // concurrent updates. A region with no set is ignored.
        final ListenerSet<MapManagementTask.MapUpdateStatusListener> mapUpdateStatusListeners =
                statusListenersByRegion.get(mapRegion);
        if (mapUpdateStatusListeners != null) {
            for (final MapManagementTask.MapUpdateStatusListener listener : mapUpdateStatusListeners) {
                // The region is not forwarded. Each listener receives only the update info,
                // because it registered for that region.
                postCallback(new SigMapManagementTask$MapUpdateStatusChangedNotification(listener, mapUpdateInfo, mapUpdateStatusListeners));
            }
        }
    }

    @Override
    public void onMapUpdateDownloadProgress(final MapRegion mapRegion, final int progressPercent) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapUpdateDownloadProgress(").append(mapRegion.getName()).append(",").append(progressPercent).append(")");
        }
        for (final MapManagementTask.MapUpdateDownloadProgressListener listener : mapUpdateDownloadProgressListeners) {
            // progressPercent is passed through without a range check.
            postCallback(new SigMapManagementTask$MapUpdateDownloadProgressNotification(listener, mapRegion, progressPercent, mapUpdateDownloadProgressListeners));
        }
    }

    @Override
    public void onMapDownloadComplete(final MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapDownloadComplete(").append(mapRegion.getName()).append(")");
        }
        for (final MapManagementTask.MapUpdateDownloadProgressListener listener : mapUpdateDownloadProgressListeners) {
            // One completion notification per download progress listener.
            postCallback(new SigMapManagementTask$MapUpdateDownloadCompletedNotification(listener, mapRegion, mapUpdateDownloadProgressListeners));
        }
    }

    @Override
    public void onMapDownloadQueued(final MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapDownloadQueued(").append(mapRegion.getName()).append(")");
        }
        for (final MapManagementTask.MapUpdateDownloadProgressListener listener : mapUpdateDownloadProgressListeners) {
            // Queued events go to the same download progress listeners as progress and completion
            // events.
            postCallback(new SigMapManagementTask$MapUpdateDownloadQueuedNotification(listener, mapRegion, mapUpdateDownloadProgressListeners));
        }
    }

    @Override
    public void onMapDownloadFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapDownloadFailed(").append(mapRegion.getName()).append(",").append(mapUpdateError).append(")");
        }
        for (final MapManagementTask.MapUpdateDownloadProgressListener listener : mapUpdateDownloadProgressListeners) {
            // The error reaches every listener unchanged.
            postCallback(new SigMapManagementTask$MapUpdateDownloadFailedNotification(listener, mapRegion, mapUpdateError, mapUpdateDownloadProgressListeners));
        }
    }

    @Override
    public void onAllQueuedDownloadsCompleted(final List<MapRegion> mapRegions) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            final String mapRegionString = MscFormattingUtils.getRegionStringFromCollection(mapRegions);
            getMSCTag();
            new StringBuilder("onMapUpdateDownloadProgress(").append(mapRegionString).append(")");
        }
        for (final MapManagementTask.MapUpdateDownloadProgressListener listener : mapUpdateDownloadProgressListeners) {
            // Each listener gets the same list object.
            postCallback(new SigMapManagementTask$MapUpdateAllDownloadsCompletedNotification(listener, mapRegions, mapUpdateDownloadProgressListeners));
        }
    }

    @Override
    public void onMapDownloadCancelled(final MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapDownloadCancelled(").append(mapRegion.getName()).append(")");
        }
        for (final MapManagementTask.MapUpdateDownloadProgressListener listener : mapUpdateDownloadProgressListeners) {
            // A null error makes the shared cancel notification call onMapDownloadCancelled.
            postCallback(new SigMapManagementTask$MapUpdateDownloadCancelledNotification(listener, mapRegion, null, mapUpdateDownloadProgressListeners));
        }
    }

    @Override
    public void onMapDownloadCancelFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapDownloadCancelFailed(").append(mapRegion.getName()).append(",").append(mapUpdateError).append(")");
        }
        for (final MapManagementTask.MapUpdateDownloadProgressListener listener : mapUpdateDownloadProgressListeners) {
            // A non-null error makes it call onMapDownloadCancelFailed instead.
            postCallback(new SigMapManagementTask$MapUpdateDownloadCancelledNotification(listener, mapRegion, mapUpdateError, mapUpdateDownloadProgressListeners));
        }
    }

    @Override
    public void onInstalledMapsRetrieved(final CategorizedMapRegions mapRegions, final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onInstalledMapsRetrieved(").append(mapUpdateError).append(")");
        }
        for (final MapManagementTask.MapRegionsListener listener : mapRegionsListeners) {
            // Forwards the snapshot and the error together. Unlike the registration replay, the
            // error may be non-null, and the regions are forwarded without a null check.
            postCallback(new SigMapManagementTask$InstalledMapRegionsNotification(listener, mapRegions, mapRegionsListeners, mapUpdateError));
        }
    }

    @Override
    public void onBasicMapRegionInfo(final List<MapRegion> mapRegionsInstalled,
            final List<MapRegion> mapRegionsNotInstalled, final List<MapRegionSet> mapRegionSets) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            // When logging is on, all three lists must be non-null, because their sizes are read.
            new StringBuilder("onBasicMapRegionInfo(").append(mapRegionsInstalled.size()).append(", ")
                    .append(mapRegionsNotInstalled.size()).append(", ").append(mapRegionSets.size()).append(")");
        }
        for (final MapManagementTask.BasicMapRegionInfoListener listener : basicMapRegionInfoListeners) {
            // The three lists are forwarded in installed, not-installed, sets order.
            postCallback(new SigMapManagementTask$BasicMapRegionInfoNotification(listener, basicMapRegionInfoListeners, mapRegionsInstalled, mapRegionsNotInstalled, mapRegionSets));
        }
    }

    @Override
    public void onMapUpdateInstallationProgress(final MapRegion mapRegion, final int progress) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            // The log line tolerates a null region, and the region is forwarded as given.
            new StringBuilder("onMapUpdateInstallationProgress(").append(mapRegion == null ? "null" : mapRegion.getName())
                    .append(",").append(progress).append(")");
        }
        for (final MapManagementTask.MapUpdateInstallationProgressListener listener : mapUpdateInstallationProgressListeners) {
            // The same progress value goes to every installation listener.
            postCallback(new SigMapManagementTask$MapUpdateInstallationProgressNotification(listener, mapRegion, progress, mapUpdateInstallationProgressListeners));
        }
    }

    @Override
    public void onMapInstallationComplete(final MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapInstallationComplete(").append(mapRegion.getName()).append(")");
        }
        for (final MapManagementTask.MapUpdateInstallationProgressListener listener : mapUpdateInstallationProgressListeners) {
            // One completion notification per installation listener.
            postCallback(new SigMapManagementTask$MapUpdateInstallationCompletedNotification(listener, mapRegion, mapUpdateInstallationProgressListeners));
        }
    }

    @Override
    public void onMapInstallationFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapInstallationFailed(").append(mapRegion.getName()).append(",").append(mapUpdateError).append(")");
        }
        for (final MapManagementTask.MapUpdateInstallationProgressListener listener : mapUpdateInstallationProgressListeners) {
            // The error is forwarded unchanged.
            postCallback(new SigMapManagementTask$MapUpdateInstallationFailedNotification(listener, mapRegion, mapUpdateError, mapUpdateInstallationProgressListeners));
        }
    }

    @Override
    public void onAllQueuedInstallationsCompleted(final List<MapRegion> mapRegionsInstalled,
            final List<MapRegion> mapRegionsUpdated) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            final StringBuilder mapRegionStringBuilder = new StringBuilder();
            mapRegionStringBuilder.append("installed=(");
            // In the log text, an empty list is written as null instead of as an empty region
            // string.
            if (mapRegionsInstalled.isEmpty()) {
                mapRegionStringBuilder.append("null");
            } else {
                mapRegionStringBuilder.append(MscFormattingUtils.getRegionStringFromCollection(mapRegionsInstalled));
            }
            mapRegionStringBuilder.append("),updated=(");
            if (mapRegionsUpdated.isEmpty()) {
                mapRegionStringBuilder.append("null)");
            } else {
                mapRegionStringBuilder.append(MscFormattingUtils.getRegionStringFromCollection(mapRegionsUpdated)).append(")");
            }
            getMSCTag();
            new StringBuilder("onAllQueuedInstallationsCompleted(").append(mapRegionStringBuilder.toString()).append(")");
        }
        for (final MapManagementTask.MapUpdateInstallationProgressListener listener : mapUpdateInstallationProgressListeners) {
            // Both lists are forwarded by reference to every listener, installed first.
            postCallback(new SigMapManagementTask$MapUpdateAllQueuedInstallationsCompletedNotification(listener, mapRegionsInstalled, mapRegionsUpdated, mapUpdateInstallationProgressListeners));
        }
    }

    @Override
    public void onMapInstallationCancelled(final MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapInstallationCancelled(").append(mapRegion.getName()).append(")");
        }
        for (final MapManagementTask.MapUpdateInstallationProgressListener listener : mapUpdateInstallationProgressListeners) {
            // A null error makes the shared notification call onMapInstallationCancelled.
            postCallback(new SigMapManagementTask$MapUpdateInstallationCancelledNotification(listener, mapRegion, null, mapUpdateInstallationProgressListeners));
        }
    }

    @Override
    public void onMapInstallationCancelFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onMapInstallationCancelFailed(").append(mapRegion == null ? "null" : mapRegion.getName())
                    .append(", ").append(mapUpdateError).append(")");
        }
        for (final MapManagementTask.MapUpdateInstallationProgressListener listener : mapUpdateInstallationProgressListeners) {
            // A non-null error makes it call onMapInstallationCancelFailed.
            postCallback(new SigMapManagementTask$MapUpdateInstallationCancelledNotification(listener, mapRegion, mapUpdateError, mapUpdateInstallationProgressListeners));
        }
    }

    // -- MapRollbackListener callbacks

    @Override
    public void onRollbackProgress(final int currentProgress, final int max) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onRollbackProgress(").append(currentProgress).append(",").append(max).append(")");
        }
        for (final MapManagementTask$MapRollbackListener listener : mapRollbackListeners) {
            // Both counters are forwarded unchanged. This task does not compare current with max.
            postCallback(new SigMapManagementTask$MapRollbackProgressNotification(listener, currentProgress, max, mapRollbackListeners));
        }
    }

    @Override
    public void onRollbackCompleted(final int currentProgress, final int max) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onRollbackCompleted(").append(currentProgress).append(",").append(max).append(")");
        }
        for (final MapManagementTask$MapRollbackListener listener : mapRollbackListeners) {
            // Completion carries the same two counters as progress.
            postCallback(new SigMapManagementTask$MapRollbackCompletedNotification(listener, currentProgress, max, mapRollbackListeners));
        }
    }

    // -- Automatic update regions

    @Override
    public MapManagementTask.AutomaticUpdateConfiguration createAutomaticUpdateConfiguration(
            final MapRegion mapRegion, final EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> settings) {
        // The region is cast to SigMapRegion, so any other MapRegion type throws
        // ClassCastException. Settings are passed as given.
        return new SigAutomaticUpdateConfiguration((SigMapRegion) mapRegion, settings);
    }

    @Override
    public void setAutomaticUpdateRegions(final List<MapManagementTask.AutomaticUpdateConfiguration> mapRegionConfigurations) {
        // Only the list itself is null-checked. Its entries go to the manager unchecked.
        ComparisonUtil.checkNotNull(mapRegionConfigurations, "mapRegionConfigurations");
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("setAutomaticUpdateRegions(").append(mapRegionConfigurations.size()).append(")");
        }
        mapUpdateManager.setAutomaticUpdateRegionConfigurations(mapRegionConfigurations);
    }

    @Override
    public void addAutomaticUpdateRegionsChangedListener(final MapManagementTask.AutomaticUpdateRegionsChangedListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addAutomaticUpdateRegionsChangedListener: ").append(listener);
        }
        automaticUpdateRegionsListeners.addListener(listener);

        final Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> configurations = mapUpdateManager.getAutomaticUpdateRegionConfigurations();
        // Unlike the installed-maps replay, this one is posted without a null check, so a new
        // listener always gets one initial onAutomaticUpdateRegionsChanged.
        postCallback(new SigMapManagementTask$AutomaticUpdateRegionsNotification(listener, configurations, automaticUpdateRegionsListeners));
    }

    @Override
    public void removeAutomaticUpdateRegionsChangedListener(final MapManagementTask.AutomaticUpdateRegionsChangedListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeAutomaticUpdateRegionsChangedListener: ").append(listener);
        }
        automaticUpdateRegionsListeners.removeListener(listener);
        // Drops queued change and set notifications for this listener, since both kinds are posted
        // from this one set.
        cancelCallbacks(listener);
    }

    @Override
    public void onAutomaticUpdateRegionsChanged(final Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> configurations) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
        }
        for (final MapManagementTask.AutomaticUpdateRegionsChangedListener listener : automaticUpdateRegionsListeners) {
            // The same configurations map object is shared by every posted notification.
            postCallback(new SigMapManagementTask$AutomaticUpdateRegionsNotification(listener, configurations, automaticUpdateRegionsListeners));
        }
    }

    @Override
    public void onAutomaticUpdateRegionsSet(final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("onAutomaticUpdateRegionsSet: ").append(mapUpdateError);
        }
        for (final MapManagementTask.AutomaticUpdateRegionsChangedListener listener : automaticUpdateRegionsListeners) {
            // Change events and set events use the same listener set, so a listener registered for
            // changes also receives onAutomaticUpdateRegionsSet.
            postCallback(new SigMapManagementTask$AutomaticUpdateRegionsSetNotification(listener, mapUpdateError, automaticUpdateRegionsListeners));
        }
    }

    // -- AutomaticUpdateDownloadListener methods

    @Override
    public void addAutomaticUpdateDownloadListener(final MapManagementTask.AutomaticUpdateDownloadListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addAutomaticUpdateDownloadListener: ").append(listener);
        }
        // No replay on registration.
        automaticUpdateDownloadListeners.addListener(listener);
    }

    @Override
    public void removeAutomaticUpdateDownloadListener(final MapManagementTask.AutomaticUpdateDownloadListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeAutomaticUpdateDownloadListener: ").append(listener);
        }
        automaticUpdateDownloadListeners.removeListener(listener);
        // Cancels every queued automatic-download notification for this listener.
        cancelCallbacks(listener);
    }

    @Override
    public void onAutomaticUpdateAllDownloadsComplete(final List<MapRegion> mapRegions) {
        for (final MapManagementTask.AutomaticUpdateDownloadListener listener : automaticUpdateDownloadListeners) {
            // Automatic download events are posted without logging, one per listener.
            postCallback(new SigMapManagementTask$AutomaticUpdateDownloadAllCompleteNotification(listener, mapRegions, automaticUpdateDownloadListeners));
        }
    }

    @Override
    public void onAutomaticUpdateDownloadComplete(final MapRegion mapRegion) {
        for (final MapManagementTask.AutomaticUpdateDownloadListener listener : automaticUpdateDownloadListeners) {
            postCallback(new SigMapManagementTask$AutomaticUpdateDownloadCompleteNotification(listener, automaticUpdateDownloadListeners, mapRegion));
        }
    }

    @Override
    public void onAutomaticUpdateDownloadProgress(final MapRegion mapRegion, final int progressPercent) {
        for (final MapManagementTask.AutomaticUpdateDownloadListener listener : automaticUpdateDownloadListeners) {
            // Progress is forwarded unchanged.
            postCallback(new SigMapManagementTask$AutomaticUpdateDownloadProgressNotification(listener, automaticUpdateDownloadListeners, mapRegion, progressPercent));
        }
    }

    @Override
    public void onAutomaticUpdateDownloadFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
        for (final MapManagementTask.AutomaticUpdateDownloadListener listener : automaticUpdateDownloadListeners) {
            // The error reaches every listener as given.
            postCallback(new SigMapManagementTask$AutomaticUpdateDownloadFailedNotification(listener, automaticUpdateDownloadListeners, mapRegion, mapUpdateError));
        }
    }

    @Override
    public CategorizedMapRegions getInstalledMaps() {
        // Returns the manager's snapshot directly, without a posted callback. It may be null,
        // which is the same case in which registration skips its replay.
        return mapUpdateManager.getInstalledMaps();
    }

}
