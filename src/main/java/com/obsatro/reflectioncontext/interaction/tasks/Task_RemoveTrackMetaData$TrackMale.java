/*
 * Listener that drives a track metadata removal. On activation it sends the keys as strings to
 * RemoveMetaData under a request id from the registry, then handles only the RemoveMetaDataResult
 * that carries that id. Problems go to the owning task through its static access methods, and the
 * removed keys go to the listener given to the base class. Only a NoError reply calls finish.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.collect.Collections2;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.listeners.RemoveTrackMetaDataListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

class Task_RemoveTrackMetaData$TrackMale extends BaseTrackMale<RemoveTrackMetaDataListener> {
    final Task_RemoveTrackMetaData owner;

    Task_RemoveTrackMetaData$TrackMale(Task_RemoveTrackMetaData task, ReflectionListenerRegistry registry, RemoveTrackMetaDataListener listener,
            int trackId, Set<UUID> metaDataKeys) {
        super(registry, listener);
        owner = task;
        this.trackId = trackId;
        this.metaDataKeys = metaDataKeys;
    }

    /**
     * May be null; a null set is sent as a null array, not an empty one.
     */
    private final Set<UUID> metaDataKeys;

    private final int trackId;

    private iTrackFemale trackInterface;
    private short requestId;

    @Override
    public void onInterfaceActivated(ReflectionHandler handler) {
        trackInterface = (iTrackFemale) handler;
        // If the id exceeds the short range, the cast keeps only its low 16 bits, e.g. 70000
        // becomes 4464, and the reply must carry that value to match.
        requestId = (short) registry.getListenerId(this);
        String[] dtc;

        try {
            // transform gives a lazy view, so the conversion happens during toArray. The array is
            // sized to the set, so toArray fills it and returns it. A null UUID in the set becomes
            // a null string.
            dtc = metaDataKeys == null ? null
                    : (String[]) Collections2.transform(metaDataKeys, new Task_RemoveTrackMetaData$TrackMale$1(this)).toArray(new String[metaDataKeys.size()]);
            trackInterface.RemoveMetaData(requestId, trackId, dtc);
        } catch (ReflectionBadParameterException e) {
            // Bad-parameter and marshal failures report with flag false and a channel failure with
            // flag true; none of these paths calls finish.
            Task_RemoveTrackMetaData.access$2000(owner, "TrackMale ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            Task_RemoveTrackMetaData.access$2100(owner, "TrackMale ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            Task_RemoveTrackMetaData.access$2300(owner, "TrackMale ReflectionChannelFailureException");
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        trackInterface = null;
        Task_RemoveTrackMetaData.access$2400(owner, "TrackMale Interface deactivated");
    }

    @Override
    public void RemoveMetaDataResult(short requestId, short errorCode, String[] metadataKeys) {
        // A reply with another request id is logged and ignored.
        if (requestId == this.requestId) {
            switch (errorCode) {
                case 0: // NoError
                    Task_RemoveTrackMetaData.LOG.debug("RemoveMetaData was successful");

                    try {
                        Set<UUID> metaDataUuids = new HashSet<UUID>();

                        for (String key : metadataKeys) {
                            // Duplicate keys collapse in the HashSet. A key that is not a UUID,
                            // e.g. abc, makes fromString throw IllegalArgumentException, which
                            // skips the listener and reports with flag true.
                            metaDataUuids.add(UUID.fromString(key));
                        }

                        listener.onTrackMetaDataRemoved(metaDataUuids);
                    } catch (IllegalArgumentException exception) {
                        Task_RemoveTrackMetaData.access$2500(owner, "TrackMale RemoveMetaData Non UUID key received");
                    } finally {
                        // In finally, so finish runs whether or not the keys parsed.
                        owner.finish();
                    }
                    break;
                case 3: // ProcessingProblem
                    // ProcessingProblem reports with flag true, while BadParameters and unknown
                    // codes report with flag false; these branches do not call finish.
                    Task_RemoveTrackMetaData.access$2600(owner, "TrackMale RemoveMetaData ProcessingProblem");
                    break;
                case 4: // BadParameters
                    Task_RemoveTrackMetaData.access$2700(owner, "TrackMale RemoveMetaData BadParameters");
                    break;
                default:
                    Task_RemoveTrackMetaData.access$2800(owner, "TrackMale RemoveMetaData unknown error " + errorCode);
            }
        } else {
            Task_RemoveTrackMetaData.LOG.debug("RemoveMetaDataResult with requestid {} received, but id {} expected: ignoring the request", requestId, this.requestId);
        }
    }
}
