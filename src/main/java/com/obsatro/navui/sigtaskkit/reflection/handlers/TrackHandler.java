/*
 * Bridges the track tasks to a remote iTrack peer through the reflection framework. Each outgoing
 * method takes a short request id and, while holding lock, stores a callback object under it in
 * callbacks before calling peer. The peer's capitalised result methods then fetch that object by
 * id and class and turn the raw reply into SigTrackDetails and internal result codes. Listing is
 * chained: GetTracks yields ids, Tracks asks for their details, and TrackDetails builds the tracks
 * and hands them to a TrackRecordDetailListener, which fetches metadata one track at a time before
 * answering. Unsolicited StateChanged and MetaDataChanged calls go to the listeners set through
 * the setters.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackDeleteListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackDetailListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackImportedListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackMetaDataChangedListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackMetaDataListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackRecordListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails$ImportType;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;
import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrack;
import com.obsatro.reflection2.iTrack.iTrack;
import com.obsatro.reflection2.iTrack.iTrack;
import com.obsatro.reflection2.iTrack.iTrack;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflection2.iTrack.iTrackFemaleProxy;
import com.obsatro.reflection2.iTrack.iTrackMale;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Handler class for the iTrack interface.
 */
public class TrackHandler extends ReflectionInterface<iTrackFemale> implements TrackInternals, iTrackMale {

    /**
     * Internal codes equal the peer's raw codes 0 to 6, so toResultCode is an identity map with a
     * range check. Raw code 2 has no constant here and marks a track that was imported or created
     * with gaps.
     */
    static final int RESULT_OK = 0;
    private static final int RESULT_GENERAL_ERROR = 1;
    static final int RESULT_BAD_PARAMETER = 3;
    static final int RESULT_MEMORY_ERROR = 4;
    private static final int RESULT_UNSUPPORTED_OPERATION = 5;
    private static final int RESULT_TRACK_NOT_COMPLETE = 6;

    /**
     * Metadata keys exchanged with the peer in GetMetaData and SetMetaData. GetMetaDataResult
     * matches on them by string equality, and getTrackMetaData asks for all seven at once.
     */
    private static final String UUID_TRACK_NAME = "334b0529-29e8-5974-a474-122546b77bc9";
    private static final String UUID_IMPORT_TIME = "b758dc79-b632-5fec-83c0-d4d9af482266";
    private static final String UUID_IMPORT_TYPE = "b9505506-53cf-5e70-93cb-ef7a07ef1d13";
    private static final String UUID_TRACK_HAS_GAPS = "109473cb-bf8c-446d-80a0-410c6e5f274c";
    private static final String UUID_TRACK_IS_TRANSIENT = "59fded7a-ba58-4760-80eb-a4d428d6ad84";
    private static final String UUID_TRACK_LEARNED = "a08fa483-2a98-4b91-b4f5-560abde59361";
    private static final String UUID_TRACK_COMPLETE = "0b851d65-3771-4205-9852-a25e7722cdad";

    /**
     * TrackRecordDetailListeners whose per-track metadata chain is still running. TrackDetails
     * adds one before starting it, and the listener removes itself once every track has answered.
     */
    final List<TrackHandler$TrackRecordDetailListener> detailListeners = new ArrayList<TrackHandler$TrackRecordDetailListener>();

    /**
     * Listeners set through the setters for unsolicited peer notifications; they are separate from
     * the per-request listeners stored in callbacks.
     */
    private TrackInternals$TrackDeleteListener deleteListener;
    private TrackInternals$TrackRecordListener recordListener;
    /**
     * Package-visible because TrackManagerImportedMonitor reads it for each imported track.
     */
    TrackInternals$TrackImportedListener importedListener;
    private TrackInternals$TrackMetaDataChangedListener metaDataChangedListener;

    /**
     * Maps each outstanding short request id to the object its result method needs. Every outgoing
     * call stores an entry, and the matching result method fetches it by id and class.
     */
    private final CallbacksRegistry callbacks;
    /**
     * Id of a track the peer reported as recording while no record listener was set, or -1 for
     * none. setTrackRecordListener replays it, and a recorded state clears it.
     */
    private int recordingTrackId = -1;

    /**
     * Create a new {@link TrackHandler}.
     * 
     * @param f reflection framework to be used
     */
    public TrackHandler(final ReflectionFramework f) {
        // The interface number 162 is the same one that getHandlerInterfaceRequirement reports.
        super(f, ReflectionInterface$PeerType.EMale, 162,
                32767L, iTrackFemale.class, iTrackFemaleProxy.class);
        callbacks = new CallbacksRegistry();
    }

    /**
     * @param result result code from iTrack return values
     * @return Corresponding internal result code
     */
    private static int toResultCode(final short result) {
        // Maps raw peer codes to the internal constants; for example, 3 becomes
        // RESULT_BAD_PARAMETER. Any value outside 0 to 6, such as 7 or -1, throws
        // IllegalArgumentException out of the calling result method.
        final int code;
        switch (result) {
        case 0:
            code = RESULT_OK;
            break;
        case 1:
            code = RESULT_GENERAL_ERROR;
            break;
        case 2:
            code = 2;
            break;
        case 3:
            code = RESULT_BAD_PARAMETER;
            break;
        case 4:
            code = RESULT_MEMORY_ERROR;
            break;
        case 5:
            code = RESULT_UNSUPPORTED_OPERATION;
            break;
        case 6:
            code = RESULT_TRACK_NOT_COMPLETE;
            break;
        default:
            throw new IllegalArgumentException("Unknown result. Got [" + result + "]");
        }
        return code;
    }

    /**
     * Get version independent handler identification code
     * 
     * @return identity information
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Reports interface 162 with a second value of 0, the same interface number that the
        // constructor passes to the superclass.
        return new TaskDependencies$InterfaceDetails(162, 0);
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void DeleteResult(final short requestId, final short result, final int[] trackIds) {
        if (Log.infoEnabled) {
            new StringBuilder().append("DeleteResult(").append(requestId).append(",")
                    .append(result).append(",").append(Arrays.toString(trackIds)).append(")");
        }
        final TrackInternals$TrackDeleteListener deleteListener;
        // The DeleteListener stored by removeTrackByTrackId under this id; an unknown id gives
        // null and the reply is dropped. Each deleted id is reported separately with the one
        // mapped result.
        deleteListener = callbacks.removeRequestCallback(requestId,
                TrackInternals$TrackDeleteListener.class);
        if (deleteListener != null) {
            final int resultCode = TrackHandler.toResultCode(result);
            for (final int trackId : trackIds) {
                deleteListener.onTrackDeleted(trackId, resultCode);
            }
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ExportResult(final short requestId, final short result, final iTrack.TiTrackPoint[] points) {
        if (Log.infoEnabled) {
            new StringBuilder().append("ExportResult(").append(requestId).append(",")
                    .append(result).append(")");
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ImportResult(final short requestId, final short result, final Integer trackId, final iTrack.TiTrackPoint[] points) {
        if (Log.infoEnabled) {
            new StringBuilder().append("ImportResult(").append(requestId).append(",")
                    .append(trackId).append(",").append(result).append(")");
        }
        final TrackHandler$TrackImportMonitor importMonitor;

        // Request id 0 is taken to have no registered monitor. The track still reaches
        // importedListener through TrackManagerImportedMonitor, but no client is told.
        if (requestId == 0) {
            importMonitor = null;
        } else {
            importMonitor = callbacks.removeRequestCallback(requestId, TrackHandler$TrackImportMonitor.class);

            if (Log.debugEnabled && importMonitor == null) {
                new StringBuilder().append("null client - not calling back onTrackImport err[")
                        .append(toResultCode(result)).append("]");
            }
        }
        // A missing track id becomes -1 before the details lookup.
        final int id = (trackId == null) ? -1 : (trackId);
        // result 2: the track was imported, but contains gaps
        if ((result == RESULT_OK) || (result == 2)) {
            // On raw 0 or 2 the new track's details are loaded first, and
            // TrackManagerImportedMonitor then reports the import, adding the gaps metadata when
            // the result is 2.
            getTrackDetails(id, new TrackHandler$TrackManagerImportedMonitor(this, importMonitor, (result == 2)));
        } else {
            if (null != importMonitor) {
                // Failing results go to the client raw, without toResultCode, and with no track.
                importMonitor.getClient().onTrackImport(result, null);
            }
        }
    }

    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void StartRecordingResult(final short requestId, final short result, final Integer trackId) {
        TrackInternals$TrackRecordListener recordListener;

        if (Log.infoEnabled) {
            new StringBuilder().append("StartRecordingResult(").append(requestId).append(",")
                    .append(result).append(",").append(trackId).append(")");
        }
        // The listener was stored unwrapped by startTrackRecording, since this reply carries the
        // new track id itself. A null id is reported as -1, and the status passes through
        // toResultCode.
        recordListener = callbacks.removeRequestCallback(requestId, TrackInternals$TrackRecordListener.class);
        if (recordListener == null) {
            if (Log.errorEnabled) {
                new StringBuilder().append("no client for track details: ").append(requestId)
                        .append(" returning");
            }
        } else {
            final int id = ((trackId == null) ? -1 : (trackId));
            recordListener.onTrackRecording(id, toResultCode(result));
        }
    }

    // iTrack
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void StateChanged(final int trackId, final short state) {
        if (Log.infoEnabled) {
            new StringBuilder().append("StateChanged(").append(trackId).append(",").append(state)
                    .append(")");
        }
        // These notifications use only the listeners set through the setters, never the
        // per-request ones; unknown states are ignored.
        switch (state) {
        case 0: // deleted
            if ((deleteListener != null)) {
                deleteListener.onTrackDeleted(trackId, RESULT_OK);
            }
            break;
        case 1: // recording
            if (recordListener != null) {
                recordListener.onTrackRecording(trackId, RESULT_OK);
            } else {
                // With no listener set yet, the id is kept for later. For example, state 1 for
                // track 12 sets recordingTrackId to 12, and the next setTrackRecordListener
                // reports track 12 as recording.
                recordingTrackId = trackId;
            }
            break;
        case 2: // recorded
            if (recordListener != null) {
                recordListener.onTrackRecorded(trackId, RESULT_OK);
            } else {
                // Once recording ends the remembered id is dropped, so a listener set later is not
                // told of a finished recording.
                if (recordingTrackId != -1) {
                    recordingTrackId = -1;
                }
            }
            break;
        default:
            break;
        }
    }

    // iTrack
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void StopRecordingResult(final short requestId, final short status) {

        if (Log.infoEnabled) {
            new StringBuilder().append("StopRecordingResult(").append(requestId).append(",")
                    .append(status).append(")");
        }

        // The wrapper supplies the track id, which this reply lacks; replies with unknown request
        // ids are dropped.
        final TrackHandler$TrackRecordStopListener stopListener =
                callbacks.removeRequestCallback(requestId, TrackHandler$TrackRecordStopListener.class);

        if (null != stopListener) {
            stopListener.getClient().onTrackRecorded(stopListener.getTrackId(), toResultCode(status));
        }
    }

    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void TrackDetails(final short requestId, final short result, final iTrack.TiTrackDetails[] trackDetails) {
        TrackInternals$TrackDetailListener detailListener;
        int resultCode;

        if (Log.infoEnabled) {
            new StringBuilder().append("TrackDetails(").append(requestId).append(",")
                    .append(result).append(")");
        }

        // The listener was stored by getTrackDetails or by Tracks, and without it the reply is
        // dropped. It is wrapped in a TrackRecordDetailListener, which fetches metadata for every
        // accepted track before the listener hears the result.
        detailListener = callbacks.removeRequestCallback(requestId, TrackInternals$TrackDetailListener.class);
        if (detailListener != null) {
            final TrackHandler$TrackRecordDetailListener newTrackRecordDetailListener;
            newTrackRecordDetailListener = new TrackHandler$TrackRecordDetailListener(this, detailListener);

            // Entries are read only on success; any other result leaves the track list empty.
            if (RESULT_OK == result) {
                SigTrackDetails newTrack;
                int lengthInMeters;
                for (final iTrack.TiTrackDetails track : trackDetails) {
                    newTrack = new SigTrackDetails(track.id);
                    // Coordinates arrive in micro-degrees and are passed on unchanged; the box is
                    // given as top-left, then bottom-right.
                    newTrack.setDeparture(new Wgs84CoordinateImpl(
                            track.startPoint.latitudeMicroDegrees, track.startPoint.longitudeMicroDegrees));
                    newTrack.setDestination(new Wgs84CoordinateImpl(
                            track.endPoint.latitudeMicroDegrees, track.endPoint.longitudeMicroDegrees));
                    newTrack.setBoundingBox(new BoundingBox(
                            track.boundingBox.topLeft.latitudeMicroDegrees,
                            track.boundingBox.topLeft.longitudeMicroDegrees,
                            track.boundingBox.bottomRight.latitudeMicroDegrees,
                            track.boundingBox.bottomRight.longitudeMicroDegrees));

                    // A null time becomes 0. For example, a startTime of 5000000 ms gives 5000 s
                    // plus 946684800, which is 946689800. The integer division drops leftover
                    // milliseconds, so 1999 ms counts as 1 s.
                    final BigInteger startTime = track.startTime;
                    final BigInteger endTime = track.endTime;
                    // service times count milliseconds from 1 Jan 2000; converted to seconds since 1 Jan 1970
                    newTrack.setStartTime(startTime == null ? 0L : startTime.longValue() / 1000L + 946684800L);
                    newTrack.setEndTime(endTime == null ? 0L : endTime.longValue() / 1000L + 946684800L);

                    lengthInMeters = track.lengthInMeters;
                    // A negative length drops the entry before its source is read, so a dropped
                    // entry never reaches the source switch.
                    if (lengthInMeters < 0) {
                        if (Log.debugEnabled) {
                            new StringBuilder().append("dropping track due to invalid negative length [")
                                    .append(lengthInMeters).append("]");
                        }
                        continue;
                    }

                    newTrack.setLength(track.lengthInMeters);
                    // The sample interval is optional, and a null value leaves the track's
                    // sampling interval unset.
                    if(track.sampleInterval != null) {
                        newTrack.setSamplingInterval(track.sampleInterval.shortValue());
                    }

                    final TrackTask.TrackSource source;

                    // Raw sources 0 to 3 map to recorded, imported, mixed and route;
                    // createTrackAlongRoute sends 0 or 1 in the same field. Any other value throws
                    // IllegalArgumentException out of this method.
                    switch (track.source) {
                    case 0:
                        source = TrackTask.TrackSource.RECORDED;
                        break;
                    case 1:
                        source = TrackTask.TrackSource.IMPORTED;
                        break;
                    case 2:
                        source = TrackTask.TrackSource.MIXED;
                        break;
                    case 3:
                        source = TrackTask.TrackSource.ROUTE;
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown track source. Got ["
                                + Short.toString(track.source) + "]");
                    }

                    newTrack.setSource(source);
                    if (Log.debugEnabled) {
                        new StringBuilder().append("New Track[").append(newTrack).append("]");
                    }

                    newTrackRecordDetailListener.addTrackDetails(newTrack);
                }
            }

            // tracks were received, but none of them is valid: report a bad parameter
            if ((newTrackRecordDetailListener.getTracks().isEmpty()) && (trackDetails.length > 0)) {
                // For example, two entries that both have negative lengths give an empty list and
                // RESULT_BAD_PARAMETER. A failed result that carries entries gives the same code,
                // since those entries were never read.
                resultCode = RESULT_BAD_PARAMETER;
            } else {
                resultCode = toResultCode(result);
            }

            // With nothing to query, the listener is answered now. Otherwise the wrapper is kept
            // in detailListeners and started, and it makes the final onTrackDetails call once
            // every metadata reply is in.
            if (newTrackRecordDetailListener.getTracks().isEmpty()) {
                detailListener.onTrackDetails(
                        newTrackRecordDetailListener.getTracks(), resultCode);
            } else {
                detailListeners.add(newTrackRecordDetailListener);
                newTrackRecordDetailListener.start();
            }
        }
    }

    // iTrack
    // interesting because it doesn't return the trackdetails...
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void Tracks(final short requestId, final short result, final int[] trackList) {
        TrackInternals$TrackDetailListener client;
        if (Log.infoEnabled) {
            new StringBuilder().append("Tracks(").append(requestId).append(",").append(result)
                    .append(",").append(Arrays.toString((trackList))).append(")");
        }
        // Reply to getTracks. Only ids arrive, so the same client is stored again under a fresh
        // request id, and TrackDetails answers it later.
        client = callbacks.removeRequestCallback(requestId, TrackInternals$TrackDetailListener.class);
        if (client == null) {
            // ignore NOP
        } else {
            // A bad-parameter result or an empty list is answered at once with an empty list; for
            // example, result 0 with no ids gives RESULT_OK and no tracks. Other failing results
            // that carry ids still go on to GetTrackDetails.
            if ((result == RESULT_BAD_PARAMETER) || (trackList.length == 0)) {
                client.onTrackDetails(new ArrayList<SigTrackDetails>(),
                        toResultCode(result));
            } else {
                // The cast keeps the low 16 bits of the id, because request ids travel as short;
                // for example, 65537 becomes 1.
                final short newRequestId = (short) getNewRequestId();
                try {
                    synchronized (lock) {
                        if (hasPeer()) {
                            // The callback is stored before the peer call so that the reply finds
                            // it. Without a peer nothing is stored or sent, and the client is
                            // never answered.
                            callbacks.putRequestCallback(newRequestId, client, client);
                            if (Log.infoEnabled) {
                                new StringBuilder().append("GetTrackDetails(").append(newRequestId)
                                        .append(")");
                            }

                            peer.GetTrackDetails(newRequestId, trackList);
                        }
                    }
                } catch (ReflectionException e) {
                    // TaskException is thrown here with no throws clause, so it is unchecked.
                    // Reflection failures from every peer call in this class reach callers this
                    // way, except in setMetaData's removal path.
                    throw new TaskException(e);
                }
            }
        }
    }

    /**
     * Asks the peer for all track ids. The listener is answered from Tracks when no ids come back,
     * and otherwise from TrackDetails with fully loaded tracks.
     */
    @Override
    public void getTracks(final TrackInternals$TrackDetailListener listener) {
        final short newRequestId = (short) (getNewRequestId());
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacks.putRequestCallback(newRequestId, listener, listener);
                    if (Log.infoEnabled) {
                        new StringBuilder().append("GetTracks(").append(newRequestId).append(")");
                    }
                    peer.GetTracks(newRequestId, null);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void getTrackDetails(final int trackId, final TrackInternals$TrackDetailListener listener) {
        final short newRequestId = (short) (getNewRequestId());
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    callbacks.putRequestCallback(newRequestId, listener, listener);
                    // A single-element id array; the reply goes to TrackDetails. ImportResult and
                    // CreateTrackAlongRouteResult call this with a TrackManagerImportedMonitor as
                    // the listener.
                    final int[] trackIds = { trackId };
                    if (Log.infoEnabled) {
                        new StringBuilder().append("GetTrackDetails(").append(newRequestId)
                                .append(")");
                    }

                    peer.GetTrackDetails(newRequestId, trackIds);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void startTrackRecording(final int interval, final TrackInternals$TrackRecordListener trackRecordListener) {
        final short requestId = (short) getNewRequestId();

        if (Log.entryEnabled) {
            new StringBuilder().append("startTrackRecording requestId").append(requestId)
                    .append(" sample interval").append(interval);
        }

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    /* no wrapping needed here! */
                    callbacks.putRequestCallback(requestId, trackRecordListener, trackRecordListener);

                    if (Log.infoEnabled) {
                        new StringBuilder().append("StartRecording(").append(requestId).append(",")
                                .append(interval).append(")");
                    }
                    // The interval is narrowed to short, so 40000 becomes -25536. The reply
                    // arrives in StartRecordingResult.
                    peer.StartRecording(requestId, (short) interval, null);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void stopTrackRecording(final int trackId, final TrackInternals$TrackRecordListener listener) {
        final short requestId = (short) getNewRequestId();
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Wrapped so that StopRecordingResult can report the full int track id, while
                    // the peer receives the id narrowed to short.
                    TrackHandler$TrackRecordStopListener stopListener = new TrackHandler$TrackRecordStopListener(trackId, listener);
                    callbacks.putRequestCallback(requestId, stopListener, stopListener);

                    if (Log.infoEnabled) {
                        new StringBuilder().append("StopRecording(").append(requestId).append(",")
                                .append(trackId).append(")");
                    }

                    peer.StopRecording(requestId, (short) trackId);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void setTrackRecordListener(final TrackInternals$TrackRecordListener trackRecordListener) {
        recordListener = trackRecordListener;
        // A recording the peer reported before any listener was set is replayed at once. The
        // remembered id is kept, so setting another listener during that recording replays it
        // again.
        if ((recordListener != null) && (recordingTrackId != -1)) {
            recordListener.onTrackRecording(recordingTrackId, RESULT_OK);
        }
    }

    @Override
    public void removeTrackByTrackId(final int trackId, final TrackInternals$TrackDeleteListener deleteListener) {
        final short requestId = (short) (getNewRequestId());
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The reply comes to DeleteResult, which reports each deleted id to this
                    // listener.
                    callbacks.putRequestCallback(requestId, deleteListener, deleteListener);
                    if (Log.infoEnabled) {
                        new StringBuilder().append("Delete(").append(requestId).append(",")
                                .append(trackId).append(")");
                    }
                    final int[] trackIds = {
                        trackId
                    };
                    peer.Delete(requestId, trackIds);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    private void requestMetaData(final short requestId, final SigTrackDetails track, int trackId, List<String> uuids,
            TrackInternals$TrackMetaDataListener listener) throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Callers hold lock and have checked hasPeer. The stored wrapper keeps the track, the id
        // and the listener, and GetMetaDataResult treats a null track as a change notification.
        final TrackHandler$TrackRecordMetaDataListener newMetaDataListener = new TrackHandler$TrackRecordMetaDataListener(track, listener);

        newMetaDataListener.setTrackId(trackId);
        callbacks.putRequestCallback(requestId, newMetaDataListener, newMetaDataListener);

        if (Log.infoEnabled) {
            new StringBuilder().append("GetMetaData(").append(requestId).append(",").append(trackId)
                    .append(")");
        }

        // The key list is copied into an array in iteration order, which for getTrackMetaData is
        // the order the seven keys were added.
        String[] uuidsStringArray = new String[uuids.size()];
        int index = 0;
        for (String uuid : uuids) {
            uuidsStringArray[index] = uuid;
            index++;
        }

        peer.GetMetaData(requestId, trackId, uuidsStringArray);
    }

    @Override
    public void getTrackMetaData(SigTrackDetails track, TrackInternals$TrackMetaDataListener listener) {
        final short requestId = (short) (getNewRequestId());

        if (Log.entryEnabled) {
            new StringBuilder().append("getTrackMetaData requestId").append(requestId)
                    .append(" track: ").append(track);
        }
        /* request all known meta data keys */
        List<String> uuids = new ArrayList<String>(7);
        // The reply fills the track in GetMetaDataResult and then calls listener.onTrackMetaData.
        // TrackRecordDetailListener uses this to step through its tracks one at a time.
        uuids.add(UUID_TRACK_NAME);
        uuids.add(UUID_IMPORT_TYPE);
        uuids.add(UUID_IMPORT_TIME);
        uuids.add(UUID_TRACK_HAS_GAPS);
        uuids.add(UUID_TRACK_IS_TRANSIENT);
        uuids.add(UUID_TRACK_LEARNED);
        uuids.add(UUID_TRACK_COMPLETE);

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The track's own id is sent, and the track object is stored so the reply can
                    // fill it.
                    requestMetaData(requestId, track, track.getTrackId(), uuids, listener);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void setTrackName(SigTrackDetails track, String trackName, TrackTask$TrackDetailsUpdateListener listener) {
        final short requestId = (short) (getNewRequestId());

        if (Log.entryEnabled) {
            new StringBuilder().append("setTrackName requestId").append(requestId)
                    .append(" track: ").append(track);
        }

        // The local name is changed before the write is sent, whatever its outcome, and the value
        // written is read back through getName. The listener hears the outcome from
        // SetMetaDataResult.
        track.setTrackName(trackName);
        putMetaDataPair(requestId, track, UUID_TRACK_NAME, track.getName(), listener);
    }

    @Override
    public void setTrackImportTime(SigTrackDetails track, long time, TrackTask$TrackDetailsUpdateListener listener) {
        final short requestId = (short) getNewRequestId();
        long nsfTime = 0;

        if (Log.entryEnabled) {
            new StringBuilder().append("setTrackImportTime requestId").append(requestId)
                    .append(" track: ").append(track);
        }

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    final TrackHandler$TrackRecordMetaDataUpdateListener client = new TrackHandler$TrackRecordMetaDataUpdateListener(track, listener);
                    callbacks.putRequestCallback(requestId, client, client);

                    iTrack.TiTrackMetaDataKeyValuePair[] metaDatas = new iTrack.TiTrackMetaDataKeyValuePair[1];

                    // the stored import time counts seconds from 1 Jan 2000
                    if (time > (946684800 /* Dec 31 1999 24.00h*/)) {
                        // The local import time changes only when a peer is present, since this
                        // sits inside the peer check.
                        track.setImportTime(time);
                        // For example, time 946684900 stores "100", while any time at or below
                        // 946684800 stores "0" and sets the local import time to 0.
                        // GetMetaDataResult adds the offset back, turning "100" into 946684900 and
                        // "0" into 0.
                        nsfTime = time - 946684800;
                    } else {
                        track.setImportTime(0);
                    }

                    metaDatas[0] = new iTrack.TiTrackMetaDataKeyValuePair(UUID_IMPORT_TIME, String.valueOf(nsfTime));

                    peer.SetMetaData(requestId, track.getTrackId(), metaDatas);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }
    /**
     * Convert
     *
     * @param track
     *            track point list
     * @return Handler specific list of points
     */
    private static iTrack.TiTrackPoint[] toTrackPoints(final List<Wgs84Coordinate> track) {
        final int size = track.size();
        final iTrack.TiTrackPoint[] t = new iTrack.TiTrackPoint[size];
        for (int ii = 0; ii < size; ii++) {
            final Wgs84Coordinate in = track.get(ii);

            final iTrack.TiTrackWGS84CoordinatePair pair;
            pair = new iTrack.TiTrackWGS84CoordinatePair(in.getLatitude(), in.getLongitude());
            // Only the coordinate pair is filled and the other two point fields are null. Order is
            // kept, and an empty list gives an empty array.
            t[ii] = new iTrack.TiTrackPoint(pair, null, null);
        }
        return t;
    }

    @Override
    public void importTrackByCoordinates(List<Wgs84Coordinate> track, TrackTask$TrackImportListener listener) {
        final short requestId = (short) (getNewRequestId());

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    final TrackHandler$TrackImportMonitor client;
                    client = new TrackHandler$TrackImportMonitor(listener);
                    // ImportResult fetches this monitor and loads the new track's details before
                    // telling the listener.
                    callbacks.putRequestCallback(requestId, client, client);
                    if (Log.infoEnabled) {
                        new StringBuilder().append("Import(").append(requestId).append(")");
                    }
                    peer.Import(requestId, toTrackPoints(track), null, null);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void extendTrackByCoordinates(SigTrackDetails currentTrack, List<Wgs84Coordinate> track,
            TrackTask$TrackImportListener listener) {
        final short requestId = (short) (getNewRequestId());

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    final TrackHandler$TrackImportMonitor client;
                    client = new TrackHandler$TrackImportMonitor(listener);
                    callbacks.putRequestCallback(requestId, client, client);

                    if (Log.infoEnabled) {
                        new StringBuilder().append("Import(").append(requestId).append(",")
                                .append(currentTrack.getTrackId()).append(")");
                    }

                    // This is the same request as importTrackByCoordinates but with the current
                    // track's id as the third argument; the result still arrives through
                    // ImportResult.
                    peer.Import(requestId, toTrackPoints(track), currentTrack.getTrackId(), null);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void setTrackImportedListener(TrackInternals$TrackImportedListener trackImportedListener) {
        // TrackManagerImportedMonitor reads this for each track of an import or route-to-track
        // result, including results that have no request monitor.
        importedListener = trackImportedListener;
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void GetMetaDataResult(final short requestId, final short result, final iTrack.TiTrackMetaDataKeyValuePair[] pairs) {
        if (Log.infoEnabled) {
            new StringBuilder().append("GetMetaDataResult(").append(requestId).append(",")
                    .append(result).append(",").append(describePairs(pairs)).append(")");
        }

        TrackInternals$TrackMetaDataListener client;
        final TrackHandler$TrackRecordMetaDataListener trackRecordMetaDataListener;

        // Stored by requestMetaData, either from getTrackMetaData with a track and a listener, or
        // from MetaDataChanged with a null track and a null client.
        trackRecordMetaDataListener = callbacks.removeRequestCallback(requestId, TrackHandler$TrackRecordMetaDataListener.class);

        if (trackRecordMetaDataListener != null) {
            if (result == RESULT_OK) {
                /* see if we know anything about this track */
                final SigTrackDetails trackDetails = trackRecordMetaDataListener.getTrack();
                if (trackDetails == null) {
                    /* this is a data change update from the service */
                    final HashMap<String, String> metaDatas = new HashMap<String, String>();
                    boolean containsUUID = false;
                    // Every pair is copied, and the completeness key is noted when present.
                    for (iTrack.TiTrackMetaDataKeyValuePair pair : pairs) {
                        metaDatas.put(pair.key, pair.value);
                        if (UUID_TRACK_COMPLETE.equals(pair.key)) {
                            containsUUID = true;
                        }
                    }
                    if (!containsUUID) {
                        /* always report the completeness key, without a value when it was not sent */
                        metaDatas.put(UUID_TRACK_COMPLETE, null);
                    }
                    if (metaDataChangedListener != null) {
                        metaDataChangedListener.onMetaDataChanged(trackRecordMetaDataListener.getTrackId(), metaDatas);
                    }
                    return;
                }
                // TRACK is the default when neither type key arrives. A learned pair with a value
                // forces LEARNED, and because the type is applied after the loop, pair order does
                // not matter: an import type pair before or after a learned pair still ends as
                // LEARNED.
                SigTrackDetails$ImportType importType = SigTrackDetails$ImportType.TRACK;
                for (iTrack.TiTrackMetaDataKeyValuePair pair : pairs) {
                    if (pair.key.equals(UUID_TRACK_NAME)) {
                        trackDetails.setTrackName(pair.value != null ? pair.value : "");
                    } else if (pair.key.equals(UUID_IMPORT_TIME)) {
                        // A null or zero value means no import time; otherwise the stored seconds
                        // get 946684800 added back, so "100" becomes 946684900. A non-numeric
                        // value throws NumberFormatException out of this callback.
                        if ((pair.value == null) || (Long.parseLong(pair.value) == 0)) {
                            trackDetails.setImportTime(0);
                        } else {
                            trackDetails.setImportTime(Long.parseLong(pair.value) + /* 1 Jan 2000 */946684800);
                        }
                    } else if (pair.key.equals(UUID_IMPORT_TYPE)) {
                        if ((importType != SigTrackDetails$ImportType.LEARNED) && (pair.value != null)) {
                            SigTrackDetails trackDetails2 = trackRecordMetaDataListener.getTrack();
                            // SigTrackDetails parses the raw string and is read back, so
                            // importType holds the parsed form.
                            trackDetails2.setImportType(pair.value);
                            importType = trackDetails2.getImportType();
                        }
                    } else if (pair.key.equals(UUID_TRACK_HAS_GAPS)) {
                        if (pair.value != null) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // every other value gives false, and the same rule applies to the
                            // transient key.
                            trackDetails.setContainsGaps(Boolean.parseBoolean(pair.value));
                        }
                    } else if (pair.key.equals(UUID_TRACK_IS_TRANSIENT)) {
                        if (pair.value != null) {
                            trackRecordMetaDataListener.getTrack().setTransient(Boolean.parseBoolean(pair.value));
                        }
                    } else if (pair.key.equals(UUID_TRACK_LEARNED)) {
                        if (pair.value != null) {
                            importType = SigTrackDetails$ImportType.LEARNED;
                        }
                    } else if (pair.key.equals(UUID_TRACK_COMPLETE)) {
                        if (pair.value != null) {
                            trackDetails.setComplete(false);
                        }
                    }
                }
                // The final type is written after all pairs are read, and only then is the stored
                // listener told RESULT_OK.
                trackDetails.setImportType(importType);
                trackRecordMetaDataListener.getClient().onTrackMetaData(trackRecordMetaDataListener.getTrack(), RESULT_OK);
            } else if ((client = trackRecordMetaDataListener.getClient()) != null) {
                client.onTrackMetaData(trackRecordMetaDataListener.getTrack(), toResultCode(result));
            }
        }
    }

    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void RemoveMetaDataResult(final short requestId, final short result, final String[] uuids) {
        if (Log.infoEnabled) {
            if (result == RESULT_OK) {
                new StringBuilder().append("RemoveMetaDataResult(").append(requestId).append(",")
                        .append(result).append(",").append(Arrays.toString(uuids)).append(")");
            } else {
                new StringBuilder().append("RemoveMetaDataResult(").append(requestId).append(",")
                        .append(result).append(", NULL)");
            }
        }
    }

    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void SetMetaDataResult(final short requestId, final short result, final String[] uuids) {
        if (Log.infoEnabled) {
            final StringBuilder sb = new StringBuilder().append("SetMetaDataResult(")
                    .append(requestId).append(",");
            if (result == RESULT_OK) {
                sb.append(describeStrings(uuids)).append(",OK)");
            } else {
                sb.append("NULL,").append(result).append(")");
            }
        }

        /* grab the request callback and update track details */
        final TrackHandler$TrackRecordMetaDataUpdateListener trackRecordMetaDataUpdateListener =
                callbacks.removeRequestCallback(requestId, TrackHandler$TrackRecordMetaDataUpdateListener.class);

        if (trackRecordMetaDataUpdateListener != null) {
            final TrackTask$TrackDetailsUpdateListener client =
                    trackRecordMetaDataUpdateListener.getClient();
            
            if (client != null) {
                // Any failing result is reported as RESULT_MEMORY_ERROR, so raw 3 becomes 4.
                // Writes from setMetaData carry a null listener and end here with no call.
                client.onTrackDetailsUpdated(trackRecordMetaDataUpdateListener.getTrack(), (result == RESULT_OK) ? 
                        RESULT_OK : RESULT_MEMORY_ERROR);
            }
        }
    }

    @Override
    public void setTrackDeletedListener(final TrackInternals$TrackDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public void setMetaDataChangedListener(final TrackInternals$TrackMetaDataChangedListener listener) {
        metaDataChangedListener = listener;
    }

    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void MetaDataChanged(final int trackId, final String[] uuids) {
        if (Log.infoEnabled) {
            new StringBuilder().append("MetaDataChanged(").append(trackId).append(",")
                    .append(describeStrings(uuids)).append(")");
        }
        final List<String> destToLook = new ArrayList<String>(uuids.length);
        for (String uuid : uuids) {
            destToLook.add(uuid);
        }
        final short requestId = (short) getNewRequestId();
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Fetches only the changed keys, with no track and no client, so
                    // GetMetaDataResult delivers the values to metaDataChangedListener under this
                    // track id.
                    requestMetaData(requestId, null, trackId, destToLook, null);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void TrackIdFromUuid(final short requestId, final short result, final int trackId) {
        if (Log.infoEnabled) {
            new StringBuilder().append("TrackIdFromUuid(").append(requestId).append(",")
                    .append(result).append(",").append(trackId).append(")");
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void CreateTrackAlongRouteResult(final short requestId, final short result, final Integer trackId) {
        if (Log.infoEnabled) {
            new StringBuilder().append("CreateTrackAlongRouteResult(").append(requestId).append(",")
                    .append(result).append(",").append(trackId == null ? "null)" : trackId.toString() + ")");
        }
        final TrackHandler$TrackImportMonitor importMonitor;

        // Handled like ImportResult: id 0 has no monitor, raw 0 or 2 loads the track details
        // through TrackManagerImportedMonitor, and other results go raw to the client.
        if (requestId == 0) {
            importMonitor = null;
        } else {
            importMonitor = callbacks.removeRequestCallback(requestId, TrackHandler$TrackImportMonitor.class);

            if (Log.debugEnabled && importMonitor == null) {
                new StringBuilder().append("null client - not calling back onTrackImport err[")
                        .append(toResultCode(result)).append("]");
            }
        }
        final int id = (trackId == null) ? -1 : (trackId);
        // result 2: the track was created, but contains gaps
        if ((result == RESULT_OK) || (result == 2)) {
            getTrackDetails(id, new TrackHandler$TrackManagerImportedMonitor(this, importMonitor, (result == 2)));
        } else {
            if (null != importMonitor) {
                importMonitor.getClient().onTrackImport(result, null);
            }
        }
    }

    private void putMetaDataPair(short requestId, SigTrackDetails track,
            String uuid, String value, TrackTask$TrackDetailsUpdateListener listener) {
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // Writes one key and value; the reply goes to SetMetaDataResult, which tells
                    // the listener when it is not null.
                    final TrackHandler$TrackRecordMetaDataUpdateListener client = new TrackHandler$TrackRecordMetaDataUpdateListener(track, listener);
                    callbacks.putRequestCallback(requestId, client, client);

                    if (Log.infoEnabled) {
                        new StringBuilder().append("SetMetaData(").append(requestId).append(",")
                                .append(track.getTrackId()).append(",(uuid=").append(uuid)
                                .append(",").append(value).append("))");
                    }

                    final iTrack.TiTrackMetaDataKeyValuePair[] pairs = {
                        new iTrack.TiTrackMetaDataKeyValuePair(uuid, value)
                    };
                    peer.SetMetaData(requestId, track.getTrackId(), pairs);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Marks the track as containing gaps in its meta data.
     */
    void setTrackHasGaps(final SigTrackDetails track, final TrackTask$TrackDetailsUpdateListener listener) {
        final short requestId = (short) getNewRequestId();
        if (Log.entryEnabled) {
            new StringBuilder().append("setTrackHasGaps requestId").append(requestId)
                    .append(" track: ").append(track);
        }
        // TrackManagerImportedMonitor calls this with itself as the listener, so the write's
        // outcome completes the import report with code 2.
        putMetaDataPair(requestId, track, UUID_TRACK_HAS_GAPS, Boolean.TRUE.toString(), listener);
    }

    @Override
    public void setTrackTypeLearned(SigTrackDetails track, TrackTask$TrackDetailsUpdateListener listener) {
        final short requestId = (short) getNewRequestId();
        if (Log.entryEnabled) {
            new StringBuilder().append("setTrackTypeLearned requestId").append(requestId)
                    .append(" track: ").append(track);
        }
        // Marks the type by writing "Learned" under the import type key; GetMetaDataResult reads
        // it back through setImportType.
        putMetaDataPair(requestId, track, UUID_IMPORT_TYPE, "Learned", listener);
    }

    @Override
    public void setTrackTransient(SigTrackDetails track, TrackTask$TrackDetailsUpdateListener listener) {
        final short requestId = (short) getNewRequestId();
        if (Log.entryEnabled) {
            new StringBuilder().append("setTrackIsTransient requestId").append(requestId)
                    .append(" track: ").append(track);
        }
        putMetaDataPair(requestId, track, UUID_TRACK_IS_TRANSIENT, Boolean.TRUE.toString(), listener);
    }

    private static String describeStrings(final String[] something) {
        final StringBuilder sb = new StringBuilder();
        // Used only for log text. For example, {"a","b"} gives "(a),(b)", and an empty array gives
        // an empty string.
        int count = 0;
        for (final String s : something) {
            if (count > 0) {
                sb.append(",");
            }
            count++;
            sb.append("(" + s + ")");
        }
        return sb.toString();
    }

    private static String describePairs(iTrack.TiTrackMetaDataKeyValuePair[] pairs) {
        int entries = 0;
        StringBuilder builder = new StringBuilder();

        // An empty array prints "null"; one pair prints "(uuid=k,value=v)", and any further pairs
        // follow after commas.
        if (pairs.length == 0) {
            builder.append("null");
        } else {
            for (iTrack.TiTrackMetaDataKeyValuePair pair : pairs) {
                if (entries > 0) {
                    builder.append(",");
                }
                entries++;
                builder.append("(uuid=").append(pair.key).append(",value=").append(pair.value).append(")");
            }
        }

        return builder.toString();
    }

    @Override
    public void createTrackAlongRoute(SigRoute route, int sampleInterval, int minDistance, boolean isRecorded, TrackTask$TrackImportListener trackImportListener) {
        final short requestId = (short) getNewRequestId();

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    final TrackHandler$TrackImportMonitor client = new TrackHandler$TrackImportMonitor(trackImportListener);
                    // A handle of -1 means no request is sent, and the listener is told of a bad
                    // parameter at once.
                    final long routeHandle = route.getRouteHandle();
                    // -1 marks a route without a handle
                    if (routeHandle != -1L) {
                        callbacks.putRequestCallback(requestId, client, client);
                        if (Log.infoEnabled) {
                            new StringBuilder().append("CreateTrackAlongRoute(").append(requestId).append(",")
                                    .append(routeHandle).append(",")
                                    .append(sampleInterval).append(",")
                                    .append(minDistance).append(",")
                                    .append(isRecorded).append(")");
                        }
                        // Source is 0 for recorded and 1 otherwise, the same values TrackDetails
                        // maps to RECORDED and IMPORTED. The peer takes minDistance before
                        // sampleInterval, followed by the route's travel distance.
                        final int source = isRecorded ? 0 : 1;
                        peer.CreateTrackAlongRoute(requestId, route.getRouteHandle(), minDistance, sampleInterval, route.getRouteSummary().getTravelDistance(),
                                (short) source);
                    } else if (trackImportListener != null) {
                        // This immediate answer happens only when a peer is present; without one
                        // the listener is not called at all.
                        trackImportListener.onTrackImport((short) RESULT_BAD_PARAMETER, null);
                    }
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void setMetaData(final SigTrackDetails track, final List<String> keyAndValue) {
        // keyAndValue holds the key at index 0 and the value at index 1, so it needs at least two
        // elements. A value is written with no listener, while a null value removes the key, and
        // RemoveMetaDataResult only logs that reply.
        if (keyAndValue.get(1) != null) {
            putMetaDataPair((short) getNewRequestId(), track, keyAndValue.get(0), keyAndValue.get(1), null);
        } else {
            // no value: remove the key from the track
            final String[] uuids = { keyAndValue.get(0) };
            final short requestId = (short) getNewRequestId();
            try {
                if (Log.infoEnabled) {
                    new StringBuilder().append("RemoveMetaData(").append(requestId).append(",")
                            .append(track.getTrackId()).append(",uuid: ").append(keyAndValue.get(0));
                }
                synchronized (lock) {
                    if (hasPeer()) {
                        peer.RemoveMetaData(requestId, track.getTrackId(), uuids);
                    }
                }
            } catch (ReflectionException e) {
                // Here a reflection failure is printed instead of being rethrown as TaskException.
                e.printStackTrace();
            }
        }
    }
}
