/*
 * Keeps a cache of track details and runs each client request as a task on the queue of its base
 * class. A task either finishes itself with runNext or hands a reference object to trackInternals,
 * and that object's callback updates the cache, calls runNext and informs the client. The cache is
 * a CopyOnWriteArraySet whose changes are made under detailsLock, which also guards the recording
 * id. The manager starts suspended and is resumed by pollNext on initialisation and on map
 * activation, which enqueues a full fetch that appends to the cache. Metadata for tracks not yet
 * cached waits in pendingMetaData until their details arrive.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackDeleteListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackImportedListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackMetaDataChangedListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackRecordListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails$ImportType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;
import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Implementation of the {@link TrackManager} interface.
 */
public class TrackManagerImpl extends TaskKitManagerQueueBase implements TrackInternals$TrackDeleteListener,
        TrackInternals$TrackImportedListener, TrackInternals$TrackMetaDataChangedListener,
        TrackInternals$TrackRecordListener, TrackManager {

    /** Meta Data key to flag if a track's details are incomplete */
    private static final String META_INCOMPLETE_KEY = "0b851d65-3771-4205-9852-a25e7722cdad";
    /** Meta Data key for track name */
    private static final String META_NAME_KEY = "334b0529-29e8-5974-a474-122546b77bc9";

    /**
     * The static block registers this manager's dependencies here. The constructor fetches them
     * through the same object, and collectDependenciesAndRegister hands them to TaskDependencies.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(TrackManager.class,
                                                                           TrackManagerImpl.class);
    static {
        dependencyAccess.addManagerDependency(MapSelectionManager.class);
        dependencyAccess.addManagerDependency(CurrentPositionManager.class);
        dependencyAccess.addManagerDependency(SettingsManager.class);
        dependencyAccess.addManagerDependency(MapSelectionManager.class);
        dependencyAccess.addInternalDependency(TrackInternals.class);
    }

    /**
     * Used only to publish the recording flag in setRecordingState.
     */
    private final SystemPubSubManager pubSubManager;

    /**
     * Create the track manager implementation.
     * @param context
     *            The {@link SigTaskContext} for the current context.
     * @param initObserver
     *            The {@link TaskKitManager$InitializationObserver} associated with the creation process of this object.
     */
    public TrackManagerImpl(final SigTaskContext context, final TaskKitManager$InitializationObserver initObserver) {
        super(context, initObserver);
        // Only activate this manager when a map is active.
        suspend();
        // All dependencies are resolved in the constructor, so the final fields are set before
        // onInitialize uses them.
        pubSubManager = context.getSystemAdaptation().getPubSubManager();
        mapSelectionManager = dependencyAccess.getManager(context, MapSelectionManager.class);
        currentPositionManager = dependencyAccess.getManager(context, CurrentPositionManager.class);
        settingsManager = dependencyAccess.getManager(context, SettingsManager.class);
        trackInternals = dependencyAccess.getInternal(context, TrackInternals.class);
        
    }

    public static void collectDependenciesAndRegister(final TaskDependencies taskDependencies) {
        dependencyAccess.registerDependencies(taskDependencies);
    }

    @Override
    protected final void onInitialize() {
        // Cleared before the trackInternals listeners are registered, so a recording callback
        // arriving after registration is not overwritten.
        recordingTrackId = -1;
        // Setup the synchronisation mechanism:
        trackInternals.setTrackRecordListener(this);
        trackInternals.setTrackImportedListener(this);
        trackInternals.setTrackDeletedListener(this);
        trackInternals.setMetaDataChangedListener(this);
        // Asynchronously obtain a list of tracks and complete initialisation:
        pollNext();
        completeInitialization();
        // The remover's track request is enqueued after the track-list request from pollNext.
        transientTracksRemover.start();
    }

    @Override
    protected final void onShutdown() {
        // Stopping first means track lists arriving after shutdown remove nothing.
        transientTracksRemover.stop();
        completeShutdown();
    }

    @Override
    protected void onNoMap() {
        // Suspend the manager and forget all cached tracks:
        suspend();
        // Only the cache is cleared; pendingMetaData and the recording state are left unchanged.
        synchronized (detailsLock) {
            cachedTrackDetails.clear();
        }
    }

    @Override
    protected final void onMapActivated() {
        // Resume the manager and reload the cached tracks:
        pollNext();
        // Unlike onInitialize, this does not re-register listeners or restart the transient-track
        // remover.
        completeInitialization();
    }

    /**
     * Global recording callback from trackInternals. It marks the track as recording whatever err
     * is, unlike the per-request reference, which requires err to be 0.
     */
    @Override
    public void onTrackRecording(final int trackId, final int err) {
        if (Log.debugEnabled) {
            new StringBuilder().append("onTrackRecording() trackId[").append(trackId).append("] err[").append(err)
                    .append("]");
        }
        // Mark the track as being recorded:
        setRecordingState(true, trackId);
    }

    @Override
    public void onTrackRecorded(final int trackId, final int err) {
        if (Log.debugEnabled) {
            new StringBuilder().append("onTrackRecorded() trackId[").append(trackId).append("] err[").append(err)
                    .append("]");
        }
        int currentTrackId = getRecordingTrackId();
        // Clears the state only for the track being recorded. For example, with 12 recording, a
        // callback for 15 leaves 12 recording and only fetches the details of 15.
        if (currentTrackId != -1 && currentTrackId == trackId) {
            setRecordingState(false, -1);
        }
        // Request the track details if the track is not cached yet:
        boolean needsTrackDetails;
        synchronized (detailsLock) {
            needsTrackDetails = findTrackDetails(trackId) == null;
        }
        // With a null listener the details reference only updates the cache and applies pending
        // metadata.
        if (needsTrackDetails) {
            requestTrackDetails(trackId, null);
        }
    }

    @Override
    public void onTrackDeleted(final int trackId, final int err) {
        // Drops the cached entry for any deletion that trackInternals reports; an unknown id is
        // ignored.
        synchronized (detailsLock) {
            SigTrackDetails details;
            details = findTrackDetails(trackId);
            if (details != null) {
                cachedTrackDetails.remove(details);
            }
        }
    }

    @Override
    public void getTracks(final int maxNumTracksRequested, final TrackTask.TrackRetrievalListener listener) {
        // Client requests exclude transient tracks; only the transient-track remover asks for
        // them.
        enqueueGetTracks(maxNumTracksRequested, false, listener);
    }

    final void enqueueGetTracks(final int maxNumTracksRequested, final boolean includeTransient, final TrackTask.TrackRetrievalListener listener) {
        enqueue(new TrackManagerImpl$TrackGetterRunnable(this, listener, maxNumTracksRequested, includeTransient));
    }

    @Override
    public void getTrack(final int trackId, final TrackTask.TrackRetrievalListener listener) {
        // Answers from the cache alone, so the result holds either nothing or the first cached
        // instance with a matching id, not a copy.
        Runnable getTrackTask = new Runnable() {
            @Override
            public void run() {
                List<TrackTask.TrackDetails> results = new ArrayList<TrackTask.TrackDetails>();
                synchronized (detailsLock) {
                    for (SigTrackDetails details : cachedTrackDetails) {
                        if (trackId == details.getTrackId()) {
                            results.add(details);
                            break;
                        }
                    }
                }
                // The task ends here without an asynchronous call, so it releases the queue itself
                // before calling the client.
                runNext();
                listener.onTracks(results);
            }
        };
        enqueue(getTrackTask);
    }

    @Override
    public void removeTrackByDetails(final TrackTask.TrackDetails aDetails, final TrackTask.TrackRemovalListener aListener) {
        Runnable removeTask = new Runnable() {
            @Override
            public void run() {
                SigTrackDetails details = (SigTrackDetails) aDetails;
                int trackId = details.getTrackId();
                SigTrackDetails tmpDetails;
                synchronized (detailsLock) {
                    // The lookup uses only the id; the cached entry, not the caller's object, is
                    // what the removal reference keeps.
                    tmpDetails = findTrackDetails(details.getTrackId());
                }
                if (tmpDetails != null) {
                    if (Log.infoEnabled) {
                        new StringBuilder().append("removeTrackByTrackId(").append(trackId).append(")");
                    }

                    // The removal reference calls runNext when the deletion is reported, so this
                    // branch does not call it here.
                    trackInternals.removeTrackByTrackId(trackId, new TrackManagerImpl$TrackRemovalReference(
                            TrackManagerImpl.this, tmpDetails, trackId, aListener));
                } else {
                    if (Log.debugEnabled) {
                        new StringBuilder().append("removeTrackByTrackId(").append(trackId)
                                .append(") failed, as it doesn't exist");
                    }
                    // The track is unknown, so the task ends here and the caller's own details are
                    // returned with code 5.
                    runNext();
                    aListener.onTrackRemoval(aDetails, 5);
                }
            }
        };
        enqueue(removeTask);
    }

    @Override
    public void setName(final TrackTask.TrackDetails aDetails, final String name, final TrackTask$TrackDetailsUpdateListener aListener) {
        Runnable setNameTask = new Runnable() {
            @Override
            public void run() {
                SigTrackDetails details = (SigTrackDetails) aDetails;
                // A reference with appendResults false replaces the cached entry with the renamed
                // one and calls runNext when the update arrives.
                trackInternals.setTrackName(details, name, new TrackManagerImpl$TrackDetailsReference(
                        TrackManagerImpl.this, false, aListener));
            }
        };
        enqueue(setNameTask);
    }

    @Override
    public void setImportTime(final TrackTask.TrackDetails aDetails, final long time, final TrackTask$TrackDetailsUpdateListener aListener) {
        Runnable setTimeTask = new Runnable() {
            @Override
            public void run() {
                SigTrackDetails details = (SigTrackDetails) aDetails;
                // Same replace-and-forward flow as setName, for the import time.
                trackInternals.setTrackImportTime(details, time, new TrackManagerImpl$TrackDetailsReference(
                        TrackManagerImpl.this, false, aListener));
            }
        };
        enqueue(setTimeTask);
    }

    /**
     * Search for a given track in the cache.
     * @param trackId
     *            the identifier of the track to search for
     * @return the track, or null if no match is found
     */
    SigTrackDetails findTrackDetails(final int trackId) {
        // Linear search over the set. Iterating a CopyOnWriteArraySet works on a snapshot, so
        // callers outside detailsLock see a consistent but possibly stale view.
        for (SigTrackDetails details : cachedTrackDetails) {
            if (details.getTrackId() == trackId) {
                return details;
            }
        }

        return null;
    }

    /**
     * resume comes before the fetch is enqueued, and the fetch appends, relying on the cache
     * having been cleared by onNoMap or never filled.
     */
    private void pollNext() {
        // Enable the manager locally and get the list of tracks:
        resume();
        requestCachedTracks(true);
    }

    /**
     * Add the request to get a list of tracks to the manager queue.
     * @param append
     *            {@code true} to add all results to the cache (for initialisation), or {@code false} to replace the
     *            cached entries of the returned tracks.
     */
    private void requestCachedTracks(final boolean append) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // With append true every returned entry is added as it is. With false each
                // returned entry replaces an equal one and receives pending metadata, and cached
                // tracks absent from the result stay cached.
                trackInternals.getTracks(new TrackManagerImpl$TrackDetailsReference(TrackManagerImpl.this, append, null));
            }
        };

        enqueue(runnable);
    }

    @Override
    public void refreshCachedTracksList() {
        // Refreshes only the tracks that trackInternals returns; it never removes cached tracks.
        requestCachedTracks(false);
    }

    /**
     * Add the request for individual track details to the manager queue.
     * @param trackId
     *            the identifier of the track to retrieve details for
     * @param listener
     *            the listener to send the track details update to
     */
    private void requestTrackDetails(final int trackId, final TrackTask$TrackDetailsUpdateListener listener) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (Log.infoEnabled) {
                    new StringBuilder().append("getTrackDetails(").append(trackId).append(")");
                }
                TrackManagerImpl$TrackDetailsReference listenerReference = new TrackManagerImpl$TrackDetailsReference(
                        TrackManagerImpl.this, false, listener);
                // The reference forwards only the entry with this id to the listener; the other
                // entries are cached silently.
                listenerReference.setTrackId(trackId);
                trackInternals.getTrackDetails(trackId, listenerReference);
            }
        });
    }

    /**
     * Read and written only under detailsLock; -1 means nothing is being recorded.
     */
    private int recordingTrackId = -1;
    // Cache of the known tracks.
    /* package. */final Set<SigTrackDetails> cachedTrackDetails = new CopyOnWriteArraySet<SigTrackDetails>();
    /* package. */final Object detailsLock = new Object();
    /**
     * Listener used to cache the details of imported tracks.
     */
    /* package. */final TrackManagerImpl$TrackDetailsReference trackDetailsListener = new TrackManagerImpl$TrackDetailsReference(this, false, null);
    /**
     * Metadata for tracks which are not cached yet.
     */
    /* package. */final Map<Integer,Map<String,String>> pendingMetaData = new HashMap<Integer,Map<String,String>>();
    /**
     * Created stopped; onInitialize starts it and onShutdown stops it.
     */
    private final TrackManagerImpl$TransientTracksRemover transientTracksRemover = new TrackManagerImpl$TransientTracksRemover(this);
    
    /* package. */TrackManagerImpl$RecordingTrackFlushTimerMonitor flushTimerMonitor;
    /* package. */final MapSelectionManager mapSelectionManager;
    /* package. */ final CurrentPositionManager currentPositionManager;
    /* package. */ final SettingsManager settingsManager;
    /* package. */ final TrackInternals trackInternals;

    /**
     * Get the track id of the current recording track.
     * @return the track handle of the track currently being recorded, or -1 if no track is being recorded.
     */
    @Override
    public int getRecordingTrackId() {
        // The lock makes this read consistent with updates made from callback threads.
        synchronized (detailsLock) {
            return recordingTrackId;
        }
    }

    /**
     * Set the internal recording track Id.
     * @param trackId
     *            the track handle of the recording track, or -1 to reset to "not recording" state.
     */
    private void updateRecordingTrackId(final int trackId) {
        // The flush monitor is started, kept or stopped from the id alone. For example, with 12
        // monitored, 12 keeps the monitor, 15 replaces it with a new monitor for 15, and -1 stops
        // it and starts nothing.
        boolean valid = trackId != -1;

        synchronized (detailsLock) {
            recordingTrackId = trackId;
        }

        if (flushTimerMonitor != null) {
            // A monitor always holds a valid id from start, so -1 always reaches this branch.
            if (flushTimerMonitor.getRecordingTrackId() != trackId) {
                flushTimerMonitor.stop();
                flushTimerMonitor = null;
            } else if (valid) {
                // Already monitoring with same id so nothing to do
                return;
            }
        }

        if (valid) {
            flushTimerMonitor = new TrackManagerImpl$RecordingTrackFlushTimerMonitor(this);
            flushTimerMonitor.start(trackId);
        }
    }

    @Override
    public void importTrackByCoordinates(final List<Wgs84Coordinate> coOrds, final boolean transientTrack,
            final TrackTask$TrackImportListener listener) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                TrackTask$TrackImportListener listenerReference = null;
                // A transient import goes through a reference that marks the track transient
                // before the client is told.
                if (transientTrack) {
                    listenerReference = new TrackManagerImpl$TransientTrackImportReference(TrackManagerImpl.this, listener);
                } else {
                    listenerReference = new TrackManagerImpl$TrackImportReference(TrackManagerImpl.this, listener);
                }
                trackInternals.importTrackByCoordinates(coOrds, listenerReference);
            }
        });
    }

    @Override
    public void extendTrackByCoordinates(final TrackTask.TrackDetails aDetails, final List<Wgs84Coordinate> coOrds,
            final TrackTask$TrackImportListener listener) {

        enqueue(new Runnable() {
            @Override
            public void run() {
                SigTrackDetails details = (SigTrackDetails) aDetails;
                // Extending reuses the plain import reference, so the result goes straight to the
                // client after runNext.
                trackInternals.extendTrackByCoordinates(details, coOrds, new TrackManagerImpl$TrackImportReference(
                        TrackManagerImpl.this, listener));
            }
        });
    }

    /**
     * Called when the track import operation has been performed.
     * @param details
     *            the track details of the imported track
     * @param errorCode
     *            the import error code
     */
    @Override
    public void onTrackImported(final SigTrackDetails details, final int errorCode) {
        if (Log.debugEnabled) {
            new StringBuilder().append("onTrackImported()").append(" details[").append(details)
                            .append("] errorCode[").append(errorCode).append("]");
        }
        // Queued so that the cache update runs in order with the other tasks rather than on the
        // callback thread.
        enqueue(new Runnable() {
            @Override
            public void run() {
                List<SigTrackDetails> detailsList = new ArrayList<SigTrackDetails>();
                detailsList.add(details);
                // The shared listener has track id -1 and no client, so it only caches the
                // details, applies pending metadata and calls runNext, which ends this task.
                trackDetailsListener.onTrackDetails(detailsList, errorCode);
            }
        });
    }

    @Override
    public void startTrackRecording(final int minInterval, final TrackTask.TrackRecordingListener listener) {
        if (Log.debugEnabled) {
            new StringBuilder().append("startTrackRecording() sampleInterval[").append(minInterval).append("] client[")
                    .append(listener).append("]");
        }
        enqueue(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task, so start requests are handled one at a time; a second
                // request while recording gets code 7.
                if (getRecordingTrackId() == -1) {
                    if (Log.infoEnabled) {
                        new StringBuilder().append("startTrackRecording(").append(minInterval).append(")");
                    }
                    // The recording reference sets the state and calls runNext when trackInternals
                    // answers.
                    trackInternals.startTrackRecording(minInterval, new TrackManagerImpl$FreeDriveTrackRecordingReference(
                            TrackManagerImpl.this, listener));
                } else {
                    // Notify the client that we were already currently recording.
                    listener.onTrackRecording(7);
                    runNext();
                }
            }
        });
    }

    @Override
    public void stopTrackRecording(final String trackName, final TrackTask.TrackRecordedListener listener) {
        if (Log.debugEnabled) {
            new StringBuilder().append("stopTrackRecording() trackName[").append(trackName).append("] client[")
                    .append(listener).append("]");
        }
        // If nothing is being recorded, nothing is enqueued and the listener is never called.
        if (getRecordingTrackId() != -1) {
            enqueue(new Runnable() {
                @Override
                public void run() {
                    int trackId = getRecordingTrackId();
                    // The monitor is stopped before the stop request, so no write-back request
                    // targets a track that is being closed.
                    if (flushTimerMonitor != null) {
                        flushTimerMonitor.stop();
                        flushTimerMonitor = null;
                    }
                    // Checked again because an earlier queued task may have ended the recording.
                    if (trackId != -1) {
                        if (Log.infoEnabled) {
                            new StringBuilder().append("stopTrackRecording(").append(trackId).append(")");
                        }
                        trackInternals.stopTrackRecording(trackId, new TrackManagerImpl$FreeDriveTrackRecordedReference(
                                TrackManagerImpl.this, trackName, listener));
                    } else {
                        runNext();
                    }
                }
            });
        }
    }

    @Override
    public boolean isRecording() {
        return getRecordingTrackId() != -1;
    }

    /**
     * Changes the recording state.
     * @param newState
     *            the new recording state
     */
    /* package */final void setRecordingState(final boolean newState, final int trackId) {
        // false always resets to -1, whatever trackId is passed.
        if (newState) {
            updateRecordingTrackId(trackId);
        } else {
            updateRecordingTrackId(-1);
        }
        // Published on every call, including repeated calls with the same state.
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.track_recording_started", newState);
        // Log event.
        if (EventLog.enabled) {
            EventLog.logEvent(newState ? EventType.TRACK_RECORDING_STARTED : EventType.TRACK_RECORDING_STOPPED);
        }
    }

    @Override
    public void getTrackDetails(final int trackId, final TrackTask$TrackDetailsUpdateListener listener) {
        // Goes through the queue; the listener receives only the entry with this id.
        requestTrackDetails(trackId, listener);
    }

    @Override
    public void setTrackTypeLearned(final TrackTask.TrackDetails aDetails, final TrackTask$TrackDetailsUpdateListener listener) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                int trackId = ((SigTrackDetails) aDetails).getTrackId();
                // Looks up without detailsLock, and the import type is set on the cached instance
                // itself before trackInternals is asked to persist it.
                SigTrackDetails details = findTrackDetails(trackId);
                if (details == null) {
                    if (Log.warningEnabled) {
                        new StringBuilder().append("setTrackTypeLearned(").append(trackId)
                                .append(") failed, as it doesn't exist");
                    }
                    // The track is not cached, so only the queue is released and the listener
                    // receives no callback.
                    runNext();
                } else {
                    details.setImportType(SigTrackDetails$ImportType.LEARNED);
                    if (Log.infoEnabled) {
                        new StringBuilder().append("setTrackTypeLearned(").append(trackId).append(")");
                    }
                    trackInternals.setTrackTypeLearned(details, new TrackManagerImpl$TrackDetailsReference(
                            TrackManagerImpl.this, false, listener));
                }
            }
        });
    }

    @Override
    public void setTrackTransient(final TrackTask.TrackDetails aDetails, final TrackTask$TrackDetailsUpdateListener listener) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                int trackId = ((SigTrackDetails) aDetails).getTrackId();
                SigTrackDetails details = findTrackDetails(trackId);
                if (details == null) {
                    if (Log.warningEnabled) {
                        new StringBuilder().append("setTrackTransient(").append(trackId)
                                .append(") failed, as it doesn't exist");
                    }
                    runNext();
                } else {
                    // Marks the cached instance directly; if the track is absent, the listener
                    // gets no callback, which also silences a transient import reference.
                    details.setTransient(true);
                    if (Log.infoEnabled) {
                        new StringBuilder().append("setTrackTransient(").append(trackId).append(")");
                    }
                    trackInternals.setTrackTransient(details, new TrackManagerImpl$TrackDetailsReference(
                            TrackManagerImpl.this, false, listener));
                }
            }
        });
    }

    @Override
    public void createTrackAlongCurrentRoute(final SigRoute route, final int sampleTime, final boolean transientTrack,
            final TrackTask$TrackImportListener listener) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                // An inactive route ends the task with code 4 and no details.
                if (route.isActive()) {
                    int routeOffset = route.getRouteOffset();
                    if (Log.infoEnabled) {
                        new StringBuilder().append("createTrackAlongRoute(").append(route.getRouteHandle()).append(",")
                                .append(routeOffset).append(",").append(sampleTime).append(",").append(transientTrack)
                                .append(")");
                    }
                    // The track starts at the route's current offset, which is read once when the
                    // task runs.
                    trackInternals.createTrackAlongRoute(route, routeOffset, sampleTime,
                            transientTrack, new TrackManagerImpl$TrackImportReference(TrackManagerImpl.this, listener));
                } else {
                    listener.onTrackImport(4, null);
                    runNext();
                }
            }
        });
    }

    @Override
    public TrackTask.TrackDetails getTrackDetailsByTrackId(final int trackId) {
        // Not queued and not locked, so it returns the cached instance as it is at that moment, or
        // null.
        return findTrackDetails(trackId);
    }

    /* package */ void applyMetaData(SigTrackDetails details, Map<String,String> metaData) {
        // Only two keys are recognised and any other key is ignored. A null value for the
        // incomplete key marks the track complete and queues a details refresh, while any other
        // value marks it incomplete.
        if (metaData != null) {
            for(Map.Entry<String, String> i : metaData.entrySet()) {
                String key = i.getKey();
                if (META_INCOMPLETE_KEY.equals(key)) {
                    boolean complete = i.getValue() == null;
                    details.setComplete(complete);
                    if (complete) {
                        // Refresh the details of the completed track
                        requestTrackDetails(details.getTrackId(), null);
                    }
                } else if (META_NAME_KEY.equals(key)) {
                    details.setTrackName(i.getValue());
                }
            }
        }
    }

    @Override
    public void onMetaDataChanged(int trackHandle, Map<String, String> metaData) {
        if (Log.infoEnabled) {
            new StringBuilder().append("onMetaDataChanged(").append(trackHandle).append(")");
        }

        synchronized (detailsLock) {
            // Tracks already cached take the metadata at once; the rest is held until a details
            // reference caches the track.
            SigTrackDetails details = findTrackDetails(trackHandle);
            if (details != null) {
                applyMetaData(details, metaData);
            } else {
                Map<String,String> all = pendingMetaData.get(trackHandle);
                if (all == null) {
                    all = new HashMap<String,String>();
                }
                // Merged into what is already pending, with newer values winning. For example,
                // pending {A=x} plus {A=y, B=z} gives {A=y, B=z}.
                for(Map.Entry<String, String> i : metaData.entrySet()) {
                    all.put(i.getKey(), i.getValue());
                }
                pendingMetaData.put(trackHandle, all);
            }
        }
    }

    @Override
    public void addMetaData(TrackTask.TrackDetails details, List<String> metaData) {
        SigTrackDetails sigDetails = (SigTrackDetails)details;
        // Not queued, and the cache is not touched here.
        trackInternals.setMetaData(sigDetails, metaData);
    }

}
