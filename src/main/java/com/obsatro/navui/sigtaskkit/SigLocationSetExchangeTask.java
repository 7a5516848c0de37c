/*
 * Links a location-set exchange manager with client listeners. Client calls to exportTracks and
 * importTracks are validated and handed to the manager, and the manager reports outcomes back
 * through the internal listener methods here. Each report fans out as one notification object per
 * registered listener, and that object is posted, so the client listener is called later rather
 * than inside the manager's call. The task registers itself with the manager in initialize and
 * detaches in release, and it keeps export and import listeners in two separate sets.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.LocationSetExchangeManager;
import com.obsatro.navui.sigtaskkit.managers.LocationSetExchangeManager$InternalExportListener;
import com.obsatro.navui.sigtaskkit.managers.LocationSetExchangeManager$InternalImportListener;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$ExportResult;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$RouteFormat;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * {@link LocationSetExchangeTask} implementation that forwards the export and import events of the
 * {@link LocationSetExchangeManager} to the registered listeners.
 */
public class SigLocationSetExchangeTask extends SigTask implements LocationSetExchangeManager$InternalExportListener, LocationSetExchangeManager$InternalImportListener, LocationSetExchangeTask {

    /**
     * Taken from the task context in the constructor; this task both sends requests to it and
     * receives its events.
     */
    private final LocationSetExchangeManager locationSetManager;
    private final ListenerSet<LocationSetExchangeTask.ExportListener> exportListeners = new ListenerSet<LocationSetExchangeTask.ExportListener>();
    private final ListenerSet<LocationSetExchangeTask.ImportListener> importListeners = new ListenerSet<LocationSetExchangeTask.ImportListener>();

    /**
     * Only fetches the manager; the task does not register with it until initialize runs.
     */
    public SigLocationSetExchangeTask(SigTaskContext context) {
        super(context);
        locationSetManager = context.getManager(LocationSetExchangeManager.class);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.LocationSetExchangeTask";
    }

    @Override
    void initialize() {
        // One object is registered for both event kinds, because it implements both internal
        // listener interfaces.
        locationSetManager.addExportListener(this);
        locationSetManager.addImportListener(this);
    }

    /**
     * The superclass is released first, then this task detaches from the manager so no new events
     * arrive. After that, callbacks already posted for export and import listeners are cancelled
     * and both sets are emptied.
     */
    @Override
    public void release() {
        super.release();
        locationSetManager.removeExportListener(this);
        locationSetManager.removeImportListener(this);
        cancelCallbacks(exportListeners);
        exportListeners.clear();
        cancelCallbacks(importListeners);
        importListeners.clear();
    }

    /**
     * Posts one ExportCompleteNotification for each export listener. Returns true only if at least
     * one was posted; with no listeners nothing is queued and the result is false. For example,
     * two registered listeners give two posted callbacks and true.
     */
    @Override
    public boolean onExportComplete(final TrackTask.TrackDetails exportedTrackFilePath,
            final String exportedFile) {
        boolean notified = false;
        for (final LocationSetExchangeTask.ExportListener listener : this.exportListeners) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("ExportCompleteNotification to ").append(listener);
            }
            this.postCallback(new SigLocationSetExchangeTask$ExportCompleteNotification(listener, exportedTrackFilePath, exportedFile, this.exportListeners));
            notified = true;
        }
        return notified;
    }

    /**
     * Same fan-out as onExportComplete but carries the error instead of the file. Again, the
     * return value shows whether any listener was there to notify.
     */
    @Override
    public boolean onExportFailed(final TrackTask.TrackDetails trackFilePath,
            final LocationSetExchangeTask$LocationSetExchangeError error) {
        boolean notified = false;
        for (final LocationSetExchangeTask.ExportListener listener : this.exportListeners) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("ExportFailedNotification to ").append(listener);
            }
            this.postCallback(new SigLocationSetExchangeTask$ExportFailedNotification(listener, trackFilePath, error, this.exportListeners));
            notified = true;
        }
        return notified;
    }
    
    /**
     * Unlike the single-track events, this returns nothing, so the caller cannot learn whether any
     * listener got the batch summary. Every notification shares the same two list references.
     */
    @Override
    public void onAllQueuedExportsComplete(final List<LocationSetExchangeTask$ExportResult> result, final List<LocationSetExchangeTask$ExportResult> failedResults) {
        for (final LocationSetExchangeTask.ExportListener listener : this.exportListeners) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("ExportAllQueuedExportsCompletedNotification to ").append(listener);
            }
            this.postCallback(new SigLocationSetExchangeTask$ExportAllQueuedExportsCompletedNotification(listener, result, failedResults, this.exportListeners));
        }
    }
    
    /**
     * The manager is told about every add, including one for a listener that is already in the
     * set, because the call is made whatever the set does with a duplicate.
     */
    @Override
    public void addExportListener(final LocationSetExchangeTask.ExportListener listener) {
        this.exportListeners.addListener(listener);
        this.locationSetManager.exportListenerAdded();
    }

    @Override
    public void removeExportListener(final LocationSetExchangeTask.ExportListener listener) {
        // Removal does not notify the manager, and this method does not cancel callbacks already
        // posted for the listener.
        this.exportListeners.removeListener(listener);
    }
    
    /**
     * Validates the request before the manager sees it. The list and the format are checked for
     * null; an empty list or any null element then throws IllegalArgumentException, and
     * exportLocationSet is not called.
     */
    @Override
    public void exportTracks(final List<TrackTask.TrackDetails> tracksToExport, final LocationSetExchangeTask$RouteFormat exportFormat) {
        ComparisonUtil.checkNotNull(tracksToExport, "tracksToExport");
        ComparisonUtil.checkNotNull(exportFormat, "exportFormat");
        if (tracksToExport.isEmpty()) {
            throw new IllegalArgumentException("tracksToExport is empty");
        }
        for (final TrackTask.TrackDetails trackFile : tracksToExport) {
            if (trackFile == null) {
                throw new IllegalArgumentException("Null track");
            }
        }
        this.locationSetManager.exportLocationSet(tracksToExport, exportFormat);
    }

    /**
     * Import-side counterpart of addExportListener; the manager is notified on every add.
     */
    @Override
    public void addImportListener(final LocationSetExchangeTask.ImportListener listener) {
        this.importListeners.addListener(listener);
        this.locationSetManager.importListenerAdded();
    }

    @Override
    public void removeImportListener(final LocationSetExchangeTask.ImportListener listener) {
        this.importListeners.removeListener(listener);
    }
    
    /**
     * Same pattern as exportTracks: an empty list or any null path throws IllegalArgumentException
     * before importLocationSet is reached. Paths get no other checks.
     */
    @Override
    public void importTracks(final List<String> trackFilePaths) {
        ComparisonUtil.checkNotNull(trackFilePaths, "trackFilePaths");
        if (trackFilePaths.isEmpty()) {
            throw new IllegalArgumentException("trackFilePaths is empty");
        }
        for (final String trackFilePath : trackFilePaths) {
            if (trackFilePath == null) {
                throw new IllegalArgumentException("Null path");
            }
        }
        this.locationSetManager.importLocationSet(trackFilePaths);
    }
    
    /**
     * Returns true once at least one import listener has a posted ImportCompleteNotification, and
     * false when the import set is empty.
     */
    @Override
    public boolean onImportComplete(final String importedFile) {
        boolean notified = false;
        for (final LocationSetExchangeTask.ImportListener listener : this.importListeners) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("ImportCompleteNotification to ").append(listener);
            }
            this.postCallback(new SigLocationSetExchangeTask$ImportCompleteNotification(listener, importedFile, this.importListeners));
            notified = true;
        }
        return notified;
    }

    /**
     * Fans out like onImportComplete; every posted notification shares the same path and error
     * object.
     */
    @Override
    public boolean onImportFailed(final String importedFile, final LocationSetExchangeTask$LocationSetExchangeError error) {
        boolean notified = false;
        for (final LocationSetExchangeTask.ImportListener listener : this.importListeners) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("ImportFailedNotification to ").append(listener);
            }
            this.postCallback(new SigLocationSetExchangeTask$ImportFailedNotification(listener, importedFile, error, this.importListeners));
            notified = true;
        }
        return notified;
    }

    /**
     * Posts the batch summary to each import listener with the path lists and the failed-track
     * count unchanged. Like onAllQueuedExportsComplete, it reports nothing back to the caller.
     */
    @Override
    public void onAllQueuedImportsComplete(final List<String> result, final List<String> failedResults,
            final int numFailedNewTracks) {
        for (final LocationSetExchangeTask.ImportListener listener : this.importListeners) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("ImportAllQueuedExportsCompletedNotification to ").append(listener);
            }
            this.postCallback(new SigLocationSetExchangeTask$ImportAllQueuedImportsCompletedNotification(listener, result, failedResults, numFailedNewTracks,
                    this.importListeners));
        }
    }
}
