/*
 * Turns one listener's share of a destination prediction into a queued callback that owns its own
 * location. The constructor takes a copy, and the listener set later drives the callback. doRun
 * hands the copy to the listener and then releases it. doCancel only releases it. A null location
 * reaches the listener as null, and nothing is released.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.destinationprediction.DestinationPredictionTask$DestinationPredictionListener;
import com.obsatro.navui.util.Log;

/**
 * Delivers a predicted destination to a single listener. The location is copied and
 * released after delivery or cancellation.
 */
final class SigDestinationPredictionTask$DestinationPredictionNotification extends ListenerSet$ResourceCallback<DestinationPredictionTask$DestinationPredictionListener> {

    final SigDestinationPredictionTask task;

    private Location2 location;
    private final DestinationPredictionTask$DestinationPredictionListener listener;

    public SigDestinationPredictionTask$DestinationPredictionNotification(SigDestinationPredictionTask task, DestinationPredictionTask$DestinationPredictionListener listener, Location2 location,
            ListenerSet<DestinationPredictionTask$DestinationPredictionListener> listeners) {
        super(listeners, listener);
        this.task = task;
        if (location != null) {
            // The copy is taken now because delivery happens after onDestinationPredicted has
            // returned. This copy is the one that doRun and doCancel release.
            this.location = location.copy();
        }
        this.listener = listener;
    }

    @Override
    public final void doRun() {
        if (task.mscLoggingEnabled && Log.mscEnabled) {
            SigLocation2 sigLocation = (SigLocation2) location;
            new StringBuilder("onDestinationPredicted(").append(sigLocation == null ? "null)" : sigLocation.getHandle() + ")");
        }
        // The location is released as soon as this call returns, so a listener that needs it later
        // must keep its own copy.
        listener.onDestinationPredicted(location);
        if (location != null) {
            location.release();
        }
    }

    @Override
    public final void doCancel() {
        if (location != null) {
            location.release();
        }
    }

}
