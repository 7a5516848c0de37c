/*
 * Track task that fetches details for a set of track ids and returns them through a Guava
 * ListenableFuture. getTrackDetails creates the future, wraps it in a listener and builds a task
 * whose constructor subscribes a TrackMale to the registry. The TrackMale sends the request and
 * then either delivers the details or reports failure through reportTrackFailure. execute
 * unsubscribes it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsatro.reflection2.iTrack.iTrack.TiTrackDetails;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.GetTrackDetailsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.TrackTask;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.obsatro.reflection2.iTrack.iTrack;

public class Task_GetTrackDetails extends TrackTask<GetTrackDetailsListener> implements Cancelable {

    static final Logger LOG = LoggerFactory.getLogger(Task_GetTrackDetails.class);
    private final Task_GetTrackDetails$TrackMale trackMale;
    
    public static ListenableFuture<List<iTrack.TiTrackDetails>> getTrackDetails(final ReflectionListenerRegistry registry, 
																int[] ids) {
		final SettableFuture<List<iTrack.TiTrackDetails>> future = SettableFuture.create();
		// An empty id array completes the future at once with an empty list, and no task or
		// subscription is created.
		if(ids.length > 0) {
			final GetTrackDetailsListener listener = new Task_GetTrackDetails$1(future);

			// The new task is not stored, so the returned future is the caller's only handle on
			// the result.
			new Task_GetTrackDetails(registry, listener, ids);
		}
		else
			future.set(new ArrayList<iTrack.TiTrackDetails>());
				
		return future;
	}

    private Task_GetTrackDetails(ReflectionListenerRegistry registry, GetTrackDetailsListener listener, int[] f) {
        super(registry, listener);
        this.trackMale = new Task_GetTrackDetails$TrackMale(this, registry, listener, f);
        registry.subscribe(this.trackMale);
    }

    // lets the track male reach the inherited trackOnce
    void reportTrackFailure(String message, boolean removeTrack) {
        trackOnce(message, removeTrack);
    }
    
    @Override
    protected final void execute() {
        this.registry.unsubscribe(this.trackMale);
    }

}
