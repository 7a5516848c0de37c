/*
 * Performs the track-id request for its owning task through the iTrack peer. On activation it
 * takes its registry listener id as the request id and calls GetTracks for the track type it was
 * given. Send exceptions and deactivation go to the owner's static track helpers, each with a
 * reason string. A matching Tracks reply either hands the ids to the listener and finishes the
 * owner, or reports a processing problem or an unknown status.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.listeners.GetAllTrackIdsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

class Task_GetAllTrackIds$TrackMale extends BaseTrackMale<GetAllTrackIdsListener> {

    final Task_GetAllTrackIds owner;
    private iTrackFemale trackFemale;
    private short requestId;
    /**
     * Fixed at construction and passed unchanged to GetTracks.
     */
    private final short trackType;

    Task_GetAllTrackIds$TrackMale(Task_GetAllTrackIds owner, ReflectionListenerRegistry registry, GetAllTrackIdsListener listener, short trackType) {
        super(registry, listener);
        this.owner = owner;
        this.trackType = trackType;
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler reflectionHandler) {

        this.trackFemale = (iTrackFemale) reflectionHandler;
        // The narrowing keeps only the low 16 bits of the listener id; Tracks compares replies
        // against this same short value.
        requestId = (short) registry.getListenerId(this);
        try {
            trackFemale.GetTracks(requestId, trackType);
        } catch (ReflectionBadParameterException e) {
            Task_GetAllTrackIds.trackBadParameter(owner, "TrackMale ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            Task_GetAllTrackIds.trackMarshalFailure(owner, "TrackMale ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            Task_GetAllTrackIds.trackChannelFailure(owner, "TrackMale ReflectionChannelFailureException");
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        // The peer reference is dropped before the owner hears of the deactivation.
        trackFemale = null;
        Task_GetAllTrackIds.trackDeactivated(owner, "TrackMale Interface deactivated");
    }

    @Override
    public void Tracks(short requestId, short replyStatus, int[] trackIds) {

        // A reply for another request id is logged and ignored.
        if (requestId == this.requestId) {
            switch (replyStatus) {
                case 0:
                    Task_GetAllTrackIds.LOG.debug("GetTracks was successful, amount of tracks = {}", trackIds.length);
                    try {
                        // The finally block finishes the owner even if the listener throws; that
                        // exception still propagates afterwards.
                        listener.onAllTrackIdsReceived(trackIds);
                    } finally {
                        owner.finish();
                    }
                    break;
                // Every status other than 0 and 3 goes to the unknown-error report, with the
                // status number appended to the reason.
                case 3:
                    Task_GetAllTrackIds.trackProcessingProblem(owner, "TrackMale Tracks ProcessingProblem");
                    break;
                default:
                    Task_GetAllTrackIds.trackUnknownError(owner, "TrackMale Tracks unknown error " + replyStatus);
                    break;
            }
        } else {
            Task_GetAllTrackIds.LOG.debug("Tracks with requestid {} received, but id {} expected: ignoring the request", requestId, this.requestId);
        }
    }
}
