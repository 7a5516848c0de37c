/*
 * Drives one delete request over the track interface. On activation it sends the ids under a
 * request id taken from the registry, and DeleteResult later passes success to the listener or
 * routes failure through the owner's trackOnce. Send exceptions and deactivation also go to
 * trackOnce, with a flag. The flag is true for channel failures, deactivation and result code 3.
 * It is false for marshalling errors, bad parameters and other codes.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.primitives.Ints;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.listeners.DeleteTracksListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.List;

class Task_DeleteTracks$TrackMale extends BaseTrackMale<DeleteTracksListener> {
    /**
     * Registry listener id cut down to a short. DeleteResult matches replies against this value.
     */
    private short requestId;

    private final List<Integer> trackIds;
    private iTrackFemale handle;
    final Task_DeleteTracks owner;

    Task_DeleteTracks$TrackMale(Task_DeleteTracks deletetask, ReflectionListenerRegistry registry, DeleteTracksListener listener, List<Integer> trackIds) {
        super(registry, listener);
        this.owner = deletetask;
        this.trackIds = trackIds;
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler handle) {
        this.handle = (iTrackFemale) handle;
        // The short cast keeps only the low 16 bits, so an id of 70000 becomes 4464. Replies must
        // echo this truncated value to be accepted.
        requestId = (short) registry.getListenerId(this);

        try {
            // With no ids the interface is not called. A synthetic OK reply with this request id
            // and an empty array completes the task at once with an empty list.
            if (trackIds.isEmpty()) {
                DeleteResult(requestId, (short) 0, new int[0]);
            } else {
                this.handle.Delete(requestId, Ints.toArray(trackIds));
            }
        } catch (ReflectionChannelFailureException e) {
            if (Task_DeleteTracks.log.isDebugEnabled()) {
                Task_DeleteTracks.log.warn("ReflectionChannelFailureException happened while trying to delete Track: ", e);
            }
            // A channel failure is flagged true. The marshalling and bad-parameter cases below
            // pass false.
            this.owner.trackOnce("TrackMale deleting Track ReflectionChannelFailureException", true);
        } catch (ReflectionMarshalFailureException e) {
            if (Task_DeleteTracks.log.isDebugEnabled()) {
                Task_DeleteTracks.log.warn("ReflectionMarshalFailureException happened while trying to delete Track: ", e);
            }
            this.owner.trackOnce("TrackMale deleting Track ReflectionMarshalFailureException", false);
        } catch (ReflectionBadParameterException e) {
            if (Task_DeleteTracks.log.isDebugEnabled()) {
                Task_DeleteTracks.log.warn("ReflectionBadParameterException happened while trying to delete Track: ", e);
            }
            this.owner.trackOnce("TrackMale deleting Track ReflectionBadParameterException", false);
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        handle = null;
        this.owner.trackOnce("TrackMale Interface deactivated", true);
    }

    @Override
    public void DeleteResult(short requestId, short result, int[] trackIds) {
        // A reply carrying another request id is ignored, and the task waits for its own.
        if (requestId == this.requestId) {
            switch (result) {
                case 0://OK result
                    // finish runs even if the listener throws, so the task still ends.
                    try {
                        ((DeleteTracksListener) listener).onTracksDeleted(Ints.asList(trackIds));
                    } finally {
                        owner.finish();
                    }
                    break;
                // Code 3 is flagged true. Any other non-zero code is flagged false, with the code
                // included in the message.
                case 3:
                    this.owner.trackOnce("TrackMale DeleteResult ProcessingProblem", true);
                    break;
                default:
                    this.owner.trackOnce("TrackMale DeleteResult unknown error " + result, false);
            }
        }
    }
}
