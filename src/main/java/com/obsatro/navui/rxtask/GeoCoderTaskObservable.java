/*
 * Turns one reverse-geocoding request into an Observable of locations, and each subscription
 * starts a new request. A subscription first checks the thread and the task context. It then
 * creates a listener that also serves as the observer's disposable, registers it for context
 * events, and only then starts the lookup. The listener emits the results and completes.
 */
package com.obsatro.navui.rxtask;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * <p>{@link Observable} that wraps around the {@link GeoCoderTask}.
 */
public class GeoCoderTaskObservable extends Observable<Location2> {

    private final GeoCoderTask task;
    private final TaskContext taskContext;
    private final Wgs84Coordinate coordinate;
    private final int maxResults;

    public GeoCoderTaskObservable(
    		final TaskContext taskContext,
            final GeoCoderTask task,
            final Wgs84Coordinate coordinate) {
        // Limits the request to one result.
        this(taskContext, task, coordinate, 1);
    }

    public GeoCoderTaskObservable(
            final TaskContext taskContext,
            final GeoCoderTask task,
            final Wgs84Coordinate coordinate,
            final int maxResults) {
        this.taskContext = taskContext;
        this.coordinate = coordinate;
        this.task = task;
        this.maxResults = maxResults;
    }

    // Subscribes the observer and starts the geocoding request.
    @Override
    protected final void subscribeActual(final Observer<? super Location2> observer) {
        // When a check fails, it has already sent onSubscribe and onError itself, so nothing more
        // happens here.
        if (Preconditions.checkMainThread(observer)
                && Preconditions.checkTaskContextReady(observer, taskContext)) {

            GeoCoderTaskObservable$LocationRetrievalListener listener =
                    new GeoCoderTaskObservable$LocationRetrievalListener(observer, taskContext);

            // Rx requires onSubscribe before any other signal, so it is sent before the request
            // can call back.
            observer.onSubscribe(listener);
            
            taskContext.addContextStateListener(listener);

            task.getLocations(coordinate, maxResults, listener);
        }
    }
}
