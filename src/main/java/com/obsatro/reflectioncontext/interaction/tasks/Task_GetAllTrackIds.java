package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.GetAllTrackIdsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.TrackTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task implementation that queries all track ids
 */
public class Task_GetAllTrackIds extends TrackTask<GetAllTrackIdsListener> implements Cancelable {

    static final Logger LOG = LoggerFactory.getLogger(Task_GetAllTrackIds.class);

    private final Task_GetAllTrackIds$TrackMale trackMale;

    // Reports from TrackMale are passed on to the task through these
    static void trackBadParameter(Task_GetAllTrackIds task, String reason) {
        // The boolean marks the report as fatal. Bad parameters, marshal failures and unknown
        // errors pass false; channel failures, deactivation and processing problems pass true.
        task.trackOnce(reason, false);
    }

    static void trackMarshalFailure(Task_GetAllTrackIds task, String reason) {
        task.trackOnce(reason, false);
    }

    static void trackChannelFailure(Task_GetAllTrackIds task, String reason) {
        task.trackOnce(reason, true);
    }

    static void trackDeactivated(Task_GetAllTrackIds task, String reason) {
        task.trackOnce(reason, true);
    }

    static void trackProcessingProblem(Task_GetAllTrackIds task, String reason) {
        task.trackOnce(reason, true);
    }

    static void trackUnknownError(Task_GetAllTrackIds task, String reason) {
        task.trackOnce(reason, false);
    }

    /**
     * Construction itself starts the work: the male is subscribed before the constructor returns,
     * so callers have no separate start call.
     */
    private Task_GetAllTrackIds(ReflectionListenerRegistry registry, GetAllTrackIdsListener listener, short trackType) {
        super(registry, listener);
        trackMale = new Task_GetAllTrackIds$TrackMale(this, registry, listener, trackType);
        registry.subscribe(trackMale);
    }

    /**
     * Creates and starts a task that returns all track ids
     */
    public static ListenableFuture<int[]> getAllTrackIds(ReflectionListenerRegistry registry) {
        // Same query as getTrackIdsOfTypeZero; only the track type sent with GetTracks differs.
        return startTrackIdsTask(registry, (short) 2);
    }

    /**
     * Creates and starts a task that returns the track ids of type 0
     */
    public static ListenableFuture<int[]> getTrackIdsOfTypeZero(ReflectionListenerRegistry registry) {
        return startTrackIdsTask(registry, (short) 0);
    }

    private static ListenableFuture<int[]> startTrackIdsTask(ReflectionListenerRegistry registry, Short trackType) {
        final SettableFuture<int[]> future = SettableFuture.create();
        final GetAllTrackIdsListener listener = new Task_GetAllTrackIds$1(future);
        // The task reference is dropped here; the returned future is the caller's only handle on
        // the result.
        new Task_GetAllTrackIds(registry, listener, trackType);
        return future;
    }

    @Override
    protected final void execute() {
        // Detaches the track male from the registry.
        registry.unsubscribe(this.trackMale);
    }
}
