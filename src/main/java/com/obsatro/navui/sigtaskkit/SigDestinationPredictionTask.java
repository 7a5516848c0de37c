/*
 * Connects the personal network manager's destination predictions to any number of client
 * listeners. initialize registers this task as the manager's listener. The two predict methods
 * forward requests to the manager. Each result that comes back through onDestinationPredicted is
 * fanned out as one posted notification per registered listener. release undoes the manager
 * registration and cancels notifications that are still pending.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.PersonalNetworkManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.destinationprediction.DestinationPredictionTask;
import com.obsatro.navui.taskkit.destinationprediction.DestinationPredictionTask$DestinationPredictionListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;

public class SigDestinationPredictionTask extends SigTask implements DestinationPredictionTask, DestinationPredictionTask$DestinationPredictionListener {

    private final PersonalNetworkManager personalNetworkManager;
    private final ListenerSet<DestinationPredictionTask$DestinationPredictionListener> listeners = new ListenerSet<DestinationPredictionTask$DestinationPredictionListener>();

    public SigDestinationPredictionTask(SigTaskContext context) {
        super(context);
        personalNetworkManager = context.getManager(PersonalNetworkManager.class);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.DestinationPredictionTask";
    }

    @Override
    public void release() {
        super.release();
        // Runs after super.release and unhooks the task from the manager, so no further
        // predictions are fanned out.
        personalNetworkManager.removeDestinationPredictionListener(this);
        // The whole set is passed to cancelCallbacks before it is cleared, so pending
        // notifications for every listener are still matched.
        cancelCallbacks(listeners);
        listeners.clear();
    }

    @Override
    void initialize() {
        personalNetworkManager.addDestinationPredictionListener(this);
    }

    @Override
    public void addDestinationPredictionListener(DestinationPredictionTask$DestinationPredictionListener listener) {
        listeners.addListener(listener);
        // The manager is told on every add, so it learns that a consumer is waiting.
        personalNetworkManager.destinationPredictionListenerAdded();
    }

    @Override
    public void removeDestinationPredictionListener(DestinationPredictionTask$DestinationPredictionListener listener) {
        listeners.removeListener(listener);
        // Also drops notifications already queued for this listener, so it gets no prediction that
        // was posted before removal.
        cancelCallbacks(listener);
    }

    @Override
    public void predictDestination() {
        if (mscLoggingEnabled && Log.mscEnabled) {
            getMSCTag();
        }
        personalNetworkManager.predictDestination();
    }

    @Override
    public void predictDestinationCustom(long id, Wgs84Coordinate wgs84TimeCoord) {
        if (mscLoggingEnabled && Log.mscEnabled) {
            getMSCTag();
            new StringBuilder("predictDestinationCustom(").append(id).append(",").append(wgs84TimeCoord).append(")");
        }
        personalNetworkManager.predictDestinationCustom(id, wgs84TimeCoord);
    }

    @Override
    public void onDestinationPredicted(Location2 location) {
        for (final DestinationPredictionTask$DestinationPredictionListener listener : listeners) {
            // Each notification copies the location itself, so this method needs the manager's
            // location only while the loop runs.
            postCallback(new SigDestinationPredictionTask$DestinationPredictionNotification(this, listener, location, listeners));
        }
    }
}
