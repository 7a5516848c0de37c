package com.obsatro.navui.rxtask;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import io.a.l;
import io.a.s;
import java.util.List;

/**
 * <p>{@link l} that wraps around the {@link GeoCoderTask}.
 */
public class GeoCoderTaskObservable extends l<Location2> {

    private final GeoCoderTask task;
    private final TaskContext taskContext;
    private final Wgs84Coordinate coordinate;
    private final int maxResults;

    public GeoCoderTaskObservable(
    		final TaskContext taskContext,
            final GeoCoderTask task,
            final Wgs84Coordinate coordinate) {
        // Requests at most one location for the coordinate.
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
    protected final void a(final s<? super Location2> observer) {
        // The context check runs only when the thread check passes. Each check has already sent
        // its failure to the observer, so a false result needs no further handling here.
        if (Preconditions.checkMainThread(observer)
                && Preconditions.checkTaskContextReady(observer, taskContext)) {

            GeoCoderTaskObservable.LocationRetrievalListener listener =
                    new GeoCoderTaskObservable.LocationRetrievalListener(observer, taskContext);

            // The listener goes to the observer before registering and before the request starts.
            // If the context is lost while the request is running, the listener reports it through
            // onTaskContextLost.
            observer.a(listener);
            
            taskContext.addContextStateListener(listener);

            task.getLocations(coordinate, maxResults, listener);
        }
    }

    static class LocationRetrievalListener
                extends TaskContextDisposable
                implements GeoCoderTask.LocationListener {

            private final s<? super Location2> observer2;

            LocationRetrievalListener(
                    s<? super Location2> observer2,
                    TaskContext taskContext) {

                super(observer2, taskContext);

                this.observer2 = observer2;
            }

            @Override
            public void onLocationsRetrieved(final List<Location2> locations) {
                // Results arriving after disposal are dropped, whether the context was lost or the
                // subscription ended. An empty list completes with no items.
                if (!isDisposed()) {
                    for (Location2 l : locations) {
                        observer2.b(l);
                    }

                    observer2.a();

                    // Disposing removes the context listener, so a later context loss cannot send an
                    // error after completion.
                    dispose();
                }
            }
        }
}
