/*
 * Track-interface listener that requests details for a fixed set of track ids and checks the
 * reply. On activation it stores the female interface, uses its registry id as a short request id
 * and sends the request. Send exceptions and deactivation go to the owner's reportTrackFailure,
 * with a flag saying whether to remove the track. A reply with the matching id and error 0 is
 * delivered only if it covers every requested id; other error codes are turned into failure
 * messages.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.collect.ImmutableList;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackDetails;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.listeners.GetTrackDetailsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.obsatro.reflection2.iTrack.iTrack;

class Task_GetTrackDetails$TrackMale extends BaseTrackMale<GetTrackDetailsListener> {

    final Task_GetTrackDetails owner;
    /**
     * The requested ids, compared with the reply to decide whether it is complete.
     */
    private int[] trackIds;
    private iTrackFemale female;
    /**
     * The registry id narrowed to a short, keeping its low 16 bits. Replies are matched against
     * this value.
     */
    private short requestId;

    Task_GetTrackDetails$TrackMale(Task_GetTrackDetails getTrackDetails, ReflectionListenerRegistry registry, GetTrackDetailsListener listener, int[] f) {
        super(registry, listener);
        this.owner = getTrackDetails;
        this.trackIds = f;
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler handler) {
        this.female = (iTrackFemale) handler;
        this.requestId = (short) this.registry.getListenerId(this);
        try {
            this.female.GetTrackDetails(this.requestId, this.trackIds);
        } catch (ReflectionBadParameterException e) {
            this.owner.reportTrackFailure("TrackMale ReflectionBadParameterException", false);
        } catch (ReflectionMarshalFailureException e) {
            this.owner.reportTrackFailure("TrackMale ReflectionMarshalFailureException", false);
        } catch (ReflectionChannelFailureException e) {
            // Among the send exceptions, only a channel failure asks for the track to be removed.
            this.owner.reportTrackFailure("TrackMale ReflectionChannelFailureException", true);
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        this.female = null;
        this.owner.reportTrackFailure("TrackMale Interface deactivated", true);
    }

    @Override
    public void TrackDetails(short requestId, short error, iTrack.TiTrackDetails[] details) {
        // A reply for another request id is logged and ignored.
        if (requestId != this.requestId) {
            Task_GetTrackDetails.LOG.debug("TrackDetails with requestid {} received, but id {} expected: ignoring the request", Short.valueOf(requestId), Short.valueOf(this.requestId));
            return;
        }
        switch (error) {
            case 0:
                Task_GetTrackDetails.LOG.debug("GetTracksDetails was successful, amount of details = {}", Integer.valueOf(details.length));
                try {
                    // Duplicate requested ids become one set entry, and details for ids that were
                    // not requested are dropped. A later detail with an id already seen replaces
                    // the earlier one.
                    Set<Integer> requestedTracks = new HashSet<>();
                    for (int id : this.trackIds) {
                        requestedTracks.add(Integer.valueOf(id));
                    }
                    Map<Integer, iTrack.TiTrackDetails> receivedTracks = new HashMap<>();
                    for (iTrack.TiTrackDetails trackDetails : details) {
                        if (requestedTracks.contains(Integer.valueOf(trackDetails.id))) {
                            receivedTracks.put(Integer.valueOf(trackDetails.id), trackDetails);
                        }
                    }
                    // The two key sets must match exactly. For example, requesting 1, 2 and 3 and
                    // receiving only 1 and 3 reports a failure with removal, while receiving 3, 1,
                    // 2 and 9 delivers three details.
                    if (receivedTracks.keySet().equals(requestedTracks)) {
                        this.listener.onTrackDetailsReceived(ImmutableList.copyOf(receivedTracks.values()));
                        return;
                    }
                    this.owner.reportTrackFailure("TrackMale TrackDetail Not all track details received from NavKit", true);
                    return;
                } finally {
                    // The finally block finishes the owner on both the success and the incomplete
                    // path, and also when delivery to the listener throws.
                    this.owner.finish();
                }
            // Nonzero codes report failure without calling finish here. Only code 3 asks for
            // removal; codes 4, 5, 6 and any unlisted code do not.
            case 3:
                this.owner.reportTrackFailure("TrackMale TrackDetail ProcessingProblem", true);
                return;
            case 4:
                this.owner.reportTrackFailure("TrackMale TrackDetail BadParameters", false);
                return;
            case 5:
                this.owner.reportTrackFailure("TrackMale TrackDetail InvalidRequest", false);
                return;
            case 6:
                this.owner.reportTrackFailure("TrackMale TrackDetail TrackIncomplete", false);
                return;
            default:
                this.owner.reportTrackFailure("TrackMale TrackDetail unknown error " + error, false);
        }
    }
}
