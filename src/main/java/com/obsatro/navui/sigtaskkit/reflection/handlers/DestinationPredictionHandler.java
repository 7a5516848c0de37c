/*
 * Sends destination prediction requests to a peer on reflection interface 166 and routes each
 * asynchronous reply back to the listener that asked for it. predictDestination takes a fresh
 * request id, stores the listener under it in a CallbacksRegistry and calls the peer; the peer
 * later calls DestinationPrediction with that id, which converts the predictions, then removes and
 * invokes the matching listener. The registry is the only link between request and reply, so the
 * id has to be registered before the peer call.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.DestinationPredictionInternals;
import com.obsatro.navui.sigtaskkit.internals.DestinationPredictionInternals$DestinationPredictionListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.route.SigPredictedDestination;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iDestinationPrediction.iDestinationPrediction;
import com.obsatro.reflection2.iDestinationPrediction.iDestinationPrediction;
import com.obsatro.reflection2.iDestinationPrediction.iDestinationPredictionFemale;
import com.obsatro.reflection2.iDestinationPrediction.iDestinationPredictionFemaleProxy;
import com.obsatro.reflection2.iDestinationPrediction.iDestinationPredictionMale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DestinationPredictionHandler extends ReflectionInterface<iDestinationPredictionFemale>
        implements DestinationPredictionInternals, iDestinationPredictionMale {

    /**
     * Holds listeners keyed by request id between request and reply; each listener is stored as
     * both callback and request value.
     */
    private final CallbacksRegistry callbacks;

    public DestinationPredictionHandler(final ReflectionFramework channelManager) {

        // The same 166 is reported by getHandlerInterfaceRequirement, with 0 as its second
        // argument.
        super(channelManager, ReflectionInterface$PeerType.EMale, 166, iDestinationPredictionFemale.class,
                iDestinationPredictionFemaleProxy.class);
        this.callbacks = new CallbacksRegistry();
    }

    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {

        return new TaskDependencies$InterfaceDetails(166, 0);
    }

    @Override
    public final void predictDestination(final short categoryType, final long destinationId,
            final Wgs84Coordinate location, final DestinationPredictionInternals$DestinationPredictionListener listener) {

        // A null location is not rejected; it is sent to the peer as a null coordinate pair.
        final boolean nullLocation = (location == null);
        // The id is narrowed to int and that same int is both the registry key and the id sent to
        // the peer, so the reply's id finds the listener.
        final int requestId = (int) getNewRequestId();
        if (Log.infoEnabled) {
            new StringBuilder("PredictDestination(").append(requestId).append(",").append(categoryType).append(",")
                    .append(destinationId).append(nullLocation ?
                            "null)" : ",(" + location.getLatitude() + "," + location.getLongitude() + "))");
        }
        try {

            synchronized (lock) {
                // Without a peer nothing is registered or sent, so the listener is never called.
                if (hasPeer()) {
                    
                    iDestinationPrediction.wgs84CoordinatePair point = 
                    nullLocation ? null : new iDestinationPrediction.wgs84CoordinatePair(location.getLatitude(), location.getLongitude());
                    
                    // Registered before the peer call so that a reply arriving at once on another
                    // thread still finds the listener.
                    callbacks.putRequestCallback(requestId, listener, listener);
                    // Any negative destinationId is sent as null. Example: -1 sends null, while 0
                    // sends 0.
                    if(destinationId < 0) {
                        peer.PredictDestination(requestId, categoryType, null, point);
                    } else {
                        peer.PredictDestination(requestId, categoryType, destinationId, point);
                    }
                    
                }
            }
            
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void DestinationPrediction(final int requestId,
            final iDestinationPrediction.TiDestinationPrediction[] predictedDestinations, final short returnCode) {

        // Each peer entry becomes a SigPredictedDestination with its location id, probability and
        // trust level, in the peer's order.
        final List<SigPredictedDestination> predictions = new ArrayList<SigPredictedDestination>();

        for (final iDestinationPrediction.TiDestinationPrediction item : predictedDestinations) {

            final SigPredictedDestination tmpItem = new SigPredictedDestination(item.iLocationId, item.iProbability, item.iTrustLevel);
            predictions.add(tmpItem);
        }

        if (Log.infoEnabled) {

            final StringBuffer buffer = new StringBuffer("DestinationPrediction(").append(requestId).append(",");
            {
                int j = 0;
                final Iterator<SigPredictedDestination> iterator = predictions.iterator();
                while (iterator.hasNext()) {
                    final SigPredictedDestination destination = iterator.next();
                    if (j > 0) {
                        buffer.append(",");
                    }
                    j++;
                    buffer.append("(").append(destination.getLocationId()).append(",").append(destination.getProbability()).append(",")
                            .append(destination.getTrustLevel()).append(")");
                }
            }
            buffer.append(",").append(returnCode).append(")");
        }
        // Removing the listener means each request's listener is called at most once; an unknown
        // id, or a listener of another type, gives null and the predictions go nowhere.
        final DestinationPredictionInternals$DestinationPredictionListener listener = callbacks.removeRequestCallback(requestId,
                DestinationPredictionInternals$DestinationPredictionListener.class);
        if (listener != null) {
            listener.onDestinationsPredicted(predictions);
        }
    }
}
