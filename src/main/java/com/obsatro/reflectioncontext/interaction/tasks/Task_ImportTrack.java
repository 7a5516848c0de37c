/*
 * Uploads a track to the connected system in point batches, attaches its metadata, and exposes the
 * outcome as a future. importTrack builds a listener that completes a SettableFuture with the new
 * track id or an exception, then creates the task. The task's constructor subscribes the inner
 * TrackMale with the registry. On interface activation TrackMale sends the first batch, and each
 * successful ImportResult sends the next one until all points are sent. SetMetaData is sent next,
 * and a successful SetMetaDataResult reports the track id and finishes the task. Error replies and
 * send exceptions go through trackOnce, and execute unsubscribes TrackMale.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iTrack.iTrack;
import com.obsatro.reflection2.iTrack.iTrackFemale;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrack;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.ImportTrackListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.ReflectionTrackException;
import com.obsatro.reflectioncontext.utils.TrackTask;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Task_ImportTrack extends TrackTask<ImportTrackListener> implements Cancelable {

    static final Logger LOG = LoggerFactory.getLogger(Task_ImportTrack.class);
    /**
     * The single listener subscribed in the constructor and unsubscribed in execute.
     */
    private final Task_ImportTrack.TrackMale trackMale;

    public static ListenableFuture<Integer> importTrack(ReflectionListenerRegistry registry, ReflectionTrack track,
                                          Integer trackIdHint) {
        // The task object is not stored here; the caller follows progress only through this
        // future, which the listener below completes.
        SettableFuture<Integer> result = SettableFuture.create();
        ImportTrackListener importTrackListener = new ImportTrackListener() {
            final SettableFuture resultFuture;

            {
                this.resultFuture = result;
            }

            // Turns a failure into an exception on the future, passing the flag to
            // ReflectionTrackException unchanged.
            @Override
            public final void onTrack(String reason, boolean throwable) {
                this.resultFuture.setException(new ReflectionTrackException("Error importing track: " + reason,
                        throwable));
            }

            @Override
            public final void onFail(String reason) {
                // A plain failure is reported as a track error with the flag set to true.
                onTrack(reason, true);
            }

            @Override
            public final void onTrackImported(int trackId) {
                // Completes the future successfully with the imported track id.
                this.resultFuture.set(trackId);
            }
        };
        // No further call on the task is made here; its constructor subscribes TrackMale, whose
        // onInterfaceActivated sends the first batch.
        new Task_ImportTrack(registry, importTrackListener, track, trackIdHint);
        return result;
    }

    private Task_ImportTrack(ReflectionListenerRegistry registry, ImportTrackListener listener,
                             ReflectionTrack track, Integer trackIdHint) {
        super(registry, listener);
        this.trackMale = new Task_ImportTrack.TrackMale(this, registry, listener, track, trackIdHint);
        registry.subscribe(this.trackMale);
    }

    @Override
    protected final void execute() {
        this.registry.unsubscribe(this.trackMale);
    }

    class TrackMale extends BaseTrackMale<ImportTrackListener> {
        private iTrackFemale female;
        final Task_ImportTrack task;
        private final ReflectionTrack reflectionTrack;
        private final Integer trackIdHint;
        /**
         * Null until the first successful ImportResult; after that it is the id used for later
         * batches and for SetMetaData.
         */
        private Integer trackId = null;
        /**
         * Counts the points handed to Import so far. It is advanced when a batch is sent, before
         * the reply arrives, so it counts sent points, not confirmed ones.
         */
        private int pointsSent;
        /**
         * Fixed at construction; the upload loop ends when pointsSent reaches exactly this value.
         */
        private final int totalPoints;
        private short requestId;

        TrackMale(Task_ImportTrack task, ReflectionListenerRegistry registry, ImportTrackListener listener,
                  ReflectionTrack reflectionTrack, Integer trackIdHint) {
            super(registry, listener);
            this.task = task;
            this.reflectionTrack = reflectionTrack;
            this.trackIdHint = trackIdHint;
            this.pointsSent = 0;
            this.totalPoints = reflectionTrack.getPointCount();
        }

        public void onInterfaceActivated(ReflectionHandler handler) {
            this.female = (iTrackFemale) handler;
            // The long listener id is narrowed to a short, which keeps its low 16 bits: an id of
            // 70000 becomes 4464. Replies are matched against this narrowed value.
            this.requestId = (short) ((int) this.registry.getListenerId(this));

            try {
                // The batch size is decided by getPointsFrom, and pointsSent is advanced by
                // whatever that call returns.
                List<iTrack.TiTrackPoint> batch = reflectionTrack.getPointsFrom(pointsSent);
                pointsSent += batch.size();
                // The first batch carries the caller's trackIdHint; later batches carry the id
                // from the reply, so they extend the same track.
                this.female.Import(this.requestId, batch.toArray(new iTrack.TiTrackPoint[batch.size()]), this.trackIdHint
                        , reflectionTrack.getUuid().toString());
            } catch (ReflectionBadParameterException e) {
                this.task.trackOnce("TrackMale ReflectionBadParameterException", false);
            } catch (ReflectionMarshalFailureException e) {
                this.task.trackOnce("TrackMale ReflectionMarshalFailureException", false);
            } catch (ReflectionChannelFailureException e) {
                // Channel failures pass true to trackOnce, while bad parameters and marshalling
                // failures pass false.
                this.task.trackOnce("TrackMale ReflectionChannelFailureException", true);
            }

        }

        public void onInterfaceDeactivated() {
            // The handler reference is cleared before the failure is reported.
            this.female = null;
            this.task.trackOnce("TrackMale Interface deactivated", true);
        }

        public void ImportResult(short requestId, short result, Integer trackId, iTrack.TiTrackPoint[] skippedPoints) {
            // A reply with another request id is ignored.
            if (requestId == this.requestId) {

                switch (result) {
                    case 0:
                        LOG.debug("Track Flow: ImportTrack successful track name = {}, trackId = {}, points " +
                                        "added {} / {}", reflectionTrack.getName() , trackId, pointsSent,
                                totalPoints);
                        if(skippedPoints != null) {
                            LOG.debug("Track Flow: ImportTrack skippedPoints size: {}", skippedPoints.length);
                        }
                        this.trackId = trackId;
                        // The metadata step starts only once every point has been sent; otherwise
                        // the next batch goes out below. If getPointsFrom returned 100 points at a
                        // time for a 250-point track, the replies after 100 and 200 points send
                        // more, and the reply after 250 sends the metadata.
                        if( pointsSent == totalPoints ) {
                            // Metadata keys for the track name, type and description
                            ArrayList<iTrack.TiTrackMetaDataKeyValuePair> pairs = new ArrayList(4);
                            // The name and description pairs are added only when present, while
                            // the type pair is always added, so the array holds one to three
                            // entries.
                            if(reflectionTrack.getName() != null) {
                                pairs.add(new iTrack.TiTrackMetaDataKeyValuePair("334b0529-29e8-5974-a474-122546b77bc9", reflectionTrack.getName()));
                            }
                            pairs.add(new iTrack.TiTrackMetaDataKeyValuePair("b9505506-53cf-5e70-93cb-ef7a07ef1d13", "Track"));
                            if(reflectionTrack.getDescription() != null) {
                                pairs.add(new iTrack.TiTrackMetaDataKeyValuePair("b863e1d3-99e3-5a95-95bc-ee3764151700", reflectionTrack.getDescription()));
                            }

                            try {
                                // SetMetaData reuses the same request id, so its reply is matched
                                // in SetMetaDataResult by the same comparison.
                                this.female.SetMetaData(this.requestId, this.trackId, pairs.toArray(new iTrack.TiTrackMetaDataKeyValuePair[pairs.size()]));
                                // Returning here leaves the task open until SetMetaDataResult
                                // arrives.
                                return;
                            } catch (ReflectionBadParameterException e) {
                                this.task.trackOnce("TrackMale ReflectionBadParameterException", false);
                            } catch (ReflectionMarshalFailureException e) {
                                this.task.trackOnce("TrackMale ReflectionMarshalFailureException", false);
                            } catch (ReflectionChannelFailureException e) {
                                this.task.trackOnce("TrackMale ReflectionChannelFailureException", true);
                            }
                            return;
                        }

                        try {
                            List<iTrack.TiTrackPoint> batch = reflectionTrack.getPointsFrom(pointsSent);
                            pointsSent += batch.size();
                            // The next batch passes the track id from this reply instead of the
                            // hint.
                            this.female.Import(this.requestId,
                                    batch.toArray(new iTrack.TiTrackPoint[batch.size()]),
                                    trackId,
                                    reflectionTrack.getUuid().toString());
                        } catch (ReflectionBadParameterException e) {
                            this.task.trackOnce("TrackMale ReflectionBadParameterException",
                                    false);
                        } catch (ReflectionMarshalFailureException e) {
                            this.task.trackOnce("TrackMale ReflectionMarshalFailureException", false);
                        } catch (ReflectionChannelFailureException e) {
                            this.task.trackOnce("TrackMale ReflectionChannelFailureException", true);
                        }
                        return;
                    // Codes 1 and 2 are not listed, so they fall through to default with the
                    // unknown-error message.
                    case 3:
                        // A processing problem passes true; the other listed codes pass false.
                        this.task.trackOnce("TrackMale ImportResult ProcessingProblem", true);
                        return;
                    case 4:
                        this.task.trackOnce("TrackMale ImportResult BadParameters", false);
                        return;
                    case 5:
                        this.task.trackOnce("TrackMale ImportResult InvalidRequest", false);
                        return;
                    case 6:
                        this.task.trackOnce("TrackMale ImportResult TrackIncomplete", false);
                        return;
                    default:
                        this.task.trackOnce("TrackMale ImportResult unknown error " + result, false);
                }
            }

        }

        public void SetMetaDataResult(short requestId, short result, String[] keys) {
            if (requestId == this.requestId) {
                switch (result) {
                    case 0:

                        try {
                            // The listener is called before finish, and the finally block makes
                            // sure finish runs even if the listener throws.
                            this.listener.onTrackImported(this.trackId);
                            LOG.debug("Track Flow: meta data set for track: {}", reflectionTrack.getName());
                        } finally {
                            this.task.finish();
                        }

                        return;
                    case 3:
                        this.task.trackOnce("TrackMale SetMetaDataResult ProcessingProblem", true);
                        return;
                    case 4:
                        this.task.trackOnce("TrackMale SetMetaDataResult BadParameters", false);
                        return;
                    default:
                        // Unlike the unknown case in ImportResult, an unknown code here passes
                        // true.
                        this.task.trackOnce("TrackMale SetMetaDataResult unknown error " + result, true);
                }
            }

        }
    }
}
