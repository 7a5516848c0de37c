/*
 * Runs one track export over the track interface. On activation it requests the points of one
 * track id under a registry-issued request id, and ExportResult gathers points across replies
 * until the final one. Points from ongoing replies build up in one list; the final reply's points
 * are appended, the whole list goes to the listener, and the owner finishes. Send errors,
 * deactivation and error codes go to the owner's trackOnce with a shutdown flag.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackPoint;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.listeners.ExportTracksListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.obsatro.reflection2.iTrack.iTrack;

class Task_ExportTrack$TrackMale extends BaseTrackMale<ExportTracksListener> {
    private iTrackFemale femaleHandle;
    final Task_ExportTrack owner;
    private short requestId;
    /**
     * Grows across replies and is never cleared. Two ongoing replies of 100 points and a final
     * reply of 20 hand the listener 220 points.
     */
    private List<iTrack.TiTrackPoint> collectedPoints;

    private final int trackId;

    Task_ExportTrack$TrackMale(Task_ExportTrack track, ReflectionListenerRegistry registry, ExportTracksListener listener, int trackId) {
        super(registry, listener);
        this.owner = track;
        this.trackId = trackId;
        this.collectedPoints = new ArrayList();
    }

    @Override
    public void onInterfaceActivated(ReflectionHandler handle) {
        femaleHandle = (iTrackFemale) handle;
        // The short cast keeps only the low 16 bits of the listener id. Replies are compared
        // against this truncated value.
        requestId = (short) registry.getListenerId(this);

        try {
            femaleHandle.Export(requestId, trackId);
        } catch (ReflectionBadParameterException e) {
            owner.trackOnce("TrackMale ReflectionBadParameterException", false);
        } catch (ReflectionMarshalFailureException e) {
            owner.trackOnce("TrackMale ReflectionMarshalFailureException", false);
        } catch (ReflectionChannelFailureException e) {
            // Among send errors, only a channel failure is flagged true.
            owner.trackOnce("TrackMale ReflectionChannelFailureException", true);
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        femaleHandle = null;
        owner.trackOnce("TrackMale Interface deactivated", true);
    }

    @Override
    public void ExportResult(short requestId, short result, iTrack.TiTrackPoint[] trackPoints) {
        // A reply carrying a different request id is logged and ignored.
        if (requestId == this.requestId) {
            switch (result) {
                case 0: //OK means this is the last batch of points
                    Task_ExportTrack.log.debug("Export was successful");

                    // Arrays.asList throws on a null array, so the final reply must carry an
                    // array, even an empty one.
                    collectedPoints.addAll(Arrays.asList(trackPoints));
                    try {
                        listener.onTrackPointsExported(collectedPoints);
                    } finally {
                        // finish runs even if the listener throws.
                        owner.finish();
                    }
                    break;
                case 1: //OnGoing means there is more to export
                    Task_ExportTrack.log.debug("Export was successful, but more points are coming");
                    collectedPoints.addAll(Arrays.asList(trackPoints));
                    break;
                // Code 3 is flagged true. Code 4 and unknown codes are flagged false.
                case 3:
                    owner.trackOnce("TrackMale ExportResult ProcessingProblem", true);
                    break;
                case 4:
                    owner.trackOnce("TrackMale ExportResult BadParameters", false);
                    break;
                default:
                    owner.trackOnce("TrackMale ExportResult unknown error " + result, false);
            }
        } else {
            Task_ExportTrack.log.debug("ExportResult with requestid {} received, but id {} expected: ignoring the request", requestId, this.requestId);
        }
    }
}
