/*
 * Runs batches of track exports and file imports through LocationSetExchangeInternals and reports
 * the outcomes to listeners in two stages. exportLocationSet and importLocationSet mark each item
 * as in flight under lock and start the work; the internals then call back the onExport and
 * onImport methods, which clear the item and offer its result to every listener. A result that any
 * listener accepts becomes pending; one that none accepts is deferred until exportListenerAdded or
 * importListenerAdded replays it. The flush methods hand all pending results to
 * onAllQueued...Complete only once nothing is in flight, then clear them.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.LocationSetExchangeInternals;
import com.obsatro.navui.sigtaskkit.internals.LocationSetExchangeInternals$InternalLocationSetExportListener;
import com.obsatro.navui.sigtaskkit.internals.LocationSetExchangeInternals$InternalLocationSetImportListener;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.utils.FileUtils;
import com.obsatro.navui.systemport.SystemTempFileManager;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$ExportResult;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$RouteFormat;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Location set exchange manager.
 */
public class LocationSetExchangeManagerImpl extends TaskKitManagerBase
        implements LocationSetExchangeManager,
        LocationSetExchangeInternals$InternalLocationSetExportListener,
        LocationSetExchangeInternals$InternalLocationSetImportListener {

    /**
     * Shared description of what this manager needs. The static block registers the internals
     * handler and the track and itinerary managers on it, and the constructor looks them up
     * through it.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(
            LocationSetExchangeManager.class, LocationSetExchangeManagerImpl.class);

    static {
        dependencyAccess.addInternalDependency(LocationSetExchangeInternals.class);
        dependencyAccess.addManagerDependency(TrackManager.class);
        dependencyAccess.addManagerDependency(ItineraryManager.class);
    }

    /**
     * Guards every HashSet below and importedCount. Every listener call in this class is made
     * after the lock is released.
     */
    private final Object lock = new Object();

    /**
     * Tracks handed to the internals whose result has not come back yet. A track already here is
     * skipped by exportLocationSet, and export results are flushed only while this set is empty.
     */
    private final Set<TrackTask.TrackDetails> exportingTracks = new HashSet<TrackTask.TrackDetails>();
    /**
     * Export results that at least one listener accepted, held until the batch ends and
     * onAllQueuedExportsComplete carries them out.
     */
    private final Set<LocationSetExchangeManagerImpl$SigLocationSetExportCompletion> pendingExportCompletions = new HashSet<LocationSetExchangeManagerImpl$SigLocationSetExportCompletion>();
    private final Set<LocationSetExchangeManagerImpl$SigLocationSetExportFailure> pendingExportFailures = new HashSet<LocationSetExchangeManagerImpl$SigLocationSetExportFailure>();

    /**
     * Export results that no listener accepted; they stay here until exportListenerAdded finds a
     * listener that returns true for them.
     */
    private final Set<LocationSetExchangeManagerImpl$SigLocationSetExportCompletion> deferredExportCompletions = new HashSet<LocationSetExchangeManagerImpl$SigLocationSetExportCompletion>();
    private final Set<LocationSetExchangeManagerImpl$SigLocationSetExportFailure> deferredExportFailures = new HashSet<LocationSetExchangeManagerImpl$SigLocationSetExportFailure>();

    /**
     * Import paths in flight, playing the same role for imports as exportingTracks does for
     * exports; this set also gates refreshStoredContent.
     */
    private final Set<String> importingFiles = new HashSet<String>();
    /**
     * Paths of accepted imports, successful and failed respectively, waiting for the import flush.
     */
    private final Set<String> pendingImportedFiles = new HashSet<String>();
    private final Set<String> pendingImportFailures = new HashSet<String>();

    /**
     * Imports that no listener accepted, kept with their count or error so importListenerAdded can
     * offer them again.
     */
    private final Set<LocationSetExchangeManagerImpl$ImportComplete> deferredImportCompletions = new HashSet<LocationSetExchangeManagerImpl$ImportComplete>();
    private final Set<LocationSetExchangeManagerImpl$ImportFailure> deferredImportFailures = new HashSet<LocationSetExchangeManagerImpl$ImportFailure>();

    /**
     * Sum of track counts from accepted, not yet flushed imports. A deferred import subtracts its
     * count again, and a replay adds it back. Example: files with 3 and 2 tracks where only the
     * first is accepted flush a total of 3.
     */
    private int importedCount = 0;

    // Copy-on-write sets, so listeners can be added or removed while callbacks iterate over them.
    private final Set<LocationSetExchangeManager$InternalExportListener> exportListeners = new CopyOnWriteArraySet<LocationSetExchangeManager$InternalExportListener>();
    private final Set<LocationSetExchangeManager$InternalImportListener> importListeners = new CopyOnWriteArraySet<LocationSetExchangeManager$InternalImportListener>();

    private final TrackManager trackManager;
    private final ItineraryManager itineraryManager;

    private final LocationSetExchangeInternals internals;

    /**
     * Creates a new {@link LocationSetExchangeManagerImpl} instance.
     *
     * @param taskContext
     *        The task context to use.
     */
    public LocationSetExchangeManagerImpl(final SigTaskContext taskContext,
            final TaskKitManager$InitializationObserver initializationObserver) {
        super(taskContext, initializationObserver);
        // The internals come from the context's provider and both managers from dependencyAccess,
        // matching what the static block registered.
        internals = taskContext.getInternalsProvider().getInternalHandler(LocationSetExchangeInternals.class);
        trackManager = dependencyAccess.getManager(taskContext, TrackManager.class);
        itineraryManager = dependencyAccess.getManager(taskContext, ItineraryManager.class);
    }

    /**
     * Copies the dependencies declared in the static block into the supplied TaskDependencies.
     */
    public static void collectDependenciesAndRegister(final TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    // ----------------------- implementation of InternalLocationSetExportListener -------

    @Override
    public void onExportComplete(final TrackTask.TrackDetails trackDetails, final String exportedPath) {
        if (Log.infoEnabled) {
            StringBuilder sb = new StringBuilder("onExportComplete: ").append(trackDetails)
                    .append(" to ").append(exportedPath);
        }

        // The completion is built once so that the same value object goes into pending and, if no
        // listener accepts it, can be moved to deferred.
        final LocationSetExchangeManagerImpl$SigLocationSetExportCompletion exportCompletion =
                new LocationSetExchangeManagerImpl$SigLocationSetExportCompletion(trackDetails, exportedPath);

        SigTrackDetails publicTrack;

        boolean deliverExportCompletions = false;
        synchronized (lock) {
            // Removing the track before queuing its result lets the flush started by this same
            // call see an empty set when this was the last export.
            exportingTracks.remove(trackDetails);
            if (Log.infoEnabled) {
                StringBuilder sb = new StringBuilder("onExportComplete: ").append(exportingTracks.size())
                        .append(" tracks left");
            }

            pendingExportCompletions.add(exportCompletion);
        }

        // Listeners get a new SigTrackDetails copied from the internal one rather than the stored
        // object; the argument must be a SigTrackDetails or the cast throws.
        publicTrack = new SigTrackDetails((SigTrackDetails) trackDetails);

        for (LocationSetExchangeManager$InternalExportListener listener : exportListeners) {
            // The call sits left of the OR, so every listener is called even after one returns
            // true; a single true marks the result as accepted.
            deliverExportCompletions = listener.onExportComplete(publicTrack, exportedPath) || deliverExportCompletions;
        }

        // An accepted result may flush the whole batch; otherwise it moves from pending to
        // deferred for a later exportListenerAdded.
        if (deliverExportCompletions) {
            flushExportResults();
        } else {
            synchronized (lock) {
                pendingExportCompletions.remove(exportCompletion);
                deferredExportCompletions.add(exportCompletion);
            }
        }
    }

    /**
     * Records the failure just as onExportComplete records a completion, and also serves as the
     * report path for tracks whose temp file could not be created.
     */
    @Override
    public void onExportFailed(final TrackTask.TrackDetails trackDetails, final String exportedPath,
            final LocationSetExchangeTask$LocationSetExchangeError error) {
        if (Log.infoEnabled) {
            StringBuilder sb = new StringBuilder("onExportFailed: ").append(trackDetails)
                    .append(", error: ").append(error);
        }

        synchronized (lock) {
            exportingTracks.remove(trackDetails);

            pendingExportFailures.add(new LocationSetExchangeManagerImpl$SigLocationSetExportFailure(trackDetails, exportedPath, error));
        }

        boolean deliverErrors = false;

        SigTrackDetails publicTrack = new SigTrackDetails((SigTrackDetails) trackDetails);

        for (LocationSetExchangeManager$InternalExportListener listener : exportListeners) {
            deliverErrors = listener.onExportFailed(publicTrack, error) || deliverErrors;
        }
        if (deliverErrors) {
            flushExportResults();
        } else {
            synchronized (lock) {
                // This new object equals the one queued above, because equality compares track,
                // path and error, so remove finds and drops that queued instance.
                LocationSetExchangeManagerImpl$SigLocationSetExportFailure failure = new LocationSetExchangeManagerImpl$SigLocationSetExportFailure(trackDetails, exportedPath,
                        error);
                pendingExportFailures.remove(failure);
                deferredExportFailures.add(failure);
            }
        }

    }

    @Override
    public void exportListenerAdded() {
        // Becomes true if any replayed result was accepted, which decides the single flush at the
        // end.
        boolean itWasDelivered = false;

        Set<LocationSetExchangeManagerImpl$SigLocationSetExportCompletion> completedToRemove = null;

        synchronized (lock) {
            // A copy is iterated, so the deferred set can change under the lock while listeners
            // run without it.
            completedToRemove = new HashSet<LocationSetExchangeManagerImpl$SigLocationSetExportCompletion>(
                                                                deferredExportCompletions);
        }

        for (LocationSetExchangeManagerImpl$SigLocationSetExportCompletion completion : completedToRemove) {
            // Get the publicly known information
            SigTrackDetails publicTrack = new SigTrackDetails((SigTrackDetails) completion.getTrackDetails());

            boolean deliverExportCompletion = false;
            for (LocationSetExchangeManager$InternalExportListener listener : exportListeners) {
                deliverExportCompletion = listener.onExportComplete(publicTrack,
                                                                  completion.getExportedPath()) ||
                                          deliverExportCompletion;
            }
            if (deliverExportCompletion) {
                itWasDelivered = true;
                synchronized (lock) {
                    // An accepted replay joins pending, so the next flush reports it together with
                    // everything else pending.
                    pendingExportCompletions.add(completion);
                    deferredExportCompletions.remove(completion);
                }
            }
        }

        // Deferred failures are replayed the same way as completions, and a failure accepted here
        // also counts toward the final flush.
        Set<LocationSetExchangeManagerImpl$SigLocationSetExportFailure> errorsToRemove = null;

        synchronized (lock) {
            errorsToRemove = new HashSet<LocationSetExchangeManagerImpl$SigLocationSetExportFailure>(
                                                                   deferredExportFailures);
        }

        for (LocationSetExchangeManagerImpl$SigLocationSetExportFailure failure : errorsToRemove) {
            // Get the publicly known information
            SigTrackDetails publicTrack = new SigTrackDetails((SigTrackDetails) failure.getTrackDetails());
            boolean deliverExportErros = false;
            for (LocationSetExchangeManager$InternalExportListener listener : exportListeners) {
                deliverExportErros = listener.onExportFailed(
                                            publicTrack, failure.getError()) ||
                                      deliverExportErros;
            }
            if (deliverExportErros) {
                itWasDelivered = true;
                synchronized (lock) {
                    pendingExportFailures.add(failure);
                    deferredExportFailures.remove(failure);
                }
            }
        }
        if (itWasDelivered) {
            flushExportResults();
        }
    }

    /**
     * Sends one batch notice per finished batch: pending results are copied and cleared under the
     * lock, then passed to each listener outside it.
     */
    private void flushExportResults() {
        boolean deliverCompletions = false;
        List<LocationSetExchangeTask$ExportResult> allExportCompletions =
                new ArrayList<LocationSetExchangeTask$ExportResult>();
        List<LocationSetExchangeTask$ExportResult> allExportErrors =
                new ArrayList<LocationSetExchangeTask$ExportResult>();
        synchronized (lock) {
            // Nothing goes out while any export is still in flight. Example: when A and B are
            // exported, A's result leaves B in the set, so only B's callback flushes both results.
            if (exportingTracks.isEmpty()) {
                deliverCompletions = true;
                allExportCompletions.addAll(pendingExportCompletions);
                allExportErrors.addAll(pendingExportFailures);
                // Clearing inside the same locked block as the copy means each result reaches
                // onAllQueuedExportsComplete in only one flush.
                pendingExportCompletions.clear();
                pendingExportFailures.clear();
            }
        }
        if (deliverCompletions) {
            // Every listener receives the same two lists; an empty list is possible when all
            // results in the batch were of the other kind.
            for (LocationSetExchangeManager$InternalExportListener listener : exportListeners) {
                listener.onAllQueuedExportsComplete(allExportCompletions,
                        allExportErrors);
            }
        }
    }

    // ----------------------- internal life cycle handling ----------------------------------
    @Override
    protected final void onInitialize() {
        // There is nothing to prepare, so initialization completes at once; onMapActivated does
        // the same.
        completeInitialization();
    }

    @Override
    protected final void onShutdown() {
        // Drops the listeners and every queued or in-flight record, so results that arrive after
        // shutdown find no listener and no batch to join.
        synchronized (lock) {
            exportListeners.clear();
            importListeners.clear();

            pendingExportCompletions.clear();
            exportingTracks.clear();
            pendingExportFailures.clear();
            deferredExportCompletions.clear();
            deferredExportFailures.clear();

            pendingImportFailures.clear();
            pendingImportedFiles.clear();
            importingFiles.clear();
            deferredImportCompletions.clear();
            deferredImportFailures.clear();
            importedCount = 0;
        }
        // Shutdown is signalled only after all state has been cleared under the lock.
        completeShutdown();
    }

    /**
     * Leaves all queued state untouched when no map is available.
     */
    @Override
    protected void onNoMap() {
    }

    @Override
    protected final void onMapActivated() {
        completeInitialization();
    }

    // ----------------------- implementation of LocationSetExchangeManager ------------------
    @Override
    public void exportLocationSet(final List<TrackTask.TrackDetails> tracksToExport,
            final LocationSetExchangeTask$RouteFormat format) {
        // Tracks whose temp file could not be created are gathered here and reported after the
        // lock is released.
        List<TrackTask.TrackDetails> invalidTracks = new ArrayList<TrackTask.TrackDetails>();

        final SystemTempFileManager tempFileManager = getContext().getSystemAdaptation().getTempFileManager();

        synchronized (lock) {
            for (TrackTask.TrackDetails track : tracksToExport) {
                // A track already in flight, whether from an earlier call or repeated in this
                // list, is only logged and gets no second result.
                if (!exportingTracks.contains(track)) {
                    exportingTracks.add(track);

                    // Create the file
                    String normalizedTrackName = normalizeTrackName(track.getName());
                    if (Log.debugEnabled) {
                        StringBuilder sb = new StringBuilder("normalizedTrackName[")
                        .append(normalizedTrackName).append("]");
                    }

                    // The temp file is named from the trimmed track name, with a .gpx suffix, in
                    // the area passed as "temporary" to the temp file manager.
                    File tempTracksDir = tempFileManager.createTempFile("temporary", normalizedTrackName, ".gpx");
                    if (Log.infoEnabled) {
                        StringBuilder sb = new StringBuilder("exportTrackToFile ").append(track)
                               .append(" to ").append((tempTracksDir == null) ? " error " : tempTracksDir);
                    }

                    // With no file the track stays in exportingTracks, so the onExportFailed call
                    // below removes it and the batch can still flush.
                    if (tempTracksDir != null) {
                        internals.exportToFile((SigTrackDetails) track, "file://" + tempTracksDir.getPath(),
                                format, this);
                    } else {
                        invalidTracks.add(track);
                    }
                } else {
                    if (Log.infoEnabled) {
                        StringBuilder sb = new StringBuilder("exportTracks track ").append(track)
                                .append(" already being exported");
                    }
                }
            }
        }
        // These failures are reported outside the lock, so listeners are called without it held.
        for (TrackTask.TrackDetails invalidTrack : invalidTracks) {
            String normalizedTrackName = normalizeTrackName(invalidTrack.getName());
            // Report a path to the listeners even though no file was created
            File tempDir = tempFileManager.getTempFileDir("temporary");
            String path;
            if (tempDir != null) {
                // Example: temp directory d and track name " Hike " give d, the separator, then
                // Hike.gpx.
                path = tempDir.getPath() + File.separator + normalizedTrackName + ".gpx";
                if (Log.infoEnabled) {
                    new StringBuilder("Failed to create [").append(path).append("]");
                }
            } else {
                // Without a temp directory only the bare file name is reported.
                path = normalizedTrackName + ".gpx";
                if (Log.infoEnabled) {
                    new StringBuilder("Failed to create [").append(path).append("] on null temporary directory");
                }
            }
            onExportFailed(invalidTrack, path, LocationSetExchangeTask$LocationSetExchangeError.CRITICAL_ERROR);
        }
    }

    /**
     * Returns null for null; otherwise strips leading and trailing whitespace, so "  Run 1 "
     * becomes "Run 1".
     */
    private static String normalizeTrackName(final String trackName) {
        String normalizedTrackName;
        if (trackName == null) {
            normalizedTrackName = null;
        } else {
            normalizedTrackName = trackName.equals("") ? "" : trackName.trim();
        }
        return normalizedTrackName;
    }

    @Override
    public void addExportListener(final LocationSetExchangeManager$InternalExportListener listener) {
        if (Log.infoEnabled) {
            StringBuilder sb = new StringBuilder("addExportListener ").append(listener);
        }
        // Adding a listener does not replay deferred results; exportListenerAdded does that.
        exportListeners.add(listener);
    }

    @Override
    public void removeExportListener(final LocationSetExchangeManager$InternalExportListener listener) {
        if (Log.infoEnabled) {
            StringBuilder sb = new StringBuilder("removeExportListener ").append(listener);
        }
        exportListeners.remove(listener);
    }

    // ---------------------------------------------- Import ----------------------------------------------

    private void refreshStoredContent() {
        // The track list and stored itineraries are reloaded only once the last in-flight import
        // reports, so a batch triggers one reload rather than one per file.
        synchronized (lock) {
            if (importingFiles.isEmpty()) {
                trackManager.refreshCachedTracksList();
                itineraryManager.refreshStoredItineraries();
            }
        }
    }

    @Override
    public void onImportComplete(final String originalFilePath, int importedTracks) {
        synchronized (lock) {
            // Removing the path first lets the refresh and flush below treat this as the end of
            // the batch when it was the last import.
            importingFiles.remove(originalFilePath);
            if (Log.infoEnabled) {
                StringBuilder sb = new StringBuilder("onImportComplete: ").append(importingFiles.size())
                        .append(" files left");
            }
            pendingImportedFiles.add(originalFilePath);
            // The count is added now and taken back below if no listener accepts the file.
            importedCount += importedTracks;
        }
        // The refresh runs before listeners are told, so the reloaded content is in place by the
        // time they react.
        refreshStoredContent();

        boolean deliverImportCompletions = false;

        for (LocationSetExchangeManager$InternalImportListener listener : importListeners) {
            deliverImportCompletions = listener.onImportComplete(originalFilePath) ||
                                deliverImportCompletions;
        }
        if (deliverImportCompletions) {
            flushImportResults();
        } else {
            synchronized (lock) {
                pendingImportedFiles.remove(originalFilePath);
                deferredImportCompletions
                        .add(new LocationSetExchangeManagerImpl$ImportComplete(originalFilePath, importedTracks));
                // Keeps the flushed total limited to accepted files; importListenerAdded adds the
                // count back when it replays this import.
                importedCount -= importedTracks;
            }
        }

    }

    @Override
    public void onImportFailed(final String originalFilePath, final LocationSetExchangeTask$LocationSetExchangeError error) {
        if (Log.infoEnabled) {
            StringBuilder sb = new StringBuilder("onImportFailed: ").append(originalFilePath)
                    .append(", error: ").append(error);
        }

        synchronized (lock) {
            // A failed path counts as finished for the batch, exactly like a completed one, and
            // also triggers the stored content refresh.
            importingFiles.remove(originalFilePath);
            pendingImportFailures.add(originalFilePath);
        }

        refreshStoredContent();

        boolean deliverImportError = false;
        for (final LocationSetExchangeManager$InternalImportListener listener : importListeners) {
            deliverImportError = listener.onImportFailed(originalFilePath, error) ||
                    deliverImportError;
        }

        if (deliverImportError) {
            flushImportResults();
        } else {
            synchronized (lock) {
                pendingImportFailures.remove(originalFilePath);
                // Only the path and error are kept, so a later replay can offer both to listeners.
                deferredImportFailures.add(new LocationSetExchangeManagerImpl$ImportFailure(originalFilePath, error));
            }
        }
    }

    @Override
    public void importListenerAdded() {
        boolean deliverImportCompletions = false;

        Set<LocationSetExchangeManagerImpl$ImportComplete> completedToRemove;

        synchronized (lock) {
            // A copy is iterated so listeners run without the lock, while removal from the real
            // set happens under it.
            completedToRemove = new HashSet<LocationSetExchangeManagerImpl$ImportComplete>(deferredImportCompletions);
        }

        for (LocationSetExchangeManagerImpl$ImportComplete completion : completedToRemove) {
            boolean deliverImportCompletion = false;
            for (LocationSetExchangeManager$InternalImportListener listener : importListeners) {
                deliverImportCompletion = listener.onImportComplete(
                                                  completion.fileName) ||
                                          deliverImportCompletion;
            }
            if (deliverImportCompletion) {
                deliverImportCompletions = true;
                synchronized (lock) {
                    deferredImportCompletions.remove(completion);
                    pendingImportedFiles.add(completion.fileName);
                    // Restores the count taken off when this import was deferred, so the next
                    // flush includes its tracks.
                    importedCount += completion.importedCount;
                }
            }
        }

        Set<LocationSetExchangeManagerImpl$ImportFailure> failuresToRemove;
        synchronized (lock) {
            failuresToRemove = new HashSet<LocationSetExchangeManagerImpl$ImportFailure>(deferredImportFailures);
        }

        for (LocationSetExchangeManagerImpl$ImportFailure failure : failuresToRemove) {
            boolean deliverImportFailure = false;
            for (LocationSetExchangeManager$InternalImportListener listener : importListeners) {
                deliverImportFailure = listener.onImportFailed(failure.fileName,
                                               failure.error) ||
                                        deliverImportFailure;
            }
            if (deliverImportFailure) {
                // Accepted failures share the flag with completions, so one flush at the end
                // covers both.
                deliverImportCompletions = true;
                synchronized (lock) {
                    deferredImportFailures.remove(failure);
                    pendingImportFailures.add(failure.fileName);
                }
            }
        }

        if (deliverImportCompletions) {
            flushImportResults();
        }

    }

    /**
     * Counterpart of flushExportResults for imports, which also reports the track total gathered
     * since the last flush.
     */
    private void flushImportResults() {
        boolean deliverCompletions = false;
        int localImportedCount = 0;
        List<String> remoteImportCompletions = null;
        List<String> remoteImportErrors = null;

        synchronized (lock) {
            // Runs only with no import in flight; otherwise all three pending values stay for the
            // flush of the last import.
            if (importingFiles.isEmpty()) {
                deliverCompletions = true;

                remoteImportCompletions = new ArrayList<String>(pendingImportedFiles);
                remoteImportErrors = new ArrayList<String>(pendingImportFailures);

                pendingImportedFiles.clear();
                // The total is read and reset in the same locked step, so each track count is
                // reported once.
                localImportedCount = importedCount;
                importedCount = 0;
                pendingImportFailures.clear();
            } else {
                Collections.emptyList();
                Collections.emptyList();
            }
        }
        if (deliverCompletions) {
            for (LocationSetExchangeManager$InternalImportListener listener : importListeners) {
                // The lists are copies taken under the lock, so each listener gets a fixed
                // snapshot of the batch.
                listener.onAllQueuedImportsComplete(remoteImportCompletions,
                        remoteImportErrors, localImportedCount);
            }
        }
    }

    @Override
    public void addImportListener(final LocationSetExchangeManager$InternalImportListener listener) {
        // Like addExportListener, this does not replay deferred imports; importListenerAdded does
        // that.
        importListeners.add(listener);
    }

    @Override
    public void removeImportListener(final LocationSetExchangeManager$InternalImportListener listener) {
        importListeners.remove(listener);
    }

    @Override
    public void importLocationSet(final List<String> filesToImport) {
        // Files rejected by the extension check are gathered here and reported after the lock is
        // released.
        List<String> invalidFiles = new ArrayList<String>();
        synchronized (lock) {
            for (String file : filesToImport) {
                // A path already in flight, from an earlier call or repeated in this list, is only
                // logged.
                if (!importingFiles.contains(file)) {
                    // The path is marked in flight even if it is rejected below, so onImportFailed
                    // has an entry to remove and the batch can still flush.
                    importingFiles.add(file);

                    String extension = FileUtils.getFileExtension(file);
                    // Only extensions matching ".gpx" or ".itn", compared ignoring case, go to the
                    // internals; a null extension or any other one is reported as
                    // INVALID_FILE_ERROR.
                    if (extension == null || (extension.compareToIgnoreCase(".gpx") != 0 &&
                            extension.compareToIgnoreCase(".itn") != 0)) {
                        invalidFiles.add(file);
                    } else {
                        internals.importFile(file, this);
                    }
                } else {
                    if (Log.infoEnabled) {
                        StringBuilder sb = new StringBuilder("importFile file ").append(file)
                                .append(" already being imported");
                    }
                }
            }
        }

        // Calling onImportFailed here also triggers the refresh and listener handling used for
        // real import failures.
        for (String invalidFile : invalidFiles) {
            onImportFailed(invalidFile, LocationSetExchangeTask$LocationSetExchangeError.INVALID_FILE_ERROR);
        }

    }

}
